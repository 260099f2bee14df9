package com.ixledex.banglatv;

import android.app.Application;

import com.a.a.a.l;
import com.a.a.m;

public class GlobalData extends Application {
    public static final String TAG = GlobalData.class.getSimpleName();

    private m requestQueue;
    private static GlobalData instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized GlobalData getInstance() {
        return instance;
    }

    public m getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = l.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(com.a.a.l<T> req) {
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

}
