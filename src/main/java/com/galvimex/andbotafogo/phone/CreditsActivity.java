/*
 * Shows the credits screen: a link text and two logo images each open a web page through an
 * ACTION_VIEW intent, and the screen view is logged to analytics on each start. The activity
 * issues no data requests, so both request callbacks are left empty.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;

public class CreditsActivity extends NetcoDataActivityWithDrawer implements View.OnClickListener {

    private TextView linkText;
    private ImageView botafogoLogo;
    private ImageView footballManLogo;

    /**
     * Starts the screen with CLEAR_TOP, so an instance already in the task is brought forward and
     * the activities above it are finished; NO_ANIMATION suppresses the transition.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CreditsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_credits;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_credits);
        // Looks up the three clickable views right after inflating and sends all their clicks to
        // onClick, which tells them apart by view id.
        linkText = (TextView) findViewById(R.id.text_view_link);
        botafogoLogo = (ImageView) findViewById(R.id.credits_botafogo_logo_id);
        footballManLogo = (ImageView) findViewById(R.id.credits_footballman_logo_id);

        botafogoLogo.setOnClickListener(this);
        linkText.setOnClickListener(this);
        footballManLogo.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.ABOUT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_credits));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle bundle) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The logo and the link text fall through to one branch, so both open the same URL
            // from the string resource, while the other logo opens a second URL.
            case R.id.credits_botafogo_logo_id:
            case R.id.text_view_link:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.botafogo_web_site)));
                startActivity(intent1);
                break;
            case R.id.credits_footballman_logo_id:
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.footballman_web_site)));
                startActivity(intent2);
                break;
        }
    }
}
