/*
 * Home screen that can show a banner over the action bar with a message fetched for a push alert.
 * When launched with an alert extra, onCreate requests the alert's details. The success callback
 * passes a non-empty result string to setManualNotification, which inflates the banner into the
 * action bar container. A full-screen advert loads either when the launch intent asks for one or
 * when the application's in-back flag is set.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.Application;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.Constants;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.andpush.PushAlert;
import com.galvimex.andpush.data.RequestManagerHelper;

public class HomeActivity extends NetcoDataActivityWithDrawer {

    public static final String EXTRA_ALERT = "alert";

    /**
     * Builds the launch intent without starting it; unlike launch it carries no advert extra, so
     * onAdvertLoad falls back to the in-back check.
     */
    public static Intent getLaunchIntent(Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * adv is stored under the advert key and read back in onAdvertLoad, where true forces the full
     * advert.
     */
    public static void launch(Context context, boolean adv) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(Constants.Bundle.ADVERT, adv);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started from a push alert: its details give the banner's message.
        final PushAlert alert = getIntent().getParcelableExtra(EXTRA_ALERT);
        if (alert != null) {
            loadRequest(DataService.WORKER_TYPE.GET_NOTIFICATION_DETAILS,
                    RequestManagerHelper.getNotificationDetailsBundle(alert));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.HOME);
    }

    @Override
    protected void onAdvertLoad() {
        if (getIntent().getBooleanExtra(Constants.Bundle.ADVERT, false)) {
            loadAdvertFull();
        } else if (getApplication() instanceof Application) {
            Application application = (Application) getApplication();
            // The in-back flag is cleared before loading, so the full advert shows once per time
            // the flag is set rather than on every advert load.
            if (application.isInBack()) {
                application.setInBack(false);
                loadAdvertFull();
            }
        }
    }

    @Override
    protected boolean hasAdvert() {
        return true;
    }

    @Override
    protected boolean hasAdvertFull() {
        return true;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle data) {
        switch (type) {
            case GET_NOTIFICATION_DETAILS: {
                // Only a non-empty result string reaches the banner; a missing or empty one leaves
                // the screen unchanged.
                String result = data.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    setManualNotification(result);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle data) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_home;
    }

    private void setManualNotification(String message) {
        // The action bar is the support library's: its container is looked up by name among the
        // app's ids, where the support library's ids are merged.
        int abContainerViewID = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        final FrameLayout actionBarContainer = (FrameLayout) findViewById(abContainerViewID);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the root's XML layout params are dropped and the size passed
        // to addView below applies instead.
        final View customView = inflater.inflate(R.layout.notification_layout, null);

        TextView notifText = (TextView) customView.findViewById(R.id.text);
        notifText.setText(message);
        // The field is overwritten on each call, but each banner's listener removes only its own
        // view.
        closeButton = (ImageView) customView.findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBarContainer.removeView(customView);
            }
        });

        // The banner is given the whole display size in pixels; for example, a 1080 by 1920
        // display yields a 1080 by 1920 child of the container.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        actionBarContainer.addView(customView, width, height);
    }

    private ImageView closeButton;

}
