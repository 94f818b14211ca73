/*
 * Robolectric tests, run on a plain Application, of Match's state rules and of the gsm workers.
 * feedMatch builds a feed-style match from a kick-off time and a status code. With it, the tests
 * check how the clock and the status decide pre-match, live or finished, and that CalendarMonth
 * and CompetitionResults survive a Parcel round trip. Workers must cope with incomplete JSON and
 * an unlisted period code, and must build ASCII-only URLs under an Arabic default locale.
 */
package com.galvimex.gsm.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.GSMUtils;
import com.galvimex.gsm.workers.GetCalendarByTeamPrevNextWorker;
import com.galvimex.gsm.workers.GetCalendarListWorker;
import com.galvimex.gsm.workers.GetCalendarResultsWorker;
import com.galvimex.gsm.workers.GetListCalendarByTeamWorker;
import com.galvimex.gsm.workers.GetPlayerDataWorker;
import com.galvimex.gsm.workers.GetPlayerDetailsWorker;
import com.galvimex.gsm.workers.GetTeamMemberWorker;
import com.galvimex.gsm.workers.GetTeamSeasons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The match centre swaps its countdown for the timeline once isLive() turns true at kick-off, and
 * the home carousel titles matches by state: both rest on these rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Match feedMatch(long kickOffMillis, int status) throws Exception {
        // The feed gives kick-off in whole seconds, so kickOffMillis / 1000 drops the sub-second
        // part; for example, 1500 ms becomes 1.
        return new Match(context, new JSONObject()
                .put("id", "77").put("part_a1_id", 1200).put("part_b1_id", 1300)
                .put("datetime_utc", kickOffMillis / 1000).put("fk_status_id", status));
    }

    @Test
    public void aFixtureFollowsTheClockAndAStatusOverridesIt() throws Exception {
        final long now = System.currentTimeMillis();
        // With the kick-off one hour ahead and a fixture status, the match is pre-match only.
        final Match upcoming = feedMatch(now + 60 * 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(upcoming.isPreMatch());
        assertFalse(upcoming.isLive() || upcoming.isFinished());

        // One minute after kick-off, a fixture with no status change already counts as live,
        // because the clock decides.
        final Match kickedOff = feedMatch(now - 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(kickedOff.isLive());
        assertFalse(kickedOff.isFinished() || kickedOff.isPreMatch());

        // Past MATCH_LENGTH after kick-off, by one more minute, the same fixture counts as
        // finished.
        final Match over = feedMatch(now - Match.MATCH_LENGTH - 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(over.isFinished());
        assertFalse(over.isLive());

        // A played status makes the match finished even one minute after kick-off.
        assertTrue(feedMatch(now - 60 * 1000L, Match.STATUS_PLAYED).isFinished());
        // A playing status keeps the match live even three match lengths after kick-off.
        assertTrue(feedMatch(now - 3 * Match.MATCH_LENGTH, Match.STATUS_PLAYING).isLive());
        final Match notConfirmed = feedMatch(now - 60 * 1000L, Match.STATUS_NOT_CONFIRMED);
        // A not-confirmed status still counts as pre-match after its kick-off time.
        assertTrue(notConfirmed.isNotConfirmed() && notConfirmed.isPreMatch());
    }

    @Test
    public void calendarMonthAndCompetitionResultsComeBackFromAParcel() throws Exception {
        ArrayList<Match> matches = new ArrayList<Match>(Collections.singletonList(feedMatch(0, Match.STATUS_PLAYED)));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new CalendarMonth("03/2026", matches), 0);
        parcel.writeParcelable(new CompetitionResults("1", matches), 0);
        // Both objects share one parcel, so the read position is rewound and they are read back in
        // the order they were written.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the parcel can find the classes it recreates.
        CalendarMonth month = parcel.readParcelable(getClass().getClassLoader());
        CompetitionResults day = parcel.readParcelable(getClass().getClassLoader());
        assertEquals("03/2026", month.month);
        assertEquals("77", month.calendars.get(0).id);
        assertEquals("77", day.competitions.get(0).id);
    }

    @Test
    public void anUnlistedPeriodCodeAndRepliesWithoutFluxDoNotCrash() throws Exception {
        // A code absent from the period table comes back unchanged instead of failing.
        assertEquals("NS", GSMUtils.getFullPeriodName(context, "NS"));
        // An empty reply gives an empty result list, not a missing one.
        assertEquals(0, new GetCalendarListWorker(context).parseJson("{}", new Bundle()).getParcelableArrayList("result").size());
        assertFalse(new GetPlayerDetailsWorker(context).parseJson(new JSONObject("{}"), new Bundle()).containsKey("labels"));
        GetCalendarResultsWorker results = new GetCalendarResultsWorker(context, "1200");
        // Without an index there is nothing to select, so no result is stored.
        assertFalse(results.parseJson("{\"selected_index\": 0}", new Bundle()).containsKey("result"));
        // An index pointing into an empty flux also stores no result.
        assertFalse(results.parseJson("{\"selected_index\": 0, \"index\": [\"1\"], \"flux\": {}}", new Bundle()).containsKey("result"));
    }

    @Test
    public void urlsKeepAsciiDigitsInAnArabicLocale() {
        Locale locale = Locale.getDefault();
        // With Arabic as the default locale, every URL must still match \p{ASCII}*, so the numbers
        // in it must not take the locale's formatting.
        Locale.setDefault(new Locale("ar"));
        try {
            for (BaseWorker worker : new BaseWorker[] {new GetListCalendarByTeamWorker(context), new GetTeamMemberWorker(context),
                    new GetPlayerDataWorker(context), new GetTeamSeasons(context), new GetCalendarByTeamPrevNextWorker(context),
                    new GetPlayerDetailsWorker(context)}) {
                String url = worker.getUrl(new Bundle());
                assertTrue(url, url.matches("\\p{ASCII}*"));
            }
        } finally {
            // The old default is restored in finally, so later tests in the same JVM keep it even
            // when an assertion fails.
            Locale.setDefault(locale);
        }
    }
}
