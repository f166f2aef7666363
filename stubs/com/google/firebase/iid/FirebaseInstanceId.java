/* Stand-in for Firebase's instance id service: the token is made on the device and kept for the run. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Random UUID here; Firebase's token comes from its servers.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
