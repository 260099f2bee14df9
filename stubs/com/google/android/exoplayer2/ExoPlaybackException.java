// Stand-in for ExoPlayer 2.7's ExoPlaybackException: the source could not be loaded.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
