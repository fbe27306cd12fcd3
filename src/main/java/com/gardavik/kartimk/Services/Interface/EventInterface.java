package com.gardavik.kartimk.Services.Interface;

import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.EventPaging;
import com.gardavik.kartimk.Models.EventSeat;
import com.gardavik.kartimk.Models.EventShippingMethod;
import com.gardavik.kartimk.Models.Input.EventDetailsInput;
import com.gardavik.kartimk.Models.Input.GetEventGroupFilter;
import com.gardavik.kartimk.Models.Input.GetMapZonesForEventInput;
import com.gardavik.kartimk.Models.Input.GetRowsForZoneInput;
import com.gardavik.kartimk.Models.Input.GetSeatsForRowByEventFilter;
import com.gardavik.kartimk.Models.Input.ShippingMethodsInput;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.Models.ObjectMapZoneRow;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Define a REST interface for the Event Route
 */
public interface EventInterface {

    /**
     * Get the countries.
     *
     * @return Object from type {@link GlobalWrapper}
     */
    @POST("services/exportdata.asmx/GetCountries")
    Call<GlobalWrapper<ArrayList<CountryModel>>> getCountries();

    /**
     * Get a Event from the event id passed.
     *
     * @param eventDetailsModel EventDetailsModel to filter by the event id.
     * @return Object from type {@link Event}
     */
    @POST("services/exportdata.asmx/GetEventById")
    Call<GlobalWrapper<Event>> getEventById(@Body EventDetailsInput eventDetailsModel);

    /**
     * Get a list of the events based in GetEventGroupFilter Object.
     *
     * @param groupFilter GetEventGroupFilter Object to filter the events.
     * @return Object from type {@link EventPaging}
     */
    @POST("services/exportdata.asmx/GetEvents")
    Call<GlobalWrapper<EventPaging>> getEvents(@Body GetEventGroupFilter groupFilter);

    /**
     * Get the map for a specific event.
     *
     * @param mapZoneForEventInput Object that will filter the map for the event.
     * @return Object from type {@link ObjectMapZone}
     */
    @POST("services/exportdata.asmx/GetMapZonesForEvent")
    Call<GlobalWrapper<ArrayList<ObjectMapZone>>> getMapZonesForEvent(@Body GetMapZonesForEventInput mapZoneForEventInput);

    /**
     * Get a specific / all rows from a Zone.
     *
     * @param rowsForZoneModel Object that will filter from the zone.
     * @return Object from type {@link ObjectMapZoneRow}
     */
    @POST("services/exportdata.asmx/GetRowsForZone")
    Call<GlobalWrapper<ArrayList<ObjectMapZoneRow>>> getRowsForZone(@Body GetRowsForZoneInput rowsForZoneModel);

    /**
     * Get the Seats from a Event.
     *
     * @param getSeatsForRowByEventFilter Object used to filter the event seats.
     * @return Object from type {@link EventSeat}
     */
    @POST("services/exportdata.asmx/GetSeatsForRowByEvent")
    Call<GlobalWrapper<ArrayList<EventSeat>>> getSeatsForRowByEvent(@Body GetSeatsForRowByEventFilter getSeatsForRowByEventFilter);

    /**
     * Get the Shipping Methods for events.
     *
     * @param shippingMethodsModel Object used to filter the shipping methods.
     * @return Object from type {@link EventShippingMethod}
     */
    @POST("services/exportdata.asmx/GetShippingMethodsForEvents")
    Call<GlobalWrapper<ArrayList<EventShippingMethod>>> getShippingMethodsForEvents(@Body ShippingMethodsInput shippingMethodsModel);
}
