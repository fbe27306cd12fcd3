/*
 * Reports the count of stored ticket notifications to a handler and can empty that shared list.
 */
package com.gardavik.kartimk.Utilities;

import com.gardavik.kartimk.Listeners.INotificationHandling;

public class NotificationUtil {
    private INotificationHandling handling;

    public void setHandling(INotificationHandling handling) {
        this.handling = handling;
    }

    /**
     * setHandling must be called first; the count is the static list's current size.
     */
    public void handlingNotification(){
        handling.ticketsNotification(KartiMKApplication.notificationModels.size());
    }

    public void clearTicketNotifications(){
        KartiMKApplication.notificationModels.clear();
    }

}
