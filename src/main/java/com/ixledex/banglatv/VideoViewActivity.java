/*
 * Plays one channel's HLS stream full screen with ExoPlayer. onCreate reads the channel Item from
 * the "channel" extra and turns its url into streamUrl by stripping the wrapper characters and
 * Base64-decoding the rest as UTF-8. Each onResume re-applies the immersive flags, keeps the
 * screen on and builds a fresh player through startPlayback. onPause stops the player and onStop
 * releases it. Returning to the activity therefore always prepares the stream again from the start
 * rather than continuing the old player.
 */
package com.ixledex.banglatv;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import com.app.banglatv.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.model.Item;

import java.io.UnsupportedEncodingException;

public class VideoViewActivity extends AppCompatActivity implements PlaybackControlView.VisibilityListener {

    SimpleExoPlayerView playerView;
    TrackSelector trackSelector;
    LoadControl loadControl;
    /**
     * The player is created in startPlayback and is either released there on the next resume or
     * released and nulled in onStop.
     */
    private SimpleExoPlayer player;
    String streamUrl;
    Item channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        View content = getWindow().getDecorView();
        // Immersive sticky hides both the status and navigation bars; a swipe shows them only
        // briefly before they hide again.
        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        // This lets the window draw past the screen decorations, so the video can fill the area
        // the hidden bars used.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        channel = (Item)getIntent().getSerializableExtra("channel");
        decodeStreamUrl();
    }

    private void decodeStreamUrl() {
        try {
            // the Base64 payload is wrapped in two extra characters at each end
            Messages.logTagged("base64", channel.getUrl().substring(2, channel.getUrl().length() - 2));
            byte[] valueDecoded = Base64.decode(channel.getUrl().substring(2, channel.getUrl().length() - 2), Base64.DEFAULT);
            streamUrl = null;
            try {
                // Java always supports UTF-8, so the inner catch is not expected to run.
                streamUrl = new String(valueDecoded, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayback() {
        // a resume without a stop finds the paused player still there: release it before the new one
        if (player != null) {
            player.release();
        }
        // A Handler made without arguments binds to the calling thread's looper, here the main
        // thread, which is where the media source would post its events; the event listener passed
        // below is null.
        Handler mainHandler = new Handler();
        // One bandwidth meter feeds both the data source and the adaptive track selection, so
        // throughput measured while downloading drives which HLS variant is chosen.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(VideoViewActivity.this, trackSelector, loadControl);
        playerView = (SimpleExoPlayerView)findViewById(R.id.vvVideo);
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        // The user agent string combines the given name with the app's package and version
        // information through Util.getUserAgent.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);

        HlsMediaSource videoSource =
                new HlsMediaSource(Uri.parse(streamUrl),
                        dataSourceFactory,
                        mainHandler,
                        null);

        // prepare starts loading the source; setPlayWhenReady(true) then begins playback as soon
        // as enough is buffered, with no user action needed.
        player.prepare(videoSource);

        player.setPlayWhenReady(true);
        // Every callback in this listener has an empty body, so player events, errors included,
        // get no reaction in this activity.
        player.addListener(new Player.EventListener() {


            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters params) {

            }
        });
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI flags set in onCreate can be cleared while the activity is away, so they are
        // set again on every resume.
        View content = getWindow().getDecorView();
        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The screen is kept on only while the activity is in the foreground; onPause clears this
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player!=null) {
            // stop keeps the player object alive, so if onStop does not follow, the next
            // startPlayback releases it before building a new one.
            player.stop();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(player != null) {
            player.release();
            // Nulling the field makes the next startPlayback skip its release and onPause skip its
            // stop.
            player = null;
            trackSelector = null;
        }
    }
}
