// Stand-in for ExoPlayer 2.7's SimpleExoPlayer: prepare fetches the source's address off the main
// thread, then reports on the main looper ready (STATE_READY) or an ExoPlaybackException; nothing is
// reported after stop or release. It decodes and renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady, stopped;
    private int playbackState = STATE_IDLE;

    public void prepare(final MediaSource source) {
        final String address = source.getUri().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestProperty("User-Agent", source.getDataSourceFactory().getUserAgent());
                    InputStream input = connection.getInputStream();
                    input.close();
                } catch (Exception e) {
                    failure = new ExoPlaybackException(e);
                }
                final ExoPlaybackException error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // stop sets stopped and nothing clears it, so a prepare after stop reports
                        // nothing, unlike ExoPlayer, which can be prepared again after stop.
                        if (stopped) return;
                        // Jumps from idle straight to ready, unlike ExoPlayer, which reports
                        // buffering in between.
                        playbackState = error == null ? STATE_READY : STATE_IDLE;
                        for (Player.EventListener listener : listeners) {
                            if (error == null) listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                            else listener.onPlayerError(error);
                        }
                    }
                });
            }
        }).start();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void stop() {
        stopped = true;
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
    }
}
