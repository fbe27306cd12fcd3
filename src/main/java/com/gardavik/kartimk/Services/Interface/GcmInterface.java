package com.gardavik.kartimk.Services.Interface;

import com.gardavik.kartimk.Models.Input.GoogleNotificationInput;
import com.gardavik.kartimk.Models.Input.UpdatePushNotificationTokenModelInput;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Define a REST interface for the Gcm Route
 */
public interface GcmInterface {

    /**
     * Register for google cloud messaging.
     *
     * @param googleNotificationInput Object used to register the push notification.
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/RegisterGoogleNotificationRecipient")
    Call<GlobalWrapper<Boolean>> registerGoogleNotificationRecipient(@Body GoogleNotificationInput googleNotificationInput);

    /**
     * Update the notification recipient.
     *
     * @param updatePushNotificationTokenModelInput Object used to update the push notification token.
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/UpdateNotificationRecipient")
    Call<GlobalWrapper<Boolean>> updateNotificationRecipient(@Body UpdatePushNotificationTokenModelInput updatePushNotificationTokenModelInput);
}
