package garsaza.com.tiket2.firebaseservice;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands the messaging token and push messages on to MainActivity through local broadcasts.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // MainActivity reads the token from here when "registrationComplete" arrives
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
        // apply() updates the in-memory preferences at once, so a receiver in this process can
        // read the token when the broadcast arrives.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        // Only the notification body is forwarded, under the extra "message"; the message's other
        // contents are dropped.
        pushNotification.putExtra("message", remoteMessage.getNotification().getBody());
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
