/*
 * Stand-in for Firebase's FirebaseInstanceId: the real one needs Google Play services. The
 * instance id and its token are made once per process from a random UUID.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The token here is a fresh UUID in each process, while Firebase keeps its id across
        // launches.
        return new Task<>(() -> id);
    }
}
