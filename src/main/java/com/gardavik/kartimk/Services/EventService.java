/*
 * Fetches event data through EventInterface using the same relay pattern as the other services:
 * build a typed Call from the input, give it to a new HttpUtilities, and forward post's onSuccess
 * or onError to the caller's IResponseCallback. The Call's type argument names the expected
 * payload: map zones, zone rows, seats, a paging object, one event, shipping methods or countries.
 * No state is shared between methods, and none of them reads or changes the payload.
 */
package com.gardavik.kartimk.Services;

import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.CustomError;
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
import com.gardavik.kartimk.Services.CallbackInterface.IHttpCallback;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.Client.ApiClient;
import com.gardavik.kartimk.Services.Interface.EventInterface;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;
import com.gardavik.kartimk.Utilities.HttpUtilities;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Holds no fields, so each request is independent and the methods have no required call order.
 */
public class EventService {

    /**
     * Expects a list of ObjectMapZone for the event in getMapZonesForEventInput; the list is
     * forwarded as an Object, so callers cast it back.
     */
    public void getMapZonesForEvent(final GetMapZonesForEventInput getMapZonesForEventInput,
                                    final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<ArrayList<ObjectMapZone>>> apiCall =
                ApiClient.getClient().create(EventInterface.class)
                        .getMapZonesForEvent(getMapZonesForEventInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object objectMapZones) {
                callback.onSuccess(objectMapZones);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Expects an EventPaging payload rather than a plain list, so any paging details it carries
     * reach the caller inside that object; which page is requested is set in getEventGroupFilter.
     */
    public void getEvents(final GetEventGroupFilter getEventGroupFilter,
                          final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<EventPaging>> apiCall =
                ApiClient.getClient().create(EventInterface.class)
                        .getEvents(getEventGroupFilter);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object eventPaging) {
                callback.onSuccess(eventPaging);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Expects the rows of one zone as a list of ObjectMapZoneRow; the zone is chosen by input, and
     * this method does not check it against zones fetched earlier.
     */
    public void getRowsForZone(final GetRowsForZoneInput input, final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<ArrayList<ObjectMapZoneRow>>> apiCall =
                ApiClient.getClient()
                        .create(EventInterface.class)
                        .getRowsForZone(input);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object objectMapZoneRows) {
                callback.onSuccess(objectMapZoneRows);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }



    /**
     * filter is not final, which is fine because the anonymous callback never reads it; the seat
     * list comes back typed as ArrayList<EventSeat>.
     */
    public void getSeatsForRowByEvent(GetSeatsForRowByEventFilter filter,
                                      final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<ArrayList<EventSeat>>> apiCall =
                ApiClient.getClient().create(EventInterface.class).getSeatsForRowByEvent(filter);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object eventSeats) {
                callback.onSuccess(eventSeats);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Expects a single Event for input; as with the other methods, a failure reaches the caller
     * only as the CustomError that post supplies.
     */
    public void getEventById(EventDetailsInput input,
                             final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<Event>> apiCall =
                ApiClient.getClient().create(EventInterface.class).getEventById(input);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object event) {
                callback.onSuccess(event);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Expects a list of EventShippingMethod for shippingMethodsInput; the payload is passed on
     * without filtering.
     */
    public void getShippingMethodsForEvents(ShippingMethodsInput shippingMethodsInput,
                                            final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<ArrayList<EventShippingMethod>>> apiCall =
                ApiClient.getClient().create(EventInterface.class)
                        .getShippingMethodsForEvents(shippingMethodsInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object eventShippingMethods) {
                callback.onSuccess(eventShippingMethods);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Unlike the other methods it declares no JSONException, so callers need no try block; it
     * sends no input and expects a list of CountryModel.
     */
    public void getCountries(final IResponseCallback callback) {

        Call<GlobalWrapper<ArrayList<CountryModel>>> apiCall =
                ApiClient.getClient().create(EventInterface.class).getCountries();

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object countryModels) {
                callback.onSuccess(countryModels);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

}
