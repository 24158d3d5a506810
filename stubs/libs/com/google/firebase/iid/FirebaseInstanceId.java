/*
 * Stand-in for Firebase instance id (com.google.firebase.iid, not served here; the real one
 * registers with Google's servers): the push token of this app. The token is made on the device,
 * a random UUID made on first use and kept for the life of the process, and handed back through a
 * completed Task from the served play-services-tasks (its listeners run on the main looper).
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
