/*
 * Observable whose notifySeat marks a change and then alerts the registered observers.
 */
package com.gardavik.kartimk.Utilities;

import java.util.Observable;

public class NotifySeat extends Observable {

    public void notifySeat(){
        setChanged();
        notifyObservers();
    }


}
