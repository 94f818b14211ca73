/*
 * Fetches an AppsFire ad list either from the network or from the JSON cached in preferences,
 * depending on how long ago an ad was last downloaded. start picks the source and, on the cache
 * path, marks the bundle with FROM_PREFS. parseJson builds an AppsFireAd, stores it under
 * "result", and writes network responses that hold at least one ad back to preferences.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.bo.appsfiread.AppsFireAd;
import com.galvimex.andbotafogo.helpers.PrefsHelper;

import org.json.JSONObject;

public class GetAppsFireAdsWorker extends BaseJsonObjectWorker
{
    private static final String URL         = "http://api.appsfire.com/v2/ads/get?apikey=YOUR_APPSFIRE_API_KEY&" +
        "token=YOUR_APPSFIRE_TOKEN&os=android&forceRefresh=1";
    /**
     * Bundle flag set by start on the cache path so that parseJson does not save the cached JSON a
     * second time.
     */
    private static final String FROM_PREFS  = "extra_from_prefs";

    public GetAppsFireAdsWorker(Context context)
    {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters)
    {
        final AppsFireAd ad = new AppsFireAd(jsonObject);
        // Responses with no ads are not cached, so an empty network reply leaves the previously
        // cached copy in place.
        if (ad.getAds() != null && !ad.getAds().isEmpty())
        {
            boolean isFromPrefs = parameters.getBoolean(FROM_PREFS, false);
            // Only cache responses that came from the network
            if (!isFromPrefs)
            {
                PrefsHelper.saveAdAppsFire(mContext, jsonObject.toString());
            }
        }
        parameters.putParcelable("result", ad);
        return parameters;
    }

    @Override
    public Bundle start(Bundle bundle)
    {
        final long last = PrefsHelper.getTimeWhenAdDownloaded(mContext);
        // diff is in milliseconds and is divided down to whole minutes: 359000 ms gives 5, which
        // is not above 5, so the cache is used; 360000 ms gives 6 and goes to the network. A diff
        // of zero or below also reads the cache.
        final long diff = System.currentTimeMillis() - last;
        Bundle result = null;
        // Refresh from the network when the cached ad is older than 5 minutes
        if (diff > 0 && diff / (60 * 1000) > 5)
        {
            result = super.start(bundle);
        }
        else
        {
            final String json = PrefsHelper.getAdRequest(mContext);
            // This flag is what parseJson(JSONObject, Bundle) checks before saving.
            bundle.putBoolean(FROM_PREFS, true);
            result = parseJson(json, bundle);
            if (result != null)
            {
                // The raw cached text is returned under "json" alongside the parsed result.
                result.putString("json", json);
            }
            else
            {
                result = null;
            }
        }
        return result;
    }

    @Override
    public String getUrl(Bundle params)
    {
        return URL;
    }

}
