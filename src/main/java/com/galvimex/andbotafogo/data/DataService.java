/*
 * Runs background work by mapping each request's WORKER_TYPE to a worker object and passing that
 * worker, with the original Intent, to the WorkerService result methods. The type arrives as an
 * integer extra holding the enum ordinal, so callers and this service must agree on the order of
 * the WORKER_TYPE constants. Most types go through sendSuccess, but the live-confrontation,
 * calendar and competitions types use sendSuccessWithCache. Failures are split by exception class:
 * runtime errors go to sendDataFailure and other exceptions go to sendFailure, both with no result
 * data.
 */
package com.galvimex.andbotafogo.data;

import android.content.Intent;
import android.util.Log;

import com.foxykeep.datadroid.service.WorkerService;
import com.galvimex.andbotafogo.data.workers.GetAppsFireAdsWorker;
import com.galvimex.andbotafogo.data.workers.GetCalendarByMonthWorker;
import com.galvimex.andbotafogo.data.workers.GetCompetitionsWorker;
import com.galvimex.andbotafogo.data.workers.GetHistoryWorker;
import com.galvimex.andbotafogo.data.workers.GetIdolsWorker;
import com.galvimex.andbotafogo.data.workers.GetImagesWorker;
import com.galvimex.andbotafogo.data.workers.GetMatchPlayersWorker;
import com.galvimex.andbotafogo.data.workers.GetMatchStatsWorker;
import com.galvimex.andbotafogo.data.workers.GetMatchTimelineWorker;
import com.galvimex.andbotafogo.data.workers.GetMatchesAlertsWorker;
import com.galvimex.andbotafogo.data.workers.GetNewsWorker;
import com.galvimex.andbotafogo.data.workers.GetPrevNextMatchWorker;
import com.galvimex.andbotafogo.data.workers.GetSquadWorker;
import com.galvimex.andbotafogo.data.workers.GetStadiumInfoWorker;
import com.galvimex.andbotafogo.data.workers.GetTitlesWorker;
import com.galvimex.andbotafogo.data.workers.GetVideosWorker;
import com.galvimex.andpush.workers.GetNotificationDetailGSM;
import com.galvimex.andpush.workers.RegisterAllMatchAlertGSM;
import com.galvimex.andpush.workers.RegisterManualAlertsNSApi;
import com.galvimex.andpush.workers.RegisterMatchAlertGSM;
import com.galvimex.andpush.workers.RegisterTeamAlertGSM;
import com.galvimex.andpush.workers.UnRegisterMatchAlertGSM;
import com.galvimex.andpush.workers.UnRegisterTeamAlertGSM;
import com.galvimex.gsm.workers.GetCardsRankings;
import com.galvimex.gsm.workers.GetGroupRankingWorker;
import com.galvimex.gsm.workers.GetMatchLineupWorker;
import com.galvimex.gsm.workers.GetMatchResultWorker;
import com.galvimex.gsm.workers.GetMatchsConfrontationsWorker;
import com.galvimex.gsm.workers.GetRankingWorker;
import com.galvimex.gsm.workers.GetScorersRankings;
import com.galvimex.gsm.workers.GetTeamAlertsWorker;
import com.galvimex.gsm.workers.GetTeamSeasonStats;
import com.galvimex.gsm.workers.GetTeamSeasons;
import com.galvimex.twitternetcolib.workers.SendTweet;
import com.galvimex.twitternetcolib.workers.VerifyCredentials;

public class DataService extends WorkerService {

    /**
     * Each constant is identified across the Intent by its ordinal. Adding a constant anywhere but
     * the end, or reordering them, changes which worker an integer that was already built selects.
     */
    public enum WORKER_TYPE {
        GET_HOME_HEADER, GET_NOTIFICATION_DETAILS, GET_MATCH_TIMELINE, GET_MATCH_RESULT, GET_TEAMS_LINEUPS, GET_TEAMS_PLAYERS, GET_LIVE_CONFRONTATION, GET_CALENDAR, GET_MATCH_STATS, GET_NEWS, GET_PREV_NEXT_MATCH, VERIFY_TWITTER_CREDS,
        GET_COMPETITIONS, GET_RANKINGS, GET_GROUP_RANKINGS, GET_CARD_RANKINGS, GET_TOP_SCORER_RANKINGS,
        GET_VIDEOS, GET_PHOTOS, GET_TITLES, GET_IDOLS, GET_SQUAD, GET_HISTORY, GET_MATCHES_ALERTS,
        REGISTER_MATCH_ALERT, UNREGISTER_MATCH_ALERT, REGISTER_TEAM_ALERT, UNREGISTER_TEAM_ALERT, GET_TEAM_ALERTS, GET_STADIUM_INFO,
        GET_TEAM_STATS, GET_TEAM_SEASONS, SEND_TWEET, REGISTER_MANUAL_PUSH, REGISTER_BATCH_MATCH_ALERT, GET_APPS_FIRE_ADS;
    }
    private static final String LOG_TAG = DataService.class.getSimpleName();

    /**
     * Handles one request Intent per call. The type lookup happens outside the try and the
     * dispatch inside it, so only errors raised after the lookup reach the failure callbacks.
     */
    @Override
    protected void handleIntent(final Intent intent, final boolean fromDB) {
        // Defaults to -1 when the extra is missing. values()[-1], or an ordinal past the last
        // constant, throws ArrayIndexOutOfBoundsException out of handleIntent instead of reaching
        // a failure callback.
        int workerType = intent.getIntExtra("com.foxykeep.datadroid.extras.workerType", -1);
        WORKER_TYPE type = WORKER_TYPE.values()[workerType];
        try {
            // Each case builds a new worker bound to this service and hands it to a send method
            // together with the Intent that carries the request parameters.
            switch (type) {
                case GET_NOTIFICATION_DETAILS:
                    sendSuccess(intent, new GetNotificationDetailGSM(this));
                    break;
                case GET_MATCH_TIMELINE:
                    sendSuccess(intent, new GetMatchTimelineWorker(this));
                    break;
                case GET_MATCH_RESULT:
                    sendSuccess(intent, new GetMatchResultWorker(this));
                    break;
                case GET_TEAMS_LINEUPS:
                    sendSuccess(intent, new GetMatchLineupWorker(this));
                    break;
                case GET_TEAMS_PLAYERS:
                    sendSuccess(intent, new GetMatchPlayersWorker(this));
                    break;
                case GET_LIVE_CONFRONTATION:
                    // One of three types sent through sendSuccessWithCache rather than
                    // sendSuccess; the other two are GET_CALENDAR and GET_COMPETITIONS.
                    sendSuccessWithCache(intent, new GetMatchsConfrontationsWorker(this));
                    break;
                case GET_CALENDAR:
                    sendSuccessWithCache(intent, new GetCalendarByMonthWorker(this));
                    break;
                case GET_MATCH_STATS:
                    sendSuccess(intent, new GetMatchStatsWorker(this));
                    break;
                case GET_NEWS:
                    sendSuccess(intent, new GetNewsWorker(this));
                    break;
                case GET_PREV_NEXT_MATCH:
                    sendSuccess(intent, new GetPrevNextMatchWorker(this));
                    break;
                case VERIFY_TWITTER_CREDS:
                    sendSuccess(intent, new VerifyCredentials(this));
                    break;
                case GET_COMPETITIONS:
                    sendSuccessWithCache(intent, new GetCompetitionsWorker(this));
                    break;
                case GET_RANKINGS:
                    sendSuccess(intent, new GetRankingWorker(this));
                    break;
                case GET_GROUP_RANKINGS:
                    sendSuccess(intent, new GetGroupRankingWorker(this));
                    break;
                case GET_CARD_RANKINGS:
                    sendSuccess(intent, new GetCardsRankings(this));
                    break;
                case GET_TOP_SCORER_RANKINGS:
                    sendSuccess(intent, new GetScorersRankings(this));
                    break;
                case GET_VIDEOS:
                    sendSuccess(intent, new GetVideosWorker(this));
                    break;
                case GET_PHOTOS:
                    sendSuccess(intent, new GetImagesWorker(this));
                    break;
                case GET_TITLES:
                    sendSuccess(intent, new GetTitlesWorker(this));
                    break;
                case GET_IDOLS:
                    sendSuccess(intent, new GetIdolsWorker(this));
                    break;
                case GET_SQUAD:
                    sendSuccess(intent, new GetSquadWorker(this));
                    break;
                case GET_HISTORY:
                    sendSuccess(intent, new GetHistoryWorker(this));
                    break;
                case GET_MATCHES_ALERTS:
                    sendSuccess(intent, new GetMatchesAlertsWorker(this));
                    break;
                case REGISTER_MATCH_ALERT:
                    sendSuccess(intent, new RegisterMatchAlertGSM(this));
                    break;
                case UNREGISTER_MATCH_ALERT:
                    sendSuccess(intent, new UnRegisterMatchAlertGSM(this));
                    break;
                case REGISTER_TEAM_ALERT:
                    sendSuccess(intent, new RegisterTeamAlertGSM(this));
                    break;
                case UNREGISTER_TEAM_ALERT:
                    sendSuccess(intent, new UnRegisterTeamAlertGSM(this));
                    break;
                case GET_TEAM_ALERTS:
                    sendSuccess(intent, new GetTeamAlertsWorker(this));
                    break;
                case GET_STADIUM_INFO:
                    sendSuccess(intent, new GetStadiumInfoWorker(this));
                    break;
                case GET_TEAM_STATS:
                    sendSuccess(intent, new GetTeamSeasonStats(this));
                    break;
                case GET_TEAM_SEASONS:
                    sendSuccess(intent, new GetTeamSeasons(this));
                    break;
                case GET_APPS_FIRE_ADS:
                    sendSuccess(intent, new GetAppsFireAdsWorker(this));
                    break;
                case SEND_TWEET:
                    sendSuccess(intent, new SendTweet(this));
                    break;
                case REGISTER_BATCH_MATCH_ALERT:
                    sendSuccess(intent, new RegisterAllMatchAlertGSM(this));
                    break;
                case REGISTER_MANUAL_PUSH:
                    sendSuccess(intent, new RegisterManualAlertsNSApi(this));
                    break;
                // Reached for GET_HOME_HEADER, the only constant with no case here, and for any
                // constant added later without one. It reports failure with no result Bundle.
                default:
                    Log.e(LOG_TAG, "This worker type is not implemented");
                    sendFailure(intent, null);
                    break;
            }
        } catch (final RuntimeException e) {
            Log.e(LOG_TAG, "RuntimeException", e);
            sendDataFailure(intent, null);
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Error", e);
            sendFailure(intent, null);
        }
    }
}
