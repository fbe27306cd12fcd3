/*
 * Notification name strings; receivers filter on the exact action text, so a sender and its
 * receiver must use the same constant.
 */
package com.gardavik.kartimk.Utilities;

public class Constants {
    public static final String ORDER_ITEM_ADDED_NOTIFICATION = "OrderItemAddedNotification";
    public static final String ORDER_ITEM_REMOVED_NOTIFICATION = "OrderItemRemovedNotification";
    public static final String CUSTOMER_LOGGED_NOTIFICATION = "CustomerLoggedNotification";
    public static final String NOTIFY_CART_ADEED_ORDER_ITEM = "NotifyCartAddedOrder";
    public static final String NOTIFY_CART_REMOVED_ORDER_ITEM = "NotifyCartRemovedOrder";
}
