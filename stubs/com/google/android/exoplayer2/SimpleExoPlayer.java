// Stand-in for ExoPlayer 2.7's SimpleExoPlayer: prepare fetches the source's address off the main
// thread, then reports on the main looper ready (state 3) or an ExoPlaybackException; nothing is
// reported after h() (stop) or i() (release). It decodes and renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SimpleExoPlayer implements i_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<i_2.a> listeners = new ArrayList<>();
    private boolean playWhenReady, stopped;
    private int playbackState = 1;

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
                        if (stopped) return;
                        playbackState = error == null ? 3 : 1;
                        for (i_2.a listener : listeners) {
                            if (error == null) listener.onPlayerStateChanged(playWhenReady, 3);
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

    // setPlayWhenReady
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    // addListener
    public void a(i_2.a listener) {
        listeners.add(listener);
    }

    // stop
    public void h() {
        stopped = true;
        playbackState = 1;
    }

    // release
    public void i() {
        h();
        listeners.clear();
    }
}
