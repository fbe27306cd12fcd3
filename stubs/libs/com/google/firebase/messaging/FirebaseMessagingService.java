// Plain stand-in for Firebase's FirebaseMessagingService (no Firebase service here), for this build.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Subclasses handle a push in onMessageReceived; here a caller delivers it directly. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
