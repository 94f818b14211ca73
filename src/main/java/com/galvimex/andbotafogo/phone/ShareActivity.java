/*
 * Hosts the share screen's fragment, declared in the layout, inside the drawer activity. It
 * forwards activity results to that fragment and ignores the data service's success and error
 * callbacks.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.fragment.ShareFragmentNew;

public class ShareActivity extends NetcoDataActivityWithDrawer {
    private ShareFragmentNew mShareFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_share;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share);
        // The fragment is looked up right after inflation. It stays null if the layout has no
        // `share_fragment` of this type.
        mShareFragment = (ShareFragmentNew) getSupportFragmentManager().findFragmentById(R.id.share_fragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(getString(R.string.menu_share));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle bundle) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle bundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the fragment by hand because it was found by ID and is the one
        // that needs them.
        if (mShareFragment != null) {
            mShareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
