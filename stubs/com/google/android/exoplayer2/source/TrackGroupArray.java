// Stand-in for ExoPlayer 2.7's TrackGroupArray.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
