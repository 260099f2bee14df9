// Stand-in for ExoPlayer 2.7's ExoPlayer interface, under the name the code gives it, with its
// event listener a.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface i_2 {

    interface a {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void a(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void a(int repeatMode);

        void b(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void b(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void a();
    }
}
