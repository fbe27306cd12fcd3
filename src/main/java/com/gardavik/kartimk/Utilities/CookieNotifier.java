/*
 * Observable whose notifyApp marks it changed, then notifies every observer.
 */
package com.gardavik.kartimk.Utilities;

import java.util.Observable;

public class CookieNotifier extends Observable{
    public void notifyApp(){

        // Required first, since notifyObservers does nothing unless the changed flag is set.
        this.setChanged();
        this.notifyObservers();
    }
}
