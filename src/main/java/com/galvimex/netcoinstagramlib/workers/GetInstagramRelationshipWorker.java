/*
 * GET worker that looks up relationships for a list of screen names. getUrl joins the bundle's
 * "screenNames" with commas into one query value. parseJson expects a top-level JSON array and
 * turns each element into an InstagramRelationship stored under "result".
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.netcoinstagramlib.bo.InstagramRelationship;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetInstagramRelationshipWorker extends BaseInstagramWorker {

	private final String URL = "https://api.twitter.com/1.1/friendships/lookup.json?screen_name=%1$s";
	private final String SCREEN_NAME_WITH_COMA = ",%1$s";

	public GetInstagramRelationshipWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle bundle) {

		try {
			// Results go into the request bundle, which is returned even when the array fails to
			// parse.
			JSONArray entities = new JSONArray(json);
			ArrayList<InstagramRelationship> relationships = new ArrayList<InstagramRelationship>();
			for (int i = 0; i < entities.length(); i++) {
				relationships.add(new InstagramRelationship(entities.optJSONObject(i)));
			}
			bundle.putParcelableArrayList("result", relationships);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle bundle) {
		// Example: [a, b, c] gives a,b,c. A null or empty list leaves the screen_name value empty.
		StringBuilder builder = new StringBuilder();
		ArrayList<String> screenNames = bundle.getStringArrayList("screenNames");
		if (screenNames != null && screenNames.size() > 0) {
			builder.append(screenNames.get(0));
			for (int i = 1; i < screenNames.size(); i++) {
				builder.append(String.format(SCREEN_NAME_WITH_COMA, screenNames.get(i)));
			}
		}
		return String.format(URL, builder.toString()); 
	}

}
