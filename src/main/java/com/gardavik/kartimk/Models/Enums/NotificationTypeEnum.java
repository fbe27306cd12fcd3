/*
 * Names two notification kinds, each paired with an integer code that starts at 1, so
 * EventNotification has ordinal 0 but value 1.
 */
package com.gardavik.kartimk.Models.Enums;

public enum NotificationTypeEnum {
    EventNotification(1),
    TicketNotification(2);

    public int value;

    NotificationTypeEnum(int value) {
        this.value = value;
    }
}
