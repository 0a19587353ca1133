/*
 * Null-tolerant JSON readers: getJSON turns bad or null text into null, and every getter treats a
 * null object as empty, giving 0, "" or null, so calls can be chained without checks.
 */
package com.my.viewflipper.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据的JSON读取工具类，缺少的键得到0、""或null
 */
public class JSONUtil {

	public static JSONObject getJSON(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static String getString(JSONObject object, String key) {
		return object == null ? "" : object.optString(key);
	}

	public static int getInt(JSONObject object, String key) {
		return object == null ? 0 : object.optInt(key);
	}

	public static JSONObject[] getJSONArray(JSONObject object, String key) {
		JSONArray array = object == null ? null : object.optJSONArray(key);
		if (array == null) {
			return null;
		}
		JSONObject[] objects = new JSONObject[array.length()];
		for (int i = 0; i < objects.length; i++) {
			// optJSONObject leaves null in any slot whose element is not an object, so [{},1]
			// gives an array of two whose second entry is null.
			objects[i] = array.optJSONObject(i);
		}
		return objects;
	}
}
