/*
 * Callback through which a listener receives the current count of ticket notifications.
 */
package com.gardavik.kartimk.Listeners;

public interface INotificationHandling {
  void ticketsNotification(int notificationCount);
}
