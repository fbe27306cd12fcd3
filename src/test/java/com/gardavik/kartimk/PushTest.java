/*
 * Tests of push-token registration and push handling. They create the Firebase services with
 * Robolectric and call onTokenRefresh and onMessageReceived directly. The token path is checked in
 * shared preferences and in BackendServer's recipients. The push path is checked through the
 * activity's badge or, when no activity is alive, through posted notifications. A notification's
 * tap is replayed by building BaseActivity from the intent saved in its PendingIntent.
 */
package com.gardavik.kartimk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.EventDetailsFragment;
import com.gardavik.kartimk.GCM.FirebaseInstanceTokenService;
import com.gardavik.kartimk.GCM.FirebaseMessageHandler;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.Input.GoogleNotificationInput;
import com.gardavik.kartimk.Models.Input.UpdatePushNotificationTokenModelInput;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.GcmService;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token and the ticket and event pushes, delivered as Firebase would. */
public class PushTest extends AppTest {

    /**
     * The key is a string resource, and null means no token has been stored.
     */
    static String storedToken() {
        return KartiMKApplication.sharedPref.getString(
                KartiMKApplication.getInstance().getString(R.string.firebase_token_prefs), null);
    }

    @Test
    public void tokenIsRegisteredFirstAndUpdatedWhenItChanges() {
        String token = FirebaseInstanceId.getInstance().getToken();
        FirebaseInstanceTokenService service = Robolectric.buildService(FirebaseInstanceTokenService.class).create().get();
        // Nothing is stored yet, so the refresh registers the current token, then stores it once
        // the server accepts it.
        service.onTokenRefresh();
        waitFor(() -> token.equals(storedToken()));
        assertTrue(BackendServer.notificationRecipients().contains(token));

        // the token changes: the server and the device hold the old one, which the new one replaces
        JsonObject change = new JsonObject();
        // The server's recipient is replaced with "old-token", and the device's preferences are
        // set to match, so both now hold a token other than the current one.
        change.addProperty("OldToken", token);
        change.addProperty("NewToken", "old-token");
        BackendServer.call("UpdateNotificationRecipient", change);
        KartiMKApplication.sharedPref.edit().putString(
                KartiMKApplication.getInstance().getString(R.string.firebase_token_prefs), "old-token").commit();
        // The stored "old-token" differs from the current token, so the refresh sends an update.
        // Afterwards the server holds only the current token.
        service.onTokenRefresh();
        waitFor(() -> token.equals(storedToken()));
        assertEquals(Collections.singleton(token), BackendServer.notificationRecipients());
    }

    /** Counts the errors; a success fails the test. */
    static IResponseCallback errors(int[] count) {
        // A one-element array is used so the callback can increase the count.
        return new IResponseCallback() {
            @Override public void onSuccess(Object data) { throw new AssertionError("success"); }
            @Override public void onError(CustomError e) { count[0]++; }
        };
    }

    @Test
    public void refusedRegistrationAndUpdateReachOnError() throws Exception {
        int[] errors = new int[1];
        // no token yet: the server answers 409
        new GcmService().registerGoogleNotificationRecipient(new GoogleNotificationInput(null), errors(errors));
        // The update is sent with a null second argument and also ends in onError, so 2 errors are
        // expected.
        new GcmService().updateNotificationRecipient(new UpdatePushNotificationTokenModelInput("old-token", null, 2), errors(errors));
        waitFor(() -> errors[0] == 2);
    }

    /**
     * The data map holds the keys the handler reads. The type values used here are "1" for an
     * event push, "2" for a ticket push and "3" for neither.
     */
    static void push(String type, String parameter) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Карти");
        data.put("message", "Порака");
        data.put("sound", "default");
        data.put("parameter", parameter);
        data.put("type", type);
        Robolectric.buildService(FirebaseMessageHandler.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification, checked to be posted on a channel that exists, and the activity its tap opens. */
    static BaseActivity tap(Notification notification) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notification.getChannelId());
        // The channel must exist in the NotificationManager, because a notification on a missing
        // channel would not appear on newer Android.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The shadow recovers the intent saved in the PendingIntent, and setup takes the activity
        // through its lifecycle with that intent.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    @Test
    public void ticketPushMarksTheTicketsTabWhileTheAppRuns() throws Exception {
        BaseActivity activity = launch();
        push("2", "1001");
        TextView badge = activity.findViewById(R.id.tvNotificationTicketCounter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notificationContainerTicket).getVisibility());
        // While the app runs, a ticket push only marks the tickets tab with "!" and posts no
        // notification.
        assertEquals("!", badge.getText().toString());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void ticketPushWithoutTheAppNotifiesAndItsTapOpensTheTicketsTab() {
        // With the flag false, the handler treats the app as not running and posts a notification.
        BaseActivity.isAppAlive = false;   // no BaseActivity running
        push("2", "1001");
        assertEquals(1, notifications().size());
        BaseActivity activity = tap(notifications().get(0));
        waitFor(() -> activity.tabHost.getCurrentTab() == 2);
        assertEquals("Tickets", activity.tabHost.getCurrentTabTag());
        push("3", "1001");   // neither a ticket nor an event push
        // A type "3" push posts nothing, so the count stays at 1.
        assertEquals(1, notifications().size());
    }

    @Test
    public void eventPushNotifiesAndItsTapOpensTheEventDetails() {
        push("1", "3");
        waitFor(() -> notifications().size() == 1);
        BaseActivity activity = tap(notifications().get(0));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("EventDetails") != null);
        EventDetailsFragment details = (EventDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("EventDetails");
        // An event push carries the event id as its parameter, and the opened details get that
        // event under the "EventObject" argument.
        assertEquals("3", ((Event) details.getArguments().getSerializable("EventObject")).Id);
    }
}

