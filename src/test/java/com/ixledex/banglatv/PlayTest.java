/*
 * Robolectric tests of playback from the details screen. They cover a live channel playing in the
 * app's own player and a flagged channel handed to an external player once its package is
 * installed. They also cover a video's details and its hand-off to the video app, including the
 * install prompt and retry. App.install makes a package present, which lets the test drive the
 * app's choice between prompting and launching.
 */
package com.ixledex.banglatv;

import static com.ixledex.banglatv.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.banglatv.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * These are package names the app looks for. Installing one switches the app from asking for
     * an install to launching it.
     */
    static final String YOUTUBE = "com.google.android.youtube", MX = "com.mxtech.videoplayer.ad";

    @Test
    public void channelPlaysInTheApp() throws Exception {
        App.play(App.channel(0));
        final SimpleExoPlayerView view = (SimpleExoPlayerView) App.next().findViewById(R.id.vvVideo);
        // 3 is ExoPlayer's Player.STATE_READY, so the test waits until the stream is ready to
        // play.
        App.await(() -> view.getPlayer().getPlaybackState() == 3);
        assertEquals(3, view.getPlayer().getPlaybackState());
    }

    @Test
    public void flaggedChannelPlaysInMxPlayerOnceInstalled() throws Exception {
        DetailsActivity details = App.channel(2);
        App.play(details);
        // Without the package, pressing play shows a dialog asking to install it instead of
        // starting anything.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.install_mx), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        App.install(MX);
        // The second press, now with the package present, starts an intent aimed at that package
        // with the stream address as its data.
        details.findViewById(R.id.btnPlay).performClick();
        Intent mx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MX, mx.getPackage());
        assertEquals("http://media.example/AndroidTV/streams/sports.m3u8", mx.getDataString());
    }

    @Test
    public void videoShowsItsDetailsAndPlaysInYouTube() throws Exception {
        DetailsActivity details = App.video(0, 0);
        assertTrue(text(details, R.id.txtMvUpName).endsWith("Folk Studio"));
        assertTrue(text(details, R.id.txtMvDate).endsWith("2018-03-02"));
        assertTrue(text(details, R.id.txtMvCategory).endsWith("Music"));
        assertTrue(text(details, R.id.txtMvTitle).endsWith("River Song"));
        // The rating is compared exactly, with zero tolerance.
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.rb)).getRating(), 0f);

        App.install(YOUTUBE);
        App.play(details);
        // The started screen exposes the video id as the text of youtube_view.
        assertEquals("Rv7sOng0001", text(App.next(), R.id.youtube_view));
    }

    @Test
    public void missingYouTubeAppOffersTheInstallAndRetries() throws Exception {
        // The screen is started directly with a "yid" extra and no video app installed, so the
        // install dialog appears at once.
        final FullScreenVideoActivity video = (FullScreenVideoActivity) App.start(
                new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class).putExtra("yid", "EvTea000004"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        App.install(YOUTUBE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.await(() -> shadowOf(video).peekNextStartedActivityForResult() != null);
        // This returns the started activity's result with code 0, after which the screen retries
        // and shows the id.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("EvTea000004", text(video, R.id.youtube_view));
    }
}
