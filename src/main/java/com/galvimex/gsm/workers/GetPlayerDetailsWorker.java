package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker to get Detail for a given player
 * 
 */
public class GetPlayerDetailsWorker extends BaseJsonObjectWorker {
    /**
     * Same endpoint as GetPlayerDataWorker, but only the main table is read here.
     */
    private final String URL = "http://www.sportsfeed.example/gsmsoccerexp/player_sheet_career/%1$d/%2$s.ijson"; // Id
    // LANG

    private final String FLUX = "flux";
    private static final String MAIN = "main";

    public GetPlayerDetailsWorker(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle data) {
        String lang;

        if (TextUtils.isEmpty(data.getString("lang")))
            lang = Locale.getDefault().getLanguage();
        else
            lang = data.getString("lang");

        return String.format(Locale.US, URL, data.getLong("playerId"), lang);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        JSONObject player_details_obj;

        player_details_obj = json.optJSONObject(FLUX);

        // main is an array of rows, each an array holding a label then a value. Without flux there
        // is no main either.
        JSONArray main = player_details_obj != null ? player_details_obj.optJSONArray(MAIN) : null;
        if (main != null && main.length() != 0) {
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < main.length(); i++) {
                try {
                    // A failed row is dropped whole and does not stop the remaining rows.
                    String label = main.optJSONArray(i).getString(0);
                    values.add(main.optJSONArray(i).getString(1));
                    labels.add(label);
                } catch (Exception ignored) {
                }
            }

            // Both keys are set only when main has rows, so callers must handle them being absent.
            data.putStringArrayList("values", values);
            data.putStringArrayList("labels", labels);
        }

        return data;
    }

}
