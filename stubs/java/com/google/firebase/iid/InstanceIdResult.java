/*
 * Stand-in for Firebase's InstanceIdResult (see FirebaseInstanceId): the instance's push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
