/*
 * Builds the URL for an app's competition list and parses a reply whose "index" array names groups
 * and whose "flux" object maps each name to its competitions. Each group's list is stored under
 * its own name, "result" gets all competitions flattened in index order, and "Indexes" records the
 * names so callers can read the groups back in order.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.R;
import com.galvimex.gsm.bo.Competition;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompetitionsListWorker extends BaseJsonObjectWorker {
	private static final String INDEX = "index";
	private static final String FLUX = "flux";
	private static final String GET_COMP_LIST = "http://www.sportsfeed.example/gsmsoccerexp/list_comp_by_app/%s/%s/1/1.ijson";

	public GetCompetitionsListWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(JSONObject jsonObject, Bundle result) {
		final Bundle bundle = new Bundle();
		JSONArray indexes;
		JSONObject flux;
		try {
			indexes = jsonObject.getJSONArray(INDEX);
			flux = jsonObject.getJSONObject(FLUX);
			final ArrayList<String> indexList = new ArrayList<String>();
			for (int i = 0; i < indexes.length(); i++) {
				indexList.add(indexes.getString(i));
			}
			final ArrayList<Competition> compList = new ArrayList<Competition>();
			// Example: index ["A","B"] with two competitions under A and one under B stores A with
			// 2, B with 1 and "result" with 3, the same objects shared by both.
			for (String index : indexList) {
				final ArrayList<Competition> indexComps = new ArrayList<Competition>();
				final JSONArray array = flux.getJSONArray(index);
				for (int j = 0; j < array.length(); j++) {
					final Competition comp = new Competition(array.getJSONObject(j));
					indexComps.add(comp);
					compList.add(comp);
				}
				bundle.putParcelableArrayList(index, indexComps);
			}
			// Stored only after every group parses, so a JSONException partway through leaves the
			// earlier group keys without "Indexes" or "result".
			bundle.putStringArrayList("Indexes", indexList);
			bundle.putParcelableArrayList("result", compList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle values) {
		long appId = values.getLong("AppsId", -1);
		// An absent AppsId falls back to the application_id string resource, which Long.parseLong
		// requires to be a decimal number.
		if (appId == -1) {
			appId = Long.parseLong(mContext.getResources().getString(R.string.application_id));
		}
		String lang = null;
		if(TextUtils.isEmpty(values.getString("lang"))) {
			lang = Locale.getDefault().getLanguage();
		} else {
			lang = values.getString("lang");
		}
		return String.format(GET_COMP_LIST, appId, lang);
	}
}
