// Stand-in for Firebase Cloud Messaging's RemoteMessage, which no registry here serves:
// a push message holding a notification with its body text.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String body) {
        notification = new Notification(body);
    }

    /**
     * Never null, unlike library data-only messages.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
