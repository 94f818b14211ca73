// Stands in for com.crashlytics.android.answers.CustomEvent of Crashlytics, which can't be had: a
// named event for Answers.logCustom.
package com.crashlytics.android.answers;

public class CustomEvent {

    private final String mEventName;

    public CustomEvent(String eventName) {
        mEventName = eventName;
    }

    String getEventName() {
        return mEventName;
    }
}
