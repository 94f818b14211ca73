/*
 * Fetches a player's career sheet and stores its flux object, built into a Player, under "result"
 * in the request bundle. getUrl takes playerId and lang from the bundle and falls back to the
 * device language when lang is empty or absent.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Player;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlayerDataWorker extends BaseWorker {
    private final String URL = "http://www.sportsfeed.example/gsmsoccerexp/player_sheet_career/%1$d/%2$s.ijson"; // Id
    // LANG

    private final String FLUX = "flux";

    public GetPlayerDataWorker(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle data) {
        String lang;
        if (TextUtils.isEmpty(data.getString("lang")))
            lang = Locale.getDefault().getLanguage();
        else
            lang = data.getString("lang");

        // playerId defaults to 0 when absent; Locale.US keeps the number in ASCII digits.
        return String.format(Locale.US, URL, data.getLong("playerId"), lang);
    }

    @Override
    public Bundle parseJson(String json, Bundle data) {
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject(json);
            JSONObject feed = rootObj.optJSONObject(FLUX);

            // With no flux object, or unparsable text, the bundle is returned without a result
            // key.
            if (feed != null) {

                Player player = new Player(mContext, feed);
                data.putParcelable("result", player);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
