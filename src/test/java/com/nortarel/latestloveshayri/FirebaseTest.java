/*
 * Tests the two Firebase services by building each one under Robolectric and calling startCommand
 * with an Intent whose extras stand for the push message. Posted notifications are then read from
 * the NotificationManager shadow, and the token message from ShadowLog.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.GlobalClass.MyFirebaseInstanceIDService;
import com.nortarel.latestloveshayri.GlobalClass.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class FirebaseTest extends AppTestCase {

    @Test
    public void pushMessagePostsLoveShayriNotificationThatOpensMainActivity() {
        // The "body" extra is what turns the message into a visible notification, and its text
        // becomes the notification text.
        Intent message = new Intent().putExtra("from", "sender-1").putExtra("body", "New shayri for you");
        // create() followed by startCommand hands the message Intent to the service as a started
        // command.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 0);
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so a repeated post would also fail the test.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Love Shayri", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New shayri for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved Intent of the PendingIntent shows which screen a tap on the notification
        // opens.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // Without a "body" extra, the same delivery must post nothing.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("from", "sender-1"))
                .create().startCommand(0, 0);
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 0);
        // The expected text uses FirebaseInstanceId's current token, so it matches whatever value
        // that returns in the test environment.
        String expected = "Refreshed token: " + FirebaseInstanceId.getInstance().getToken();
        // The test passes if any DEBUG entry under that tag carries exactly the expected text.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.type == Log.DEBUG && expected.equals(log.msg)));
    }
}
