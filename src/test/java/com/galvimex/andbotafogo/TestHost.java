package com.galvimex.andbotafogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandIn;

/**
 * Plays the part of the device for tests and the start command: Robolectric records the services
 * an app starts but doesn't run them, so this starts each recorded service, and the stand-in
 * server answers the app's hosts.
 */
public final class TestHost {

    private TestHost() {
    }

    public static StandIn server() {
        return StandIn.start(new File("stubs/data"));
    }

    /** Runs started services and the main looper until done says true, for at most 10 s. */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                }
                ShadowLooper.idleMainLooper();
                if (done.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** What the stand-in server holds at this address. */
    public static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs started services and the main looper for a while, for screens whose requests all end. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }
}
