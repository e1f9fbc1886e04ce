/*
 * Tests the Firebase path inside the app. A new token from MyFirebaseMessagingService reaches
 * MainActivity's user and subscribes it to the "global" topic. A pushed message shows a toast.
 * Pausing and then resuming the activity removes the notifications it has posted.
 */
package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import garsaza.com.tiket2.firebaseservice.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTestBase {

    @Test
    public void tokenReachesUserAndMessageShowsToastAndResumeClearsNotifications() {
        startActivity();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        // The service sends local broadcasts, and idling the main looper delivers them to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", activity.userClass.TOKENID);
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("global"));

        service.onMessageReceived(new RemoteMessage("Lomba dimulai"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notification: Lomba dimulai", ShadowToast.getTextOfLatestToast());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Posts one notification so the resume step has something to clear.
        manager.notify(1, new Notification.Builder(activity, "tiket").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());
    }
}
