/*
 * Copies the string values of a Firebase message's data map into fields when it is constructed.
 */
package com.gardavik.kartimk.Models;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationModel {

    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String SOUND_KEY = "sound";
    private static final String PARAMETER_KEY = "parameter";
    private static final String TYPE_KEY = "type";

    public String title;
    public String message;
    public String sound;
    public String parameter;
    public int notificationType;


    /**
     * Keys missing from the data map leave title, message, sound and parameter null.
     */
    public NotificationModel(RemoteMessage remoteMessage) {
        title = remoteMessage.getData().get(TITLE_KEY);
        message = remoteMessage.getData().get(MESSAGE_KEY);
        sound = remoteMessage.getData().get(SOUND_KEY);
        parameter = remoteMessage.getData().get(PARAMETER_KEY);
        // The type value must be present and be an integer string, otherwise Integer.parseInt
        // throws NumberFormatException and the constructor fails.
        notificationType = Integer.parseInt(remoteMessage.getData().get(TYPE_KEY));
    }

}
