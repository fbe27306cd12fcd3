/*
 * Keeps an in-memory cart as a list of order items, each wrapping an event seat plus a price and
 * an extra flag. Call initOrderItems before any other method, because every other method reads
 * that list. Items are either seats added as they are or unnumbered zone tickets built from an
 * event and a zone. The count methods split items into regular and extra, and those counts drive
 * the extra-ticket allowance math and the cart limit checks.
 */
package com.gardavik.kartimk.Utilities;

import android.content.Context;

import com.gardavik.kartimk.Models.Enums.SeatTypeEnum;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.EventCompact;
import com.gardavik.kartimk.Models.EventSeat;
import com.gardavik.kartimk.Models.GroupOrderItem;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.Models.Seat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CartManager {
    private Context context;
    /**
     * Public, and replaced by initOrderItems, so a reference taken earlier through getOrderItems
     * no longer reflects the cart after a re-init.
     */
    public ArrayList<OrderItem> orderItems;

    public CartManager(Context c) {
        context = c;
    }

    public void initOrderItems(){

        orderItems = new ArrayList<OrderItem>();
    }

    /**
     * Builds an unnumbered ticket: the seat carries only the compact zone and the NotNumerated
     * type, and the price is taken from the zone's PriceSecond.
     */
    public void addOrderItem(Event event, ObjectMapZone zone, boolean extra){
        OrderItem ord = new OrderItem();
        ord.eventSeat = new EventSeat();
        ord.eventSeat.Event = Event.toCompactModel(event);
        ord.eventSeat.Seat = new Seat();
        ord.eventSeat.Seat.objectMapZoneCompact = ObjectMapZone.toCompactModel(zone);
        ord.eventSeat.Seat.SeatType = SeatTypeEnum.NotNumerated.value;
        ord.price = zone.PriceSecond;
        ord.isExtra = extra;
        orderItems.add(ord);
    }
    public ArrayList<OrderItem> getOrderItems(){

        return orderItems;
    }

    /**
     * Adds the given seat as a regular item; no price is set here.
     */
    public void addOrderItem(EventSeat eventSeat){
        OrderItem ord = new OrderItem();
        ord.eventSeat = eventSeat;
        orderItems.add(ord);
    }

    public void addOrderItemExtra(EventSeat eventSeat){
        OrderItem ord  = new OrderItem();
        ord.eventSeat = eventSeat;
        ord.isExtra = true;
        orderItems.add(ord);
    }

    /**
     * Calls equals on the argument, so a null eventSeatId throws, while items whose seat Id is
     * null simply never match.
     */
    public void removeOrderItem(String eventSeatId){

        for(int i = 0; i < this.orderItems.size(); i++){
            if(eventSeatId.equals(orderItems.get(i).eventSeat.Id)) {
                orderItems.remove(orderItems.get(i));
            }
        }
    }

    /**
     * Skips items with a null seat Id, and matches on Id whether the item is regular or extra.
     */
    public boolean isEventSeatInCart(EventSeat eventSeat){

        for(OrderItem orderItem : orderItems){
            if(orderItem.eventSeat.Id != null) {
                if (orderItem.eventSeat.Id.equals(eventSeat.Id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as above, but a match counts only if the item is flagged extra.
     */
    public boolean isExtraEventSeatInCart(EventSeat eventSeat){

        for(OrderItem orderItem : orderItems){
            if(orderItem.eventSeat.Id != null) {
                if (orderItem.eventSeat.Id.equals(eventSeat.Id) && orderItem.isExtra) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Groups by the event's NameFirst rather than its Id, so two events sharing that name land in
     * one group; HashMap iteration leaves the group order unspecified.
     */
    public ArrayList<GroupOrderItem> addOrderGroupItems(){

        HashMap<String, ArrayList<OrderItem>> events = new HashMap<>();
        for(OrderItem orderItem: orderItems){
            String key = orderItem.eventSeat.Event.NameFirst;
            if(events.get(key) == null){
                events.put(key, new ArrayList<OrderItem>());
            }
            events.get(key).add(orderItem);
        }

        ArrayList<GroupOrderItem> groupOrderItems = new ArrayList<>();

        Iterator ite = events.entrySet().iterator();
        while(ite.hasNext()){
            HashMap.Entry pair = (HashMap.Entry)ite.next();
            GroupOrderItem orderItem =new GroupOrderItem();
            ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
            orderItems.addAll((ArrayList<OrderItem>)pair.getValue());
            // get(0) always finds an item, because a group list is created only when its first
            // item is added.
            orderItem.event = orderItems.get(0).eventSeat.Event;
            orderItem.orderItems.addAll(orderItems);
            groupOrderItems.add(orderItem);
        }

        return groupOrderItems;
    }

    /**
     * Stops at the first high-risk event; an empty cart gives false.
     */
    public boolean checkHighRisk(){

        boolean highRisk = false;
        for(OrderItem orderItem:orderItems){
           if(orderItem.eventSeat.Event.IsHighRisk) {
               highRisk = true;
               break;
           }
        }

        return highRisk;
    }

    public void deleteAllOrders(){
        orderItems.removeAll(orderItems);
    }

    /**
     * Counts only regular items whose zone Id and event Id both match; the next method is the
     * extra-only counterpart.
     */
    public int countTicketForZoneAndEvent(String zoneId, String eventId){
        int count = 0;
        for(OrderItem orderItem: orderItems){

            if(orderItem.eventSeat.Seat.objectMapZoneCompact.Id.equals(zoneId) && orderItem.eventSeat.Event.Id.equals
                    (eventId) && !orderItem.isExtra){

                count ++;
            }
        }
        return count;
    }

    public int countExtraTicketForZoneAndEvent(String zoneId, String eventId){
        int count = 0;
        for(OrderItem orderItem: orderItems){

            if(orderItem.eventSeat.Seat.objectMapZoneCompact.Id.equals(zoneId) && orderItem.eventSeat.Event.Id.equals
                    (eventId) && orderItem.isExtra){

                count ++;
            }
        }
        return count;
    }

    /**
     * Regular items for the event across all its zones.
     */
    public int countTicketsForEvent(String eventId){

        int count = 0;

        for(OrderItem orderItem : orderItems){

            if(orderItem.eventSeat.Event.Id.equals(eventId) && !orderItem.isExtra){
                count++;
            }
        }
        return count;
    }

    public int countTicketsForExtraEvent(String eventId){
        int count = 0;

        for(OrderItem orderItem : orderItems){

            if(orderItem.eventSeat.Event.Id.equals(eventId) && orderItem.isExtra){
                count++;
            }
        }
        return count;
    }

    /**
     * Both event settings must be non-zero, otherwise no extra tickets are offered.
     */
    public boolean isExtraTicketStillAllow(Event event){
        if(event.ExtraTicketStart == 0 || event.NumberOfExtraTickets == 0){
            return false;
        }
        // Integer division, one regular ticket behind getNumberOfExtraTickets: with
        // ExtraTicketStart 2, NumberOfExtraTickets 1 and 5 regular tickets, (5-1)/2*1 = 2, so 2
        // reserved extras returns false and 3 returns true.
        int currentNumber = (countTicketsForEvent(event.Id)-1)/event.ExtraTicketStart*event.NumberOfExtraTickets;

        int reserved = countTicketsForExtraEvent(event.Id);

        return currentNumber < reserved;
    }

    /**
     * Exact equality with the earned count, so having more extras than earned also returns false.
     */
    public boolean isExtraTicketLimitReachByEvent(Event event){
        return countTicketsForExtraEvent(event.Id) == getNumberOfExtraTickets(event);
    }

    /**
     * Collects matches first and removes them in one call, so the list is not modified while it is
     * being iterated.
     */
    public void removeExtraTicketByEvent(Event event){
        ArrayList<OrderItem> deleteitems = new ArrayList<>();
        for(OrderItem orderItem : orderItems){
            if(orderItem.eventSeat.Event.Id.equals(event.Id) && orderItem.isExtra){

                deleteitems.add(orderItem);
            }
        }

        orderItems.removeAll(deleteitems);
    }

    public void removeExtraTicket(EventSeat eventSeat){
        for(OrderItem orderItem : orderItems){
                if (eventSeat.Id.equals(orderItem.eventSeat.Id) && orderItem.isExtra) {
                    // The break ends the loop right after the list changes, which the for-each
                    // iterator would otherwise reject on its next step.
                    orderItems.remove(orderItem);
                    break;
                }
            }
        }


    /**
     * Earned extras are the regular tickets divided by ExtraTicketStart, rounded down, times
     * NumberOfExtraTickets; for example 5 regular, start 2, 1 per step gives 5/2*1 = 2.
     */
    public int getNumberOfExtraTickets(Event event){

        return countTicketsForEvent(event.Id)/event.ExtraTicketStart*event.NumberOfExtraTickets;
    }

    /**
     * Includes both regular and extra items for the event.
     */
    public ArrayList<OrderItem> getOrderItemsForEvent(String eventId){

        ArrayList<OrderItem> currentOrderItems = new ArrayList<>();

        for(OrderItem orderItem:orderItems){

            if(orderItem.eventSeat.Event.Id.equals(eventId)){

                currentOrderItems.add(orderItem);
            }
        }
        return currentOrderItems;
    }

    /**
     * Removes only the first matching regular item; the break also avoids iterating further after
     * the list changes.
     */
    public void removeTicketByZoneAndEvent(String zoneId, String eventId){

        for(OrderItem orderItem:orderItems){
            if(orderItem.eventSeat.Seat.objectMapZoneCompact.Id.equals(zoneId) && orderItem.eventSeat.Event.Id.equals(eventId) &&
                    !orderItem.isExtra){

                orderItems.remove(orderItem);
                break;
            }
        }
    }

    public void removeTicketExtraByZoneAndEvent(String zoneId, String eventId){

        for(OrderItem orderItem:orderItems){
            if(orderItem.eventSeat.Seat.objectMapZoneCompact.Id.equals(zoneId) && orderItem.eventSeat.Event.Id.equals(eventId) &&
                    orderItem.isExtra){

                orderItems.remove(orderItem);
                break;
            }
        }
    }

    /**
     * Equals orderItems.size(), counting regular and extra items alike.
     */
    public int countOrderItem(){

        int count = 0;

        for (OrderItem orderItem : orderItems){

                count++;
        }

        return count;
    }

    /**
     * Returns true while the regular item count is still below maxTicketOrdered: with a limit of
     * 10 and 10 regular items it gives false; extras never count.
     */
    public boolean isCartLimitReached(){

        ArrayList<OrderItem> orderItemsCopy = new ArrayList<>();

        for(OrderItem orderItem : orderItems){


                if(!orderItem.isExtra){
                    orderItemsCopy.add(orderItem);
                }

        }

        return KartiMKApplication.globalEnvironment.maxTicketOrdered > orderItemsCopy.size();

    }

    /**
     * Counts every item for the event, regular or extra, but only if the event is high risk;
     * otherwise the count stays 0.
     */
    public boolean isHighRiskLimitReachedForEvent(EventCompact eventCompact){

        int count = 0;

        if(eventCompact.IsHighRisk){

            for(OrderItem orderItem : orderItems){

                if(orderItem.eventSeat.Event.Id.equals(eventCompact.Id)){
                    count ++;
                }
            }
        }


        // True whenever the count differs from MaxTicketsAllowed, so a non-high-risk event gives
        // true unless MaxTicketsAllowed is 0.
        return count != eventCompact.MaxTicketsAllowed;
    }

    /**
     * Same regular-only count that isCartLimitReached compares against the limit.
     */
    public int getCountOfRegularOrderItems(){

        ArrayList<OrderItem> orderItemsCopy = new ArrayList<>();

        for(OrderItem orderItem : orderItems){

            if(!orderItem.isExtra){
                orderItemsCopy.add(orderItem);
            }

        }

        return orderItemsCopy.size();
    }

    /**
     * One entry per item, so an event repeats once for each of its tickets; Integer.valueOf throws
     * NumberFormatException on an Id that is not numeric.
     */
    public ArrayList<Integer> getEventsId(){
        ArrayList<Integer> evs = new ArrayList<>();

        for(OrderItem orderItem: orderItems){
            evs.add(Integer.valueOf(orderItem.eventSeat.Event.Id));
        }

        return evs;
    }

    /**
     * Items with a null seat Id are left out, so this list can be shorter than the cart.
     */
    public ArrayList<Integer> getEventSeatId(){
        ArrayList<Integer> evs = new ArrayList<>();

        for(OrderItem orderItem: orderItems){
            if(orderItem.eventSeat.Id != null) {
                evs.add(Integer.valueOf(orderItem.eventSeat.Id));
            }
        }

        return evs;
    }

    /**
     * Returns the first match or null; a null argument throws.
     */
    public OrderItem getOrderItemByEventSeatId(String eventSeatId){

        for(OrderItem orderItem : orderItems){
            if(eventSeatId.equals(orderItem.eventSeat.Id)){
                return orderItem;
            }
        }

        return null;
    }
}
