/*
 * Checks under Robolectric that the ids in the gsm and asyncimageview libraries' R classes resolve
 * to the app's merged resources. The app package is asserted first, then each library id is mapped
 * back to its expected entry name.
 */
package com.galvimex.andbotafogo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void committedIdsNameTheAppsOwnResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        assertEquals("com.galvimex.andbotafogo", context.getPackageName());
        assertEquals("comp_paulista", res.getResourceEntryName(com.galvimex.gsm.R.string.comp_paulista));
        // The gsm team_id must read the same value as the app's own team_id, so the app's value is
        // the one seen through the library id.
        assertEquals(context.getString(R.string.team_id), context.getString(com.galvimex.gsm.R.string.team_id));
        assertEquals("timeline_picto_goal", res.getResourceEntryName(com.galvimex.gsm.R.drawable.timeline_picto_goal));
        assertEquals("asyncimageviewwithloader", res.getResourceEntryName(com.galvimex.asyncimageview.R.layout.asyncimageviewwithloader));
    }
}
