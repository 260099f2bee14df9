/*
 * Robolectric tests of the radio player, where a station sheet opened from the start screen drives
 * RadioPlayerService. They check the foreground notification, the state broadcasts and the
 * reaction to phone calls. The test environment does not start services by itself, so play takes
 * the intent the sheet asked to start and runs the service from it. State changes are sent as
 * broadcasts, which sent counts, and they show up as the play button's background, which the tests
 * wait on.
 */
package com.ixledex.banglatv;

import static com.ixledex.banglatv.App.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.app.banglatv.R;
import com.ixledex.banglatv.fragment.RadioPlayerFragment;
import com.ixledex.banglatv.model.Radio;
import com.ixledex.banglatv.service.RadioPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    // presses play on the sheet and starts the service as the system does on its request
    static ServiceController<RadioPlayerService> play(RadioPlayerFragment sheet) {
        // The press comes first because the sheet's click records the service start that
        // getNextStartedService returns.
        sheet.getView().findViewById(R.id.bPlayStop).performClick();
        return Robolectric.buildService(RadioPlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    static RadioPlayerFragment station(Splash splash, int position) {
        App.tap(list(splash, R.id.rcvRadios), position);
        // show() commits the dialog asynchronously, and idling the main looper lets
        // findFragmentByTag find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (RadioPlayerFragment) splash.getSupportFragmentManager().findFragmentByTag("radio");
    }

    @Test
    public void stationPlaysInTheForegroundUntilStopped() throws Exception {
        RadioPlayerFragment sheet = station(App.launch(), 0);
        final View button = sheet.getView().findViewById(R.id.bPlayStop);
        ServiceController<RadioPlayerService> service = play(sheet);
        App.await(() -> App.background(button) == R.drawable.ic_pause_black_24dp);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("City FM", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification carries a Stop action first, and the last test fires it.
        assertEquals("Stop", notification.actions[0].title.toString());
        NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel must exist for the id the notification names, as Android requires
        // from Oreo on.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));

        // Destroying the service must turn the button back to the play icon.
        service.destroy();
        App.await(() -> App.background(button) == R.drawable.ic_play_arrow_black_24dp);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, App.background(button));
    }

    // how many broadcasts of this action the app has sent
    static long sent(String action) {
        // This counts every broadcast with that action sent so far in the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }

    @Test
    public void secondStartLeavesOnePlayerAndOneCallListener() throws Exception {
        Splash splash = App.launch();
        RadioPlayerFragment sheet = station(splash, 0);
        final View button = sheet.getView().findViewById(R.id.bPlayStop);
        ServiceController<RadioPlayerService> service = play(sheet);
        // the first player may be ready already; after the second start only the new one may report
        final long first = sent("playing");
        // Start id 2 repeats the start on the same service instance, as a second play request
        // would.
        service.startCommand(0, 2);
        App.await(() -> sent("playing") > first);
        // a player left unreleased reports ready too, within a second on this machine
        final long end = System.currentTimeMillis() + 1000;
        App.await(() -> sent("playing") > first + 1 || System.currentTimeMillis() > end);
        // Exactly one new "playing" broadcast after the second start shows that the first player
        // no longer reports.
        assertEquals(first + 1, sent("playing"));
        assertEquals(R.drawable.ic_pause_black_24dp, App.background(button));

        service.destroy();
        TelephonyManager phone = (TelephonyManager) splash.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Only one "paused" broadcast in the whole test is allowed after the call rings, so only
        // one call listener can have reacted.
        assertEquals(1, sent("paused"));
    }

    @Test
    public void failingStreamCallsAndTheStopAction() throws Exception {
        final Splash splash = App.launch();
        Bundle args = new Bundle();
        // A station whose stream fails to play is built by hand and shown under its own tag.
        args.putSerializable("exRadio", new Radio("Gone FM", "", "http://media.example/AndroidTV/streams/gone.mp3"));
        RadioPlayerFragment gone = new RadioPlayerFragment();
        gone.setArguments(args);
        gone.show(splash.getSupportFragmentManager(), "gone");
        shadowOf(Looper.getMainLooper()).idle();
        final TextView title = (TextView) gone.getView().findViewById(R.id.txtRadio);
        ServiceController<RadioPlayerService> failing = play(gone);
        // A failing stream replaces the sheet's title with the error_occured text.
        App.await(() -> title.getText().toString().equals(splash.getString(R.string.error_occured)));
        assertEquals(splash.getString(R.string.error_occured), title.getText().toString());
        // The failing service and its sheet are stopped before the next station, so they cannot
        // affect it.
        failing.destroy();
        gone.dismiss();

        RadioPlayerFragment sheet = station(splash, 1);
        final View button = sheet.getView().findViewById(R.id.bPlayStop);
        ServiceController<RadioPlayerService> service = play(sheet);
        App.await(() -> App.background(button) == R.drawable.ic_pause_black_24dp);
        TelephonyManager phone = (TelephonyManager) splash.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and returning to idle resumes it; both are seen on the
        // button icon.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        App.await(() -> App.background(button) == R.drawable.ic_play_arrow_black_24dp);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, App.background(button));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        App.await(() -> App.background(button) == R.drawable.ic_pause_black_24dp);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The Stop action's saved intent is sent to the same service as a new start, after which
        // the service stops itself.
        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
