package com.galvimex.gsm.bo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        return new Match(context, new JSONObject()
                .put("id", "77").put("part_a1_id", 1200).put("part_b1_id", 1300)
                .put("datetime_utc", kickOffMillis / 1000).put("fk_status_id", status));
    }

    @Test
    public void aFixtureFollowsTheClockAndAStatusOverridesIt() throws Exception {
        final long now = System.currentTimeMillis();
        final Match upcoming = feedMatch(now + 60 * 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(upcoming.isPreMatch());
        assertFalse(upcoming.isLive() || upcoming.isFinished());

        final Match kickedOff = feedMatch(now - 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(kickedOff.isLive());
        assertFalse(kickedOff.isFinished() || kickedOff.isPreMatch());

        final Match over = feedMatch(now - Match.MATCH_LENGTH - 60 * 1000L, Match.STATUS_FIXTURE);
        assertTrue(over.isFinished());
        assertFalse(over.isLive());

        assertTrue(feedMatch(now - 60 * 1000L, Match.STATUS_PLAYED).isFinished());
        assertTrue(feedMatch(now - 3 * Match.MATCH_LENGTH, Match.STATUS_PLAYING).isLive());
        final Match notConfirmed = feedMatch(now - 60 * 1000L, Match.STATUS_NOT_CONFIRMED);
        assertTrue(notConfirmed.isNotConfirmed() && notConfirmed.isPreMatch());
    }
}
