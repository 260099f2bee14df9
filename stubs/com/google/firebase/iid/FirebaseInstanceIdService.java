// Stand-in for Firebase's FirebaseInstanceIdService: an intent with the action
// com.google.firebase.INSTANCE_ID_EVENT calls onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            // This stub calls onTokenRefresh on the starting thread; Firebase uses a background
            // thread.
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
