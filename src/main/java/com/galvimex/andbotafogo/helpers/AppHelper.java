/*
 * Builds media URLs and file names for teams, players and photo feeds, and checks whether another
 * app is installed. Team and player images live in folders named after the next multiple of 1000
 * above the id. The public getters return fixed generic-image URLs when has_pic is false.
 */
package com.galvimex.andbotafogo.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galvimex.andbotafogo.bo.PhotoFeed;

public class AppHelper {
    private final static String TEAM_LOGO_URL = "http://media.example/gsm_medias/soccer/teams/%s/%s.png";

    private final static String PLAYER_PICTURE_URL = "http://media.example/gsm_medias/soccer/persons/%1$s/%2$d.jpg";

    private final static String TEAM_LOGO = "team_logo_%1$d";

    private final static String URL_PLAYER_PHOTO_GENERIC = "http://media.example/gsm_medias/soccer/persons/generic.png";

    public final static String URL_PHOTO = "http://media.example/gsm_medias/soccer/teams%s/%s/%s.png";

    public final static String URL_PHOTO_GENERIC = "http://media.example/gsm_medias/soccer/teams/generic.png";
    public final static String URL_PHOTO_GENERIC_50 = "http://media.example/gsm_medias/soccer/teams_50x50/generic.png";

    public static final String COM_TWITTER_ANDROID = "com.twitter.android";
    public static final String COM_FACEBOOK_KATANA = "com.facebook.katana";

    public static String getTeamLogoUrl(long teamId, boolean has_pic) {
        return has_pic ? getTeamLogoUrl(teamId) : URL_PHOTO_GENERIC_50;
    }

    public static String getTeamPhotoUrl(long tid, AppHelper.PHOTO_SIZE size, boolean has_pic) {
        // The fallback is the 50x50 generic image, whatever size was asked for.
        return has_pic ? getTeamPhotoUrl(tid, size) : URL_PHOTO_GENERIC_50;
    }

    private static String getTeamLogoUrl(long teamId) {
        final String url = String.format(TEAM_LOGO_URL, getDir(teamId), teamId);
        Log.d("AppHelper", "AppHelper getTeamLogoUrl " + url);
        return url;
    }

    private static String getPlayerPictureUrl(long playerId) {
        final String url = String.format(PLAYER_PICTURE_URL, getDir(playerId), playerId);
        Log.d("AppHelper", "Player picture URL: '" + url + "'");
        return url;
    }

    private static String getDir(long id) {
        // id / 1000 is integer division done before floor. For id 1234 this gives 1, plus one is
        // 2, times 1000 is folder "2000"; an exact multiple such as 2000 lands in "3000".
        return String.valueOf((int) (Math.floor(id / 1000) + 1) * 1000);
    }

    public static String getTeamPhotoUrl(long tid, PHOTO_SIZE size) {
        final String id = Long.toString(tid);
        String pSize;
        switch (size) {
            case SMALL:
                // The suffix is appended to "teams" in URL_PHOTO. For example, NORMAL with tid
                // 1234 gives ".../teams_50x50/2000/1234.png", while HIDEF gives
                // ".../teams/2000/1234.png".
                pSize = "_20x20";
                break;
            case MEDIUM:
                pSize = "_25x25";
                break;
            case NORMAL:
                pSize = "_50x50";
                break;
            case RNDONE:
                pSize = "_rndone";
                break;
            case HIDEF:
            default:
                pSize = "";
                break;
        }
        final String url = String.format(URL_PHOTO, pSize, getIdImage(tid), id);
        Log.d("AppHelper", "AppHelper getTeamPhotoUrl " + url);
        return url;
    }

    private static String getIdImage(long tid) {
        // This follows the same folder rule using double division; for example, tid 999 gives
        // 0.999, which floors to 0, and plus one times 1000 is "1000".
        final long dir = ((long) (Math.floor(tid / 1000.0) + 1)) * 1000;
        return Long.toString(dir);
    }

    public static String getLogoFileName(long teamId) {
        // For example, team id 42 yields "team_logo_42".
        return String.format(TEAM_LOGO, teamId);
    }

    public static String getPlayerPhotoUrl(long pid, boolean has_pic) {
        return has_pic ? getPlayerPictureUrl(pid) : URL_PLAYER_PHOTO_GENERIC;
    }

    public enum PHOTO_SIZE {
        SMALL, MEDIUM, NORMAL, HIDEF, RNDONE
    }

    public static String getPhotoFeedThumb(PhotoFeed photoFeed) {
        // The three feed URLs differ only in the "_n", "_z" or "_b" placed between burl and the
        // original extension.
        return photoFeed.burl + "_n." + photoFeed.o_ext;
    }

    public static String getPhotoFeedImage(PhotoFeed photoFeed) {
        return photoFeed.burl + "_z." + photoFeed.o_ext;
    }

    public static String getPhotoFeedBigImage(PhotoFeed photoFeed) {
        return photoFeed.burl + "_b." + photoFeed.o_ext;
    }

	public static boolean hasInstalledApp(Activity activity, String packageUri) {
		PackageManager packageManager = activity.getPackageManager();
		boolean hasInstalled = false;
		try	{
			// getApplicationInfo throws NameNotFoundException when no package has that name, which
			// leaves the flag false.
			packageManager.getApplicationInfo(packageUri, 0);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return hasInstalled;
	}
}
