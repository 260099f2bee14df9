/*
 * Turns the data map of each incoming Firebase Cloud Messaging message into a status-bar
 * notification. The keys "image", "title", "text" and "youtube_id" are read from that map. A
 * non-blank image URL leads to a downloaded big-picture notification; otherwise a big-text one is
 * built. Text notifications use id 1 and picture notifications use id 2, so a new message replaces
 * the earlier one of the same kind instead of stacking.
 */
package com.ixledex.banglatv.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.banglatv.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixledex.banglatv.FullScreenVideoActivity;
import com.ixledex.banglatv.Splash;
import com.ixledex.banglatv.helper.Utils;

// Builds a notification from the data payload of an incoming message.
public class TheFireBaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    Log.d("MyFMService", "push"+ remoteMessage.getData());

    // The device's default notification sound is attached to both kinds of notification.
    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // The value is trimmed before the empty check below, so an image value of only spaces also
    // takes the text branch.
    final String imgUrl = remoteMessage.getData().get("image");

    // without an image a big text notification is shown, otherwise a big picture one
    if(imgUrl.trim().isEmpty()){

      // Tapping a text notification always opens the splash screen.
      Intent intent =  new Intent(this, Splash.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(this,
              0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationManager mNotifyMgr = (NotificationManager)
              this.getSystemService(NOTIFICATION_SERVICE);

      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.setBigContentTitle(remoteMessage.getData().get("title"));
      style.bigText(remoteMessage.getData().get("text"));

      // The collapsed view shows the same title and text that the expanded big-text style repeats
      // in full.
      Notification notification =
              new NotificationCompat.Builder(this)
                      .setStyle(style)
                      .setSmallIcon(R.drawable.ic_live_tv_black_24dp)
                      .setContentText(remoteMessage.getData().get("text"))
                      .setContentTitle(remoteMessage.getData().get("title"))
                      .setAutoCancel(true)
                      .setContentIntent(pendingIntent)
                      .setSound(sound)
                      .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_tv_black_24dp))
                      .setPriority(NotificationCompat.PRIORITY_MAX)
                      .build();

      // A fixed id of 1 means each new text message overwrites the previous text notification.
      mNotifyMgr.notify(1, notification);
    }else{

      // a message with a youtube id opens the video
      Intent intent;
      // An empty "youtube_id" sends the tap to the splash screen, the same target the text branch
      // uses.
      if(remoteMessage.getData().get("youtube_id").isEmpty()){
        intent =  new Intent(this, Splash.class);
      }else{
        intent =  new Intent(this, FullScreenVideoActivity.class);
        // The video id travels under "yid", and "push" marks that the video screen was opened from
        // a notification.
        intent.putExtra("yid", remoteMessage.getData().get("youtube_id"));
        intent.putExtra("push", true);
      }

      // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
      // its extras, so the latest message's video id wins.
      PendingIntent pendingIntent = PendingIntent.getActivity(this,
              0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      // loading image from URL
      Bitmap bitmap = Utils.downloadBitmap(imgUrl);

      NotificationManager mNotifyMgr = (NotificationManager)
              this.getSystemService(NOTIFICATION_SERVICE);

      // When expanded, the launcher icon replaces the large icon, and the message text appears as
      // the summary under the picture.
      NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
      style.setBigContentTitle(remoteMessage.getData().get("title"));
      style.setSummaryText(remoteMessage.getData().get("text"));
      style.bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
      style.bigPicture(bitmap);

      Notification notification =
              new NotificationCompat.Builder(this)
                      .setStyle(style)
                      .setSmallIcon(R.drawable.ic_live_tv_black_24dp)
                      .setContentTitle(remoteMessage.getData().get("title"))
                      .setContentText(remoteMessage.getData().get("text"))
                      .setAutoCancel(true)
                      .setContentIntent(pendingIntent)
                      .setSound(sound)
                      .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_tv_black_24dp))
                      .setPriority(NotificationCompat.PRIORITY_MAX)
                      .build();

      // A fixed id of 2 means each new picture message overwrites the previous picture
      // notification.
      mNotifyMgr.notify(2, notification);
    }
  }
}
