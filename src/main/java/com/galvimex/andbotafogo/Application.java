package com.galvimex.andbotafogo;

import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.andbotafogo.manager.BaseApplication;

/**
 * The app's Application: loads the analytics at start and remembers that the app went to the
 * background, so home can show its full-screen advert once the user comes back.
 */
public class Application extends BaseApplication {

    private boolean mInBack = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsHandler.with().load(this);
    }

    public boolean isInBack() {
        return mInBack;
    }

    public void setInBack(boolean inBack) {
        mInBack = inBack;
    }

    @Override
    protected void onBackground() {
        setInBack(true);
    }

    @Override
    protected void onForeground() {
    }

    @Override
    protected void onDestroy() {
        setInBack(true);
    }
}
