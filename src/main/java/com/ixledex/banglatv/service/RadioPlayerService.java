/*
 * Plays a radio station's stream in a background service and pauses it during phone calls. Each
 * start command either stops the service (action "STOP") or reads a Radio from the "exRadio" extra
 * and registers a call-state listener. Playback is started only from that listener's idle
 * callback, where preparePlayer builds an ExoPlayer for the station's stream URL. Ringing,
 * off-hook and onDestroy release the player and broadcast "paused". Reaching the ready state
 * broadcasts "playing" and puts the service in the foreground with a notification whose Stop
 * action sends "STOP" back here.
 */
package com.ixledex.banglatv.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.banglatv.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.ixledex.banglatv.Splash;
import com.ixledex.banglatv.model.Radio;

public class RadioPlayerService extends Service {

    Radio station;
    Intent intent;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    int serviceState = 0;
    TrackSelector trackSelector;
    LoadControl loadControl;
    SimpleExoPlayer player;

    public RadioPlayerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only through start commands; binding to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        intent = i;

        // The null check keeps a start intent without an action from throwing here; such intents
        // count as play requests.
        if (intent.getAction() != null && intent.getAction().contentEquals("STOP")) {
            stopSelf();
        } else {
            // preparePlayer and the notification both read this station, so a play request must
            // carry a Radio under this key.
            station = (Radio) intent.getSerializableExtra("exRadio");
            listenForCalls();
        }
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
            player.release();
            // Clearing the reference lets preparePlayer and a second release skip an instance that
            // is already released.
            player = null;
            trackSelector = null;
        }
        // The "paused" broadcast is sent even when no player existed, for example when the service
        // is destroyed before any call-state callback.
        broadcastAction("paused");
    }

    //exoplayer prepare
    private void preparePlayer() {
        // a player of an earlier start or idle state is released before the new one replaces it
        if (player != null) {
            player.release();
        }
        // A Handler built without arguments uses the looper of the thread that calls
        // preparePlayer, so that thread must have one.
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // The track selector and the data source share one bandwidth meter, so measured download
        // rates feed the adaptive track choice.
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);

        // A null event listener means load events are not observed; playback failures still arrive
        // through the player listener added below.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(station.getStreamUrl()), dataSourceFactory, new DefaultExtractorsFactory(),
                mainHandler, null);
        player.prepare(videoSource);
        // Playback begins by itself once enough data is buffered, which produces the STATE_READY
        // callback that shows the notification.
        player.setPlayWhenReady(true);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A playback error is only broadcast; the failed player stays in place until the
                // next release or prepare.
                broadcastAction("prepareerror");
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // STATE_READY can be reached again after rebuffering, so the notification and the
                // "playing" broadcast may repeat for one stream.
                if (playbackState == Player.STATE_READY) {
                    showForegroundNotification();
                    broadcastAction("playing");
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
        });
    }

    private void showForegroundNotification() {
        Intent broadcastIntent = new Intent(this, RadioPlayerService.class);
        broadcastIntent.setAction("STOP");
        // Tapping Stop delivers a "STOP" start command, which calls stopSelf, and onDestroy then
        // releases the player and unregisters the listener.
        PendingIntent ppIntent = PendingIntent.getService(this, 0,
                broadcastIntent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "1")
                        .setSmallIcon(R.drawable.ic_radio_black_24dp)
                        .setContentTitle(getResources().getString(R.string.listening))
                        .setContentText(station.getName())
                        .addAction(android.R.drawable.ic_lock_power_off, "Stop", ppIntent)
                        .setAutoCancel(true);

        Intent intent = new Intent(this, Splash.class);

        // FLAG_UPDATE_CURRENT keeps one pending intent for Splash and refreshes its extras rather
        // than creating another.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);

        // Android 8 and later refuse a foreground notification whose channel does not exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("1", getString(R.string.listening), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = mBuilder.build();
        // The notification id is fixed, so repeated ready states replace the existing notification
        // instead of adding new ones.
        startForeground(1234, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(telephonyManager != null){
            // Unregistering first stops an idle callback from preparing a new player after the
            // service is gone.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        releasePlayer();
    }

    //listen for incoming calls
    private void listenForCalls() {
        // the listener of an earlier start is removed before a new one is registered
        if (telephonyManager != null) {
            // Without this, every play request would leave another listener registered, and each
            // of them would build its own player on idle.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Log.e("PhonState", "Changed");
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("PhonState", "Ringing");
                    // Ringing and off-hook both drop the player, and idle builds a fresh one, so
                    // after a call the stream restarts rather than resuming.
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

        // If no telephony manager is available, no listener is registered, and no player is ever
        // prepared for this start.
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
}
