// Plain stand-in for Firebase's FirebaseInstanceIdService (no Firebase service here), for this build.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Subclasses handle a new token in onTokenRefresh; nothing here refreshes the token. */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
