/*
 * Checks the round trip of a calendar request from a fragment: calendarOf calls TestHost.server,
 * attaches a CalendarFragment to a fresh activity and calls loadRequest with a calendar-by-month
 * worker for one team id. The fragment's callbacks store each success bundle or error type in
 * lists, which the tests wait on with TestHost.runUntil before reading them. Team id 1200 is
 * expected to give matches that each involve that team; 999999 is expected to give one error of
 * type GET_CALENDAR and no success.
 */
package com.galvimex.andbotafogo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvimex.andbotafogo.TestHost;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.workers.GetCalendarByMonthWorker;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.RequestManagerHelper.ORDER;
import com.galvimex.gsm.bo.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment's request goes through DataService and a worker to the stand-in Stats API, and the
 * answer, or the failure, comes back to the fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    /**
     * Records every callback: a success keeps the whole result bundle, an error keeps only the
     * worker type.
     */
    public static class CalendarFragment extends NetcoDataFragment {
        final List<Bundle> success = new ArrayList<Bundle>();
        final List<DataService.WORKER_TYPE> errors = new ArrayList<DataService.WORKER_TYPE>();

        @Override
        public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle resultData) {
            success.add(resultData);
        }

        @Override
        public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle resultData) {
            errors.add(type);
        }
    }

    private static CalendarFragment calendarOf(String teamId) {
        TestHost.server();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CalendarFragment fragment = new CalendarFragment();
        // commitNow attaches the fragment at once, so loadRequest is called on a fragment already
        // added to the activity.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "calendar").commitNow();
        // The team id is the only argument the two tests vary; 42, the default locale's language
        // and ascending order are the same for both.
        fragment.loadRequest(DataService.WORKER_TYPE.GET_CALENDAR, RequestManagerHelper.getCalendarByMonthWorker(
                42, teamId, Locale.getDefault().getLanguage(), ORDER.ASCENDING));
        return fragment;
    }

    @Test
    public void theTeamsMatchesReachTheFragment() {
        final CalendarFragment fragment = calendarOf("1200");
        assertTrue(TestHost.runUntil(() -> !fragment.success.isEmpty()));
        // The matches sit in a nested bundle under result, wrapped with Parceler and keyed by the
        // worker's CALENDAR_MATCHES.
        Bundle result = fragment.success.get(0).getBundle("result");
        List<Match> matches = Parcels.unwrap(result.getParcelable(GetCalendarByMonthWorker.CALENDAR_MATCHES));
        assertTrue(matches.size() > 1);
        // Every match must have the team on side a or side b.
        for (Match match : matches) {
            assertTrue(match.part_a1_id.equals("1200") || match.part_b1_id.equals("1200"));
        }
    }

    @Test
    public void aServerErrorReachesOnRequestFinishedError() {
        final CalendarFragment fragment = calendarOf("999999");
        assertTrue(TestHost.runUntil(() -> !fragment.errors.isEmpty()));
        assertEquals(DataService.WORKER_TYPE.GET_CALENDAR, fragment.errors.get(0));
        // An error must not come with any success callback.
        assertTrue(fragment.success.isEmpty());
    }
}
