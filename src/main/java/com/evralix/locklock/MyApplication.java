/*
 * Keeps a static reference to itself from onCreate so the static preference accessors, WeiXinUtils
 * and WXEntryActivity can reach the application context; they all depend on onCreate having run
 * first. Network work goes through one Volley queue created on first use, and the image loader is
 * built on that same queue.
 */
package com.evralix.locklock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.utils.MyConstants;

/**
 * The app's Application: the shared preference file, one Volley request queue with its image
 * loader, and the lock service, which it starts when the app starts.
 */
public class MyApplication extends com.my.viewflipper.MyApplication {
    /**
     * Null until onCreate runs, so getSharedPreferences and getInstance callers need the
     * application to be created first.
     */
    private static MyApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs each time the application process is created, before any screen opens, so the lock
        // service is up even when no activity is launched.
        startService(new Intent(this, WatchdogService.class));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return instance.getSharedPreferences(MyConstants.PREFERENCE_FILE, MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * Synchronized so two threads asking at once cannot each create their own queue; the first
     * caller builds it and later callers reuse it.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * The tag groups requests so Volley's cancelAll(tag) can drop them together.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public ImageLoader getVolleyImageLoader() {
        if (imageLoader == null) {
            // Without a sizeOf override, LruCache counts entries, so at most 20 bitmaps are kept
            // and the least recently used is evicted first.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
