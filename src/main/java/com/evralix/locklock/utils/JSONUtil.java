package com.evralix.locklock.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads server JSON, with the ad library's readers where they are the same. A missing key or a
 * null object gives 0, "" or null.
 */
public class JSONUtil {

    public static JSONObject getJSON(String json) {
        return com.my.viewflipper.util.JSONUtil.getJSON(json);
    }

    public static JSONObject getJSON(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static int getInt(JSONObject object, String key) {
        return com.my.viewflipper.util.JSONUtil.getInt(object, key);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key);
    }

    public static String getString(JSONObject object, String key) {
        return com.my.viewflipper.util.JSONUtil.getString(object, key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    public static JSONObject getJSONByIndex(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
