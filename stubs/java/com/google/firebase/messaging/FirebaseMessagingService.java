package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's service (the push server is not rebuilt): an android Service whose
 * onMessageReceived gets each push message delivered to it.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null in this stub, unlike the SDK's service, which returns its own binder.
        return null;
    }
}
