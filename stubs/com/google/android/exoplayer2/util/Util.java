// Stand-in for ExoPlayer 2.7's Util.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {

    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app version and ExoPlayer library tag that ExoPlayer's user agent
        // carries.
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
