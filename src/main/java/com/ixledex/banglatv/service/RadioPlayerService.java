package com.ixledex.banglatv.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.a.aa;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.banglatv.R;
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.r;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i.a;
import com.google.android.exoplayer2.i.c;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.i.h;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j.l;
import com.google.android.exoplayer2.j.n;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.y;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.w;
import com.ixledex.banglatv.Splash;
import com.ixledex.banglatv.model.Radio;

public class RadioPlayerService extends Service {

    Radio station;
    Intent intent;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    int serviceState = 0;
    h trackSelector;
    q loadControl;
    af player;

    public RadioPlayerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        intent = i;

        // The notification's Stop button sends this action back to the service, so stopping goes
        // through onDestroy.
        if (intent.getAction() != null && intent.getAction().contentEquals("STOP")) {
            stopSelf();
        } else {
            // The station must be set before listenForCalls, because the call-state callback reads
            // it to build the player.
            station = (Radio) intent.getSerializableExtra("exRadio");
            // Playback starts from this listener and not here. An idle call state leads to
            // preparePlayer.
            listenForCalls();
        }
        // The system does not recreate the service after killing it, so playback stops until a new
        // start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //broadcast action
    private void broadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    //exoplayer release
    private void releasePlayer() {
        if (player != null) {
            player.i();
            player = null;
            trackSelector = null;
        }
        // This broadcast is sent even when no player existed.
        broadcastAction("paused");
    }

    //exoplayer prepare
    private void preparePlayer() {
        Handler mainHandler = new Handler();
        l bandwidthMeter = new l();
        a.a_2 videoTrackSelectionFactory = new a.a_2(bandwidthMeter);
        trackSelector = new c(videoTrackSelectionFactory);
        loadControl = new e_2();
        player = j_2.a(this, trackSelector, loadControl);
        n dataSourceFactory = new n(this,
                y.a(this, "yourApplicationName"), bandwidthMeter);

        com.google.android.exoplayer2.g.h videoSource = new com.google.android.exoplayer2.g.h(Uri.parse(station.getStreamUrl()), dataSourceFactory, new c_2(),
                mainHandler, null);
        player.a(videoSource);
        player.a(true);

        player.a(new i_2.a() {
            @Override
            public void a(h_2 error) {
                broadcastAction("prepareerror");
            }

            @Override
            public void a() {

            }

            @Override
            public void a(ag ag, Object o, int i) {

            }

            @Override
            public void a(r g, g g1) {

            }

            @Override
            public void a(w w) {

            }

            @Override
            public void a(boolean b) {

            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // 3: player is ready
                if (playbackState == 3) {
                    showForegroundNotification();
                    broadcastAction("playing");
                }
            }

            @Override
            public void b(boolean b) {

            }

            @Override
            public void b(int i) {

            }

            @Override
            public void a(int i) {

            }
        });
    }

    private void showForegroundNotification() {
        Intent broadcastIntent = new Intent(this, RadioPlayerService.class);
        broadcastIntent.setAction("STOP");
        // This uses the same request code 0 as the activity intent below. They do not collide
        // because one is a service PendingIntent and the other an activity PendingIntent.
        PendingIntent ppIntent = PendingIntent.getService(this, 0,
                broadcastIntent, 0);
        aa.d mBuilder =
                new aa.d(this, "1")
                        .a(R.drawable.ic_radio_black_24dp)
                        .a(getResources().getString(R.string.listening))
                        .b(station.getName())
                        .a(android.R.drawable.ic_lock_power_off, "Stop", ppIntent)
                        .a(true);

        Intent intent = new Intent(this, Splash.class);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.a(pIntent);

        Notification notification = mBuilder.a();
        startForeground(1234, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is removed before the player is released, so a later idle call state cannot
        // prepare a new player after destruction.
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        releasePlayer();
    }

    //listen for incoming calls
    private void listenForCalls() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Log.e("PhonState", "Changed");
                // Ringing and off-hook both release the player. Returning to idle builds a new one
                // from the stored station.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("PhonState", "Ringing");
                    releasePlayer();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    Log.e("PhonState", "Idle");
                    preparePlayer();
                }else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Log.e("PhonState", "Dialing");
                    releasePlayer();
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        };
        telephonyManager =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Without a TelephonyManager no listener is registered, and the player is never prepared.
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
}
