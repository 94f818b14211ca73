// Stands in for com.foxykeep.datadroid.helpers.DataUtil of the datadroid library, which can't be
// had: null-safe reads of JSON fields.
package com.foxykeep.datadroid.helpers;

import org.json.JSONObject;

public final class DataUtil {

    private DataUtil() {
    }

    /**
     * Follows the keys through nested objects and returns the last one's value as text. A null
     * object, a missing key or a JSON null gives null.
     */
    public static String manageString(JSONObject json, String... keys) {
        JSONObject object = json;
        for (int i = 0; i < keys.length - 1 && object != null; i++) {
            object = object.optJSONObject(keys[i]);
        }
        String key = keys[keys.length - 1];
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /**
     * Numbers and numeric strings are read; anything else gives -1.
     */
    public static int manageInt(JSONObject json, String key) {
        return manageInt(json, key, -1);
    }

    public static int manageInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    /**
     * Numbers and numeric strings are read; anything else gives -1.
     */
    public static long manageLong(JSONObject json, String key) {
        return json == null ? -1L : json.optLong(key, -1L);
    }

    /**
     * Booleans and "true"/"false" strings are read; anything else gives the default.
     */
    public static boolean manageBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }
}
