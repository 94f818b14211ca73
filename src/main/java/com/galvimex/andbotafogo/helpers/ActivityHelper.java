/*
 * Routes request results and menu taps to their targets. The two onRequestFinished methods turn an
 * integer worker type back into a DataService.WORKER_TYPE by its ordinal and forward it, with the
 * payload, to a DataInterface. navigateUpFromSameTask returns to the declared parent activity.
 * RibbonMenuItemClick maps each ribbon menu id to an activity launch or an external view intent,
 * and reports whether it handled the id.
 */
package com.galvimex.andbotafogo.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.data.DataInterface;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.andbotafogo.phone.CalendarMatchesActivity;
import com.galvimex.andbotafogo.phone.CreditsActivity;
import com.galvimex.andbotafogo.phone.HomeActivity;
import com.galvimex.andbotafogo.phone.InstagramActivity;
import com.galvimex.andbotafogo.phone.PhotosActivity;
import com.galvimex.andbotafogo.phone.ShareActivity;
import com.galvimex.andbotafogo.phone.StandingsActivity;
import com.galvimex.andbotafogo.phone.TwitterActivity;
import com.galvimex.andbotafogo.phone.VideosActivity;
import com.galvimex.andbotafogo.phone.club.TitlesActivity;
import com.galvimex.andbotafogo.phone.club.history.HistoryActivity;
import com.galvimex.andbotafogo.phone.club.squad.SquadActivity;
import com.galvimex.andbotafogo.phone.club.stadium.StadiumActivity;

public class ActivityHelper {

    public static void onRequestFinishedError(DataInterface data, int workerType, Bundle args) {
        // The int is an ordinal into values(), so sender and receiver must share the same enum
        // order. A value outside that range throws ArrayIndexOutOfBoundsException.
        final DataService.WORKER_TYPE type = DataService.WORKER_TYPE.values()[workerType];
        data.onRequestFinishedError(type, args);
    }

    public static void onRequestFinishedSuccess(DataInterface data, int workerType, Bundle args) {
        final DataService.WORKER_TYPE type = DataService.WORKER_TYPE.values()[workerType];
        data.onRequestFinishedSuccess(type, args);
    }

    public static void navigateUpFromSameTask(Activity inActivity) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing parent instance in the task is brought forward
        // and the activities above it are removed; finish() then closes this activity.
        Intent upIntent = NavUtils.getParentActivityIntent(inActivity);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inActivity.startActivity(upIntent);
        inActivity.finish();
    }

    public static boolean RibbonMenuItemClick(FragmentActivity activity, int itemId) {
        // Every matched case leaves this true. Only the default branch clears it, so the caller
        // can handle unknown ids.
        boolean consume = true;
        switch (itemId) {
            case R.id.ribbon_menu_home:
                HomeActivity.launch(activity, true);
                break;
            case R.id.ribbon_menu_calendar:
                CalendarMatchesActivity.launch(activity);
                break;
            case R.id.ribbon_menu_standings:
                StandingsActivity.launch(activity);
                break;
            case R.id.ribbon_menu_videos:
                VideosActivity.launch(activity);
                break;
            case R.id.ribbon_menu_check_in:
                AnalyticsHandler.with().logScreenView(activity, AnalyticsHandler.Screen.FAN);
                // The check-in URL comes from the checkin_server string resource and is opened
                // with ACTION_VIEW, after the screen view has been logged.
                Intent followIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.checkin_server)));
                activity.startActivity(followIntent);
                break;

            case R.id.ribbon_menu_photos:
                PhotosActivity.launch(activity);
                break;
            case R.id.ribbon_menu_facebook:
                AnalyticsHandler.with().logScreenView(activity, AnalyticsHandler.Screen.SOCIAL_FACEBOOK);
                // If the Facebook app is installed, the page opens through the app's own URI
                // scheme; otherwise the same page opens as a web URL.
                if (AppHelper.hasInstalledApp(activity, AppHelper.COM_FACEBOOK_KATANA)) {
                    // This reuses followIntent from the check-in case. All cases of a switch share
                    // one scope, and the variable is assigned here before use.
                    followIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                    activity.startActivity(followIntent);
                } else {
                    Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleClubPage"));
                    activity.startActivity(facebook);
                }
                break;
            case R.id.ribbon_menu_twitter:
                TwitterActivity.launch(activity);
                break;
            case R.id.ribbon_menu_instagram:
                InstagramActivity.launch(activity);
                break;
            case R.id.ribbon_menu_share:
                ShareActivity.launch(activity);
                break;

            case R.id.ribbon_menu_credits:
                CreditsActivity.launch(activity);
                break;

            case R.id.ribbon_menu_squad:
                SquadActivity.launch(activity);
                break;

            case R.id.ribbon_menu_stadium:
                StadiumActivity.launch(activity);
                break;

            case R.id.ribbon_menu_titles:
                TitlesActivity.launch(activity);
                break;

            case R.id.ribbon_menu_history:
                HistoryActivity.launch(activity);
                break;
            default:
                consume = false;
                break;
        }
        return consume;
    }

}
