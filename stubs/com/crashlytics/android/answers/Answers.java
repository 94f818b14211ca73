// Stands in for com.crashlytics.android.answers.Answers of Crashlytics, which can't be had: sends
// nothing, writes each custom event to the log (tag Answers).
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom event " + event.getEventName());
    }
}
