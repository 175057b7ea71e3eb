/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the real one needs Google Play
 * services and a Firebase project, which no machine here has. Topic subscriptions do nothing;
 * no message ever arrives.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
