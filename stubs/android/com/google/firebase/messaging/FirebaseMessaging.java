// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which no registry here serves.
// It keeps the topics the app subscribes to; nothing is sent anywhere.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Only records here; library returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
