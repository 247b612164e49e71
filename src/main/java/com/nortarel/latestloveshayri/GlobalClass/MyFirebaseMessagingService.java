/*
 * Turns incoming Firebase messages that carry a notification part into a local system
 * notification, whose text is the message body and whose tap opens MainActivity.
 * onMessageReceived() logs the sender, checks for the notification part and passes its body to
 * showNotification(). showNotification() builds the tap intent, picks the default notification
 * sound and posts the notification.
 */
package com.nortarel.latestloveshayri.GlobalClass;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private void showNotification(String msg) {

        Intent notifyIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP makes an existing MainActivity come forward by clearing the activities above
        // it instead of stacking a new copy.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once. Request code 0 is the same for
        // every message.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Love Shayri")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A message with only a data payload has no notification part, and nothing is shown.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }
}
