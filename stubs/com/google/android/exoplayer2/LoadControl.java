// Stand-in for ExoPlayer 2.7's LoadControl.
package com.google.android.exoplayer2;

public interface LoadControl {
}
