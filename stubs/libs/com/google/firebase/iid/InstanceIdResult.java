/*
 * Stand-in for Firebase instance id (com.google.firebase.iid, not served here): the result of
 * FirebaseInstanceId.getInstanceId, holding the push token.
 */
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
