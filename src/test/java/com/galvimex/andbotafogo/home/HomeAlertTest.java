/*
 * Starts the home activity with a push alert extra, waits for a banner to appear in the window,
 * checks its text, clicks its close button and checks that the banner is gone. The banner is found
 * as the parent of the close button, so the test relies on that button sitting directly inside the
 * banner layout.
 */
package com.galvimex.andbotafogo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andpush.PushAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J4: home started from a push alert shows the alert's banner; its close button removes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertTest {

    /**
     * Runs before the test, so the home activity and its banner load after TestHost.server.
     */
    @Before
    public void server() {
        TestHost.server();
    }

    @Test
    public void alertBannerShowsAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_ALERT, new PushAlert("9001", "goal"));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        final View decor = home.getWindow().getDecorView();
        // The search starts at the decor view, which covers the whole window, so a banner attached
        // outside the activity's content view is found too.
        assertTrue(TestHost.runUntil(() -> banner(decor) != null));

        View banner = banner(decor);
        assertEquals("Gol do Exemplo FC! 1 x 0 aos 12 minutos do 1º tempo.",
                ((TextView) banner.findViewById(R.id.text)).getText().toString());
        banner.findViewById(R.id.close_btn).performClick();
        // Idles the main looper so any removal posted by the click has run before the banner is
        // looked up again.
        ShadowLooper.idleMainLooper();
        assertNull(banner(decor));
    }

    /** The banner: the layout holding the close button, or null. */
    private static View banner(View view) {
        View close = view.findViewById(R.id.close_btn);
        // Gives the close button's parent, or null once no view with that id is left under view.
        return close == null ? null : (View) close.getParent();
    }
}
