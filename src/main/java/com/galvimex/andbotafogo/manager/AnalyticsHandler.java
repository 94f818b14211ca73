/*
 * Sends screen views to both Firebase Analytics and Crashlytics Answers through one shared
 * instance reached by with(). The Answers instance is taken when that instance is built, but the
 * Firebase instance is only set by load(context). load must therefore run before logScreenView,
 * since analytic stays null until then. Each screen view sets Firebase's current screen, then logs
 * an event named after the screen to Firebase and a custom event with the same name to Answers.
 */
package com.galvimex.andbotafogo.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHandler {

    private FirebaseAnalytics analytic;
    private Answers answer;

    private AnalyticsHandler() {
        answer = Answers.getInstance();
    }

    public void load(final Context context) {
        analytic = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Always returns the same instance; it is created on the first call, not at class load of
     * AnalyticsHandler.
     */
    public static AnalyticsHandler with() {
        return LazyLoader.INSTANCE;
    }

    private void setScreenView(final Activity activity, final String screen) {
        analytic.setCurrentScreen(activity, screen, null);
    }

    public void logScreenView(final Activity activity, final String screen) {
        setScreenView(activity, screen);
        Bundle bundle = new Bundle();
        // The bundle is empty, so the event carries only its name.
        analytic.logEvent(screen, bundle);
        answer.logCustom(new CustomEvent(screen));
    }

    /**
     * The JVM initializes this holder only when INSTANCE is first read, and does so once, which
     * gives lazy, single construction without explicit locking.
     */
    private static final class LazyLoader {
        private static final AnalyticsHandler INSTANCE = new AnalyticsHandler();
    }

    /**
     * String constants used as the screen argument of logScreenView.
     */
    public static class Screen {
        /**Home Screens */
        public static final String HOME = "Home";
        /** Arena Screens */
        public static final String ARENA_INFORMATION = "Arena / Informações";
        public static final String ARENA_ARRIVE = "Arena / Como chegar";
        /**Squad Screen */
        public static final String CAST = "Elenco";
        /** History Screen */
        public static final String HISTORY = "História";
        /** Calendar Screen on the app*/
        public static final String CALENDAR = "Calendário";
        /** Classification Screen */
        public static final String CLASSIFICATION = "Classificação";
        public static final String CLASSIFICATION_COMPETITION = "Classificação / ";
        /** Titles Screen */
        public static final String TITLES = "Títulos";
        /** Notice Screens */
        public static final String HOME_NOTICE = "Home / Notícia";
        public static final String NOTICE_DETAIL = "Notícia / Interna";
        /** Videos Screens */
        public static final String VIDEO = "Vídeos";
        public static final String VIDEO_DETAIL = "Vídeos / Interna";

        /** Home Game Screens */
        public static final String HOME_LAST_GAME = "Home / Último Jogo";
        public static final String HOME_NEXT_GAME = "Home / Próximo Jogo";
        public static final String HOME_LIVE = "Home / Jogo AO VIVO";
        /** Social Networks Screens */
        public static final String SOCIAL_FACEBOOK = "Redes Sociais / Facebook";
        public static final String SOCIAL_TWITTER = "Redes Sociais / Twitter";

        /** Fan Screen */
        public static final String FAN = "Seja Fiel Torcedor";

        /** About Screens */
        public static final String ABOUT = "Créditos";
    }
}
