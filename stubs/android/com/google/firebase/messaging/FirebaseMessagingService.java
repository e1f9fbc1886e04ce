// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves.
// The messaging host drives it by calling onNewToken and onMessageReceived; it binds to nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
