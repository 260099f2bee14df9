/*
 * Robolectric tests of push handling. A message delivered to TheFireBaseMessagingService becomes a
 * notification, plain or with a big picture, whose tap opens Splash or the video screen. A
 * refreshed Firebase token is saved through Utils. The push helper sends its data as string extras
 * of a messaging intent, then polls the notification manager until the expected id appears.
 */
package com.ixledex.banglatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixledex.banglatv.fcm.TheFireBaseInstanceIdService;
import com.ixledex.banglatv.fcm.TheFireBaseMessagingService;
import com.ixledex.banglatv.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // delivers a message with these data as Firebase does and waits for its notification
    static Notification push(final int id, String... data) throws Exception {
        // This routes requests through the test backend, which the image download in a message
        // needs.
        App.backend();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // data is read as key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // This builds the service and starts it with the message, as Firebase would deliver it.
        Robolectric.buildService(TheFireBaseMessagingService.class, message).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // id must match the one the service posts for this message, and the two tests expect 1 and
        // 2.
        App.await(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void messageBecomesANotificationOpeningTheApp() throws Exception {
        // A blank image and an empty video id give a text-only notification whose tap opens
        // Splash.
        Notification notification = push(1, "title", "Tonight", "text", "A new drama at nine", "image", " ", "youtube_id", "");
        assertEquals("A new drama at nine", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithImageAndVideoOpensTheVideoWhoseBackOpensTheApp() throws Exception {
        Notification notification = push(2, "title", "New video", "text", "River Song", "image",
                "http://media.example/AndroidTV/images/video.png", "youtube_id", "Rv7sOng0001");
        // With an image, the big picture style is used, and the downloaded bitmap keeps its 120 by
        // 90 size.
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(120, picture.getWidth());
        assertEquals(90, picture.getHeight());
        FullScreenVideoActivity video = (FullScreenVideoActivity) App.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("Rv7sOng0001", video.getIntent().getStringExtra("yid"));
        // Back from a video opened through a notification finishes that screen and starts Splash,
        // which the next two asserts check.
        video.onBackPressed();
        assertTrue(video.isFinishing());
        assertTrue(App.next() instanceof Splash);
    }

    @Test
    public void refreshedTokenIsSaved() {
        // The token refresh service stores the current instance id token, and Utils.getToken reads
        // it back.
        Robolectric.buildService(TheFireBaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = new Utils(RuntimeEnvironment.getApplication()).getToken();
        assertFalse(token.isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
    }
}
