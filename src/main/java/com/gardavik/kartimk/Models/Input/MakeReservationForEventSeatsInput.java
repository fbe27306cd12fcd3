/*
 * Carries a list of integer event-seat ids; the constructor keeps the caller's list itself, not a
 * copy.
 */
package com.gardavik.kartimk.Models.Input;

import java.util.ArrayList;

public class MakeReservationForEventSeatsInput {
    ArrayList<Integer> eventSeats;
    public MakeReservationForEventSeatsInput(ArrayList<Integer> eventSeats){
        this.eventSeats = eventSeats;
    }
}
