/*
 * Runs the app once for a person to look at. start picks and builds an activity, waits in settle
 * for its texts to stop changing, prints them and draws the window to a PNG. showDrawer repeats
 * this for each drawer of a DrawerLayout. texts and collect walk the visible view tree depth
 * first, and save renders the decor view into a bitmap.
 */
package com.galvimex.andbotafogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command (see README, "Start"): starts the stand-in server, the manifest's Application
 * and the launcher activity (or -Dactivity=<class relative to com.galvimex.andbotafogo>), lets the
 * background work finish, prints the texts the screen shows (and those of the drawers) and saves a
 * PNG of the window to <build dir>/screen.png. Not a test: it only runs when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before the activity so that requests sent while it is created are
        // answered.
        TestHost.server();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // An empty property means the launcher activity is used. For example,
        // -Dactivity=phone.CreditsActivity gives com.galvimex.andbotafogo.phone.CreditsActivity.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + name);
        // asSubclass makes a class name that is not an Activity fail here with a
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Activity: " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);

        System.out.println("Screen:");
        // Only AppCompat activities with a support action bar have a title printed; others go
        // straight to the view texts.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("  [action bar] " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        print(texts(activity.getWindow().getDecorView()));

        // The output folder comes from build.dir and defaults to "target".
        File dir = new File(System.getProperty("build.dir", "target"));
        save(activity, new File(dir, "screen.png"));

        View drawer = activity.findViewById(R.id.drawer_layout);
        // The drawers are only shown when the screen has a DrawerLayout with that id.
        if (drawer instanceof DrawerLayout) {
            showDrawer(activity, (DrawerLayout) drawer, Gravity.START, R.id.left_drawer, "Left drawer:", new File(dir, "screen-left.png"));
            showDrawer(activity, (DrawerLayout) drawer, Gravity.END, R.id.right_drawer, "Right drawer:", new File(dir, "screen-right.png"));
        }
    }

    private static void showDrawer(Activity activity, DrawerLayout layout, int gravity, int id, String title, File png) throws Exception {
        // Opens without animation so that settle measures the drawer's content, not a slide in
        // progress.
        layout.openDrawer(gravity, false);
        settle(activity);
        System.out.println(title);
        print(texts(activity.findViewById(id)));
        save(activity, png);
        // Closes the drawer and settles again so that the next drawer is shown over the plain
        // screen.
        layout.closeDrawer(gravity, false);
        settle(activity);
    }

    /**
     * Runs the started services and the main looper (TestHost) until the screen's texts stay the
     * same for a second (at most 10 s).
     */
    private static void settle(final Activity activity) {
        // A one-slot array and list are used because the anonymous Callable can capture only
        // effectively final locals, yet it must update these values.
        final long[] stableSince = {System.currentTimeMillis()};
        final List<List<String>> last = new ArrayList<List<String>>();
        // The null start makes the first poll always count as a change, which starts the
        // one-second stability clock.
        last.add(null);
        TestHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> now = texts(activity.getWindow().getDecorView());
                if (!now.equals(last.get(0))) {
                    last.set(0, now);
                    stableSince[0] = System.currentTimeMillis();
                    return false;
                }
                // Done once the texts have been equal for over 1000 ms. For example, texts last
                // changing 0.3 s in end the wait at the first poll after 1.3 s. If they keep
                // changing, runUntil gives up after 10 s and the false it returns is ignored.
                return System.currentTimeMillis() - stableSince[0] > 1000;
            }
        });
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Trimming, dropping empty texts and turning newlines into spaces keeps one text per
            // printed line.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void print(List<String> texts) {
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the build folder if it does not exist yet.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally so that a failed compress still releases the file.
            out.close();
        }
        System.out.println("Saved " + file.getPath());
    }
}
