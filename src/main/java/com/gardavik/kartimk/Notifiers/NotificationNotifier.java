/*
 * Declares an empty public class that has no fields and no methods.
 */
package com.gardavik.kartimk.Notifiers;

public class NotificationNotifier {
}
