package com.gardavik.kartimk.Utilities.Enums;

/**
 * Defines all existing notification recipient types.
 *
 */
public enum PushNotificationRecipientTypeEnum {
    /**
     * Apple iPhone Push notifications
     */
    Apple(1),

    /**
     * Google Android Push notifications
     * */
    Google(2);

    /**
     * Numeric code of the recipient type; for example, Google is 2.
     */
    public int value;

    /**
     * Initializes a new instance of the PushNotificationRecipientTypeEnum class.
     * @param value
     * The enums value.
     */
    private PushNotificationRecipientTypeEnum(int value) {
        this.value = value;
    }
}
