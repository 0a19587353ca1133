package com.evralix.locklock.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads server JSON. A missing key or a null object gives 0, "" or null.
 */
public class JSONUtil {

    public static JSONObject getJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static JSONObject getJSON(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key);
    }

    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    public static JSONObject getJSONByIndex(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
