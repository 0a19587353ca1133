/*
 * Wraps a Volley request whose reply body is parsed into a JSONObject and handed to a listener,
 * with form parameters taken from a caller-supplied map. Callers build a map, for example with
 * getRecommendParams or the LockRequestUtils builders, and pass it to a constructor. Volley then
 * calls getParams while encoding the body, parseNetworkResponse on a worker thread, and
 * deliverResponse with the parsed object. Null values in the map are turned into empty strings
 * before encoding.
 */
package com.evralix.locklock.utils;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LockJSONObjectRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> listener;
	private Map<String, String> params;
	
	public LockJSONObjectRequest(String url, Map<String, String> params, Response.Listener<JSONObject> reponseListener,
			Response.ErrorListener errorListener) {
		// Keeps Volley's default retry policy. Volley builds a body from getParams only for POST
		// and PUT, so a params map is sent by POST; without one the request is a GET.
		super(params == null ? Method.GET : Method.POST, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
	}
	
	/**
	 * With zero retries and a backoff multiplier of 1.0, the second constructor gives each request
	 * exactly one attempt with a 20000 ms timeout.
	 */
	private static final int NN_DEFAULT_TIMEOUT_MS = 20 * 1000;
	/**
	 * The caller picks the HTTP method here. Unlike the other constructor, this one replaces
	 * Volley's default retry policy.
	 */
	public LockJSONObjectRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> reponseListener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
		// no retries
		setRetryPolicy(new DefaultRetryPolicy(
				NN_DEFAULT_TIMEOUT_MS,
				0,
				1.0f));
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The map returned is the caller's own map after checkParams has changed it, not a copy.
		return checkParams(params);
	}
	
	/**
	 * Changes the given map in place and returns the same object. For a HashMap like the ones
	 * built in this package, put on a key that already exists only replaces the value, so
	 * iterating entrySet does not fail while values are rewritten.
	 */
	private Map<String, String> checkParams(Map<String, String> map){
		//这个方式会遍历map里的所有的键值对
		for(Map.Entry<String, String> pair : map.entrySet()) {
			//如果值是空的，就把value置为""
			if (pair.getValue() == null) {
				map.put(pair.getKey(), "");
			}
		}
		return map;
		
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// The charset comes from the Content-Type header. When that header names none,
			// Volley's default charset is used.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Cache metadata is taken from the response headers. A body that is not a single JSON
			// object, such as a JSON array, throws JSONException and reaches the error listener as
			// a ParseError.
			result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		
		return result;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Volley calls this on the main thread once parsing has succeeded. The listener is not
		// checked for null.
		listener.onResponse(response);
	}
	
	/**
	 * Recommendations, cmd 43. appId is GLOBAL_APP_ID; package name, channel and app version are
	 * fixed literals here, not read from the installed app.
	 */
	public static Map<String, String>  getRecommendParams(String userID, int categoryId, String applist, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "43");
		params.put("wx_open_id", userID);
		params.put("type", Integer.toString(type));
		
		params.put("appId",Integer.toString(MyConstants.GLOBAL_APP_ID));
		params.put("category_id", Integer.toString(categoryId));

		params.put("callback", applist);
		params.put("package_name", "com");
		// This is the current time in milliseconds, so two otherwise identical calls still produce
		// different parameter maps.
		params.put("random", Long.toString(System.currentTimeMillis()));
		params.put("channel","open");
		params.put("app_version", "1.0.1");
		params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
		return params;
	}


}
