/*
 * Bundles an old token, a new token and an integer type into a public nested model that the
 * constructor builds.
 */
package com.gardavik.kartimk.Models.Input;

public class UpdatePushNotificationTokenModelInput {
    public class UpdatePushNotificationTokenInput {
        public int Type;
        public String OldToken;
        public String NewToken;
    }

    /**
     * Unlike the other inputs, model is public and mutable, so callers can replace or edit it
     * after construction.
     */
    public UpdatePushNotificationTokenInput model;

    public UpdatePushNotificationTokenModelInput(String oldToken, String newToken, int type) {
        model = new UpdatePushNotificationTokenInput();
        this.model.OldToken=oldToken;
        this.model.NewToken=newToken;
        this.model.Type=type;
    }

}
