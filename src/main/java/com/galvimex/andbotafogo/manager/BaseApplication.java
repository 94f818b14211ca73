/*
 * Tracks whether the app is in the foreground by registering itself for activity lifecycle
 * callbacks and keeping only the latest event from any activity in activityState. onForeground
 * fires when an activity starts right after a create or stop while the app is marked background.
 * onBackground or onDestroy fires from onTrimMemory at UI_HIDDEN level or above when the last
 * event was a stop or a destroy, respectively. Subclasses supply the three hooks.
 */
package com.galvimex.andbotafogo.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static final int BACKGROUND = 1339;
    private static final int FOREGROUND = 1337;

    /**
     * Starts as background, so the first activity to start triggers onForeground.
     */
    private int state = BACKGROUND;
    private ActivityState activityState = ActivityState.NONE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration none of the callbacks below run and the state never changes.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivityState(ActivityState.CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Trace: at launch, create sets CREATE, then start sees CREATE while BACKGROUND and calls
        // onForeground. Moving from one open activity to another gives create then start, but the
        // state is already FOREGROUND, so nothing fires.
        if ((getActivityState() == ActivityState.CREATE || getActivityState() == ActivityState.STOP) && getState() == BACKGROUND) {
            setState(FOREGROUND);
            onForeground();
        }
        setActivityState(ActivityState.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivityState(ActivityState.RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setActivityState(ActivityState.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setActivityState(ActivityState.STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        setActivityState(ActivityState.DESTROY);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_UI_HIDDEN all count. The state check stops a second
        // onBackground until a start has set FOREGROUND again.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && getActivityState() == ActivityState.STOP) {
            if (getState() == FOREGROUND) {
                setState(BACKGROUND);
                onBackground();
            }
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && getActivityState() == ActivityState.DESTROY) {
            if (getState() == FOREGROUND) {
                setState(BACKGROUND);
                // Calls this class's abstract onDestroy, the subclass hook, not any activity's.
                onDestroy();
            }
        }
    }

    private int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
    }

    private ActivityState getActivityState() {
        return activityState;
    }

    private void setActivityState(ActivityState activityState) {
        this.activityState = activityState;
    }


    protected abstract void onBackground();

    protected abstract void onForeground();

    protected abstract void onDestroy();
}
