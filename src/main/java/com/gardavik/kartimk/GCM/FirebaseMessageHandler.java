/*
 * Turns incoming Firebase data messages into in-app updates or system notifications.
 * onMessageReceived wraps each non-empty payload in a NotificationModel and branches on its type.
 * A ticket message goes to the running app through a shared list and an EventBus post when
 * BaseActivity reports the app alive, and becomes a system notification otherwise. An event
 * message first fetches the event by id, then shows a notification that carries the fetched Event.
 * Both builders open BaseActivity with extras under the key constants below and post on one
 * high-importance channel.
 */
package com.gardavik.kartimk.GCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Enums.NotificationTypeEnum;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.Input.EventDetailsInput;
import com.gardavik.kartimk.Models.NotificationModel;
import com.gardavik.kartimk.Notifiers.NotificationNotifier;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FirebaseMessageHandler extends FirebaseMessagingService {

  /**
   * Intent extra keys shared by both notification builders; whatever reads the launch intent must
   * use the same strings.
   */
  private static final String keyNotification = "keyNotification";
  private static final String TYPE_KEY = "type";
  private static final String orderID = "orderID";
  private static final String objectEvent = "EventObject";
  private static final String STRING_DEFAULT = "default";
  /**
   * The message being handled. getEventById keeps its own reference for the callback, as a later
   * message replaces this one.
   */
  NotificationModel notificationModel;
  /**
   * Channel settings used by both builders; from Android O a notification is shown only through a
   * registered channel, so the channel is registered before each notify.
   */
  String CHANNEL_ID ="my_channel_01";
  CharSequence name = "My Chanel";
  int importance = NotificationManager.IMPORTANCE_HIGH;

  private NotificationManager mNotificationManager;
  /**
   * Snapshot of BaseActivity.isAppAlive taken for the latest ticket message.
   */
  private boolean isAlive = false;

  @Override public void onMessageReceived(RemoteMessage remoteMessage) {
    // Messages with an empty data map are ignored entirely.
    if (remoteMessage.getData().size() > 0) {
      notificationModel = new NotificationModel(remoteMessage);

      if(notificationModel.notificationType == NotificationTypeEnum.TicketNotification.value)
      {
        isAlive = BaseActivity.isAppAlive;
        if(isAlive) {
          // While the app runs no system notification is posted; the model is queued in the
          // application-wide list and NotificationNotifier subscribers are told to read it.
          KartiMKApplication.notificationModels.add(notificationModel);
          EventBus.getDefault().post(new NotificationNotifier());
        }else
        {
          createNotificationForTickets(notificationModel);
        }
      }

      if(notificationModel.notificationType == NotificationTypeEnum.EventNotification.value) {
        // For event messages the parameter is used as the event id.
        getEventById(notificationModel.parameter);
      }
    }
  }

  private void getEventById(String EID)
  {
    EventDetailsInput input = new EventDetailsInput(EID);
    final NotificationModel model = notificationModel;

    EventService eventService = new EventService();

    try {
      eventService.getEventById(input, new IResponseCallback() {
        @Override public void onSuccess(Object object) {
          Event event = (Event) object;
          createNotificationForEvent(event, model);
        }

        // On failure no notification is shown for this message.
        @Override public void onError(CustomError customError) {

        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void createNotificationForTickets(NotificationModel notificationModel) {
    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Intent ticketsIntent = new Intent(this, BaseActivity.class);
    // CLEAR_TOP closes any activities above an existing BaseActivity in the task instead of
    // stacking another on top.
    ticketsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    ticketsIntent.putExtra(keyNotification, true);
    ticketsIntent.putExtra(TYPE_KEY, notificationModel.notificationType);
    ticketsIntent.putExtra(orderID, notificationModel.parameter);
    // The current time in milliseconds, narrowed to int, is the request code, so pending intents
    // made at different moments stay distinct and FLAG_ONE_SHOT lets each fire once.
    PendingIntent pendingIntent = PendingIntent.getActivities(this,(int) Calendar.getInstance().getTimeInMillis(),
        new Intent[] {ticketsIntent}, PendingIntent.FLAG_ONE_SHOT);
    Bitmap icon = BitmapFactory.decodeResource(FirebaseMessageHandler.this.getResources(), R.mipmap.logo);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(getNotificationIcon())
        .setLargeIcon(icon)
        .setContentTitle(notificationModel.title)
        .setContentText(notificationModel.message)
        .setContentIntent(pendingIntent)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.message))
        .setAutoCancel(true);

    // A sound value of "default" adds the default sound; any other value leaves only lights and
    // vibration.
    boolean check = notificationModel.sound.equals(STRING_DEFAULT);
    if (check)
      mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    else {
      mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Registering an id that already exists leaves that channel in place, so repeating this on
      // every notification does not duplicate it.
      NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
      mNotificationManager.createNotificationChannel(mChannel);
    }
    // A time-based id keeps each notification separate instead of replacing the previous one.
    mNotificationManager.notify((int)Calendar.getInstance().getTimeInMillis(), mBuilder.build());
  }

  private void createNotificationForEvent(Event event, NotificationModel notificationModel) {
    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Intent eventIntent = new Intent(this, BaseActivity.class);
    eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    eventIntent.putExtra(keyNotification, true);
    // The whole Event goes in as a Serializable extra, so the opened activity receives the fetched
    // event itself.
    eventIntent.putExtra(objectEvent, event);
    eventIntent.putExtra(TYPE_KEY, notificationModel.notificationType);
    PendingIntent pendingIntent = PendingIntent.getActivities(this,(int) Calendar.getInstance().getTimeInMillis(),
        new Intent[] {eventIntent}, PendingIntent.FLAG_ONE_SHOT);
    Bitmap icon = BitmapFactory.decodeResource(FirebaseMessageHandler.this.getResources(), R.mipmap.logo);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(getNotificationIcon())
        .setLargeIcon(icon)
        .setContentTitle(notificationModel.title)
        .setContentText(notificationModel.message)
        .setContentIntent(pendingIntent)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.message))
        .setAutoCancel(true);

    boolean check = notificationModel.sound.equals(STRING_DEFAULT);
    if (check)
      mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    else {
      mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
      mNotificationManager.createNotificationChannel(mChannel);
    }
    mNotificationManager.notify((int)Calendar.getInstance().getTimeInMillis(), mBuilder.build());
  }

  private int getNotificationIcon()
  {
    // From API 21 the drawable is used as the small icon; older versions use the launcher mipmap.
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return useWhiteIcon ? R.drawable.logo_notification : R.mipmap.logo;
  }
}
