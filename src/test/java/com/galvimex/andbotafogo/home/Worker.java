package com.galvimex.andbotafogo.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.foxykeep.datadroid.service.WorkerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Runs each request the screens sent to a worker service (Robolectric only records startService)
 * on the main thread, as the results reach the screens on a device, then the main looper, until
 * the condition holds; fails after about 5 s.
 */
final class Worker {

    private Worker() {
    }

    @SuppressWarnings("unchecked")
    static void runUntil(Callable<Boolean> done) throws Exception {
        final Method handle = WorkerService.class.getDeclaredMethod("handleIntent", Intent.class, boolean.class);
        handle.setAccessible(true);
        final long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Service service = Robolectric.buildService(type, started).create().get();
                handle.invoke(service, started, started.getBooleanExtra(WorkerService.EXTRA_FROM_DB, false));
            }
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the screen did not get its data in time");
    }
}
