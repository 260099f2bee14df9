/*
 * Application subclass that exposes itself through a static instance set in onCreate and holds one
 * Volley request queue, created on first use. addToRequestQueue tags each request with the class
 * name, so all of them can be reached as a group through that tag.
 */
package com.ixledex.banglatv;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class GlobalData extends Application {
    public static final String TAG = GlobalData.class.getSimpleName();

    private RequestQueue requestQueue;
    private static GlobalData instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized GlobalData getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
