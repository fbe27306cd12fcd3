/*
 * Sends and receives in-process local broadcasts: a sender wraps one Serializable value in an
 * Intent whose action is the given name, and a receiver registers for that same name.
 */
package com.gardavik.kartimk.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

public class BroadcastUtil {

    /**
     * Extra key the payload travels under, so a receiver must read the value back with this same
     * key.
     */
    private static final String parameter = "Parameter";

    public static void broadcast(Context context, String intentName, Serializable bundle){

        Intent intent = new Intent(intentName);
        intent.putExtra(parameter,bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void recieveNotification(Context context, String intentName, BroadcastReceiver broadcastReceiver){

        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(intentName));
    }

}
