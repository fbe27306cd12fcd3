/*
 * Shows a paged grid of events from EventService, ten per request, with pull-to-refresh, search by
 * submitted text, and further pages loaded as the grid is scrolled to its end. setupViewOfFragment
 * builds and binds the views, then posts a runnable that runs callAsyncTask, which resets the
 * paging state and adapter before getEventGroups fetches page 1. onScroll then calls
 * getEventGroupsPageing for later pages. Both fetches share pageNumber, filterTerm, TotalRecord,
 * TotalRecordLoaded and the current eventAdapter. onResume also acts on notification extras in the
 * activity intent, either opening an event's details or switching to tab 2.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Adapter.EventAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.EventPaging;
import com.gardavik.kartimk.Models.Input.GetEventGroupFilter;
import com.gardavik.kartimk.Models.Input.GetTicketsForCompletedOrderInput;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Services.TicketsService;
import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

public class EventsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{

    public View eventFragment;

    private String fragmentTitle;
    private RelativeLayout rlFooterView;
    private int preLast;
    /**
     * Keys read from and written to the host activity's intent in onResume; a TYPE_KEY value of 1
     * opens event details and 2 switches tabs.
     */
    private static final String TYPE_KEY = "type";
    private static final String keyNotification = "keyNotification";
    private static final String objectEvent = "EventObject";
    private static final String orderID = "orderID";
    private static final String EventDetailsKey = "EventDetails";
    /**
     * Name of the storage file for tickets held without a customer login, read from string
     * resources in setupViewOfFragment.
     */
    private String fileAnonymous;
    private ArrayList<TicketCompact> ticketAnonymous = new ArrayList<>();
    /**
     * TotalRecord is the server's total for the current query; TotalRecordLoaded counts events
     * added to the adapter so far. Paging continues while loaded is below total.
     */
    private int TotalRecord = 0, TotalRecordLoaded = 0;
    /**
     * One-based page index sent with each request; it is raised before a page fetch and lowered
     * again if that fetch fails.
     */
    private int pageNumber = 1;
    /**
     * Text sent as the search filter; refresh and clear reset it to an empty string, and
     * submitting a search sets it.
     */
    private String filterTerm = "";


    /**
     * Each view field is nullable because the binding uses optional lookups, so a layout without
     * the id leaves the field null.
     */
    @Nullable
    @BindView(R.id.lvEvent)
    GridViewWithHeaderAndFooter lvEvent;

    @Nullable
    @BindView(R.id.tvEventsInfo)
    TextView tvEventsInfo;

    @Nullable
    @BindView(R.id.srLvEvent)
    SwipeRefreshLayout swipeEvent;

    @Nullable
    @BindView(R.id.noInternetConnectionTextView)
    TextView noInternetConnection;

    private EventAdapter eventAdapter;
    private TicketHandler ticketHandler;

    /**
     * setup View of Fragment
     */
    @Override
    public void setupViewOfFragment()
    {
        super.setupViewOfFragment();
        // The layout is inflated with no parent, so its layout params are set explicitly on the
        // next line before it is added to the base container.
        eventFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_events, null, false);
        eventFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(eventFragment);
        // Binding must follow inflation and come before the listeners below use the bound views.
        ButterKnife.bind(this, eventFragment);
        fragmentTitle = getResources().getString(R.string.fragmentEvents);
        ticketHandler = new TicketHandler(getContext());
        fileAnonymous = getResources().getString(R.string.fileAnonymous);
        // Replaces the initial empty list with the tickets already stored in the anonymous file,
        // so later additions append to them.
        ticketAnonymous = ticketHandler.getStoredTicket(fileAnonymous);
        // The no-connection text doubles as a retry button that reruns the full reload.
        noInternetConnection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callAsyncTask();
            }
        });
        swipeEvent.setOnRefreshListener(this);
        lvEvent.setOnScrollListener(this);
        setupFooterView();
        filterTerm = ""; // Setting Empty
        // Posting defers the first load to the view's message queue, so it runs after this setup
        // method has returned.
        swipeEvent.post(runnable);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A type-1 notification carries a serialized Event and opens its details above the tab
        // content, with a back-stack entry.
        if (getActivity().getIntent().getBooleanExtra(keyNotification, false) && getActivity().getIntent().getIntExtra(TYPE_KEY, 0) == 1)
        {
            Event event = (Event) getActivity().getIntent().getSerializableExtra(objectEvent);
            EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
            eventDetailsFragment = eventDetailsFragment.newInstance(event);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.add(R.id.tabcontent, eventDetailsFragment, EventDetailsKey).commit();
            // Clearing the flag stops later resumes from opening the same details again.
            getActivity().getIntent().putExtra(keyNotification, false);
        }
        if (getActivity().getIntent().getBooleanExtra(keyNotification, false) && getActivity().getIntent().getIntExtra(TYPE_KEY, 0) == 2)
        {
            // When offline the flag is left set and the method returns, so the tab switch is tried
            // again on a later resume.
            if (!InternetConnectivityUtil.isNetworkAvailable(baseActivityContext))
            {
                Util.createToastMessage(baseActivityContext, getResources().getString(R.string.no_internet_connection));
                return;
            }
            getActivity().getIntent().putExtra(keyNotification, false);
            baseActivityContext.tabHost.setCurrentTab(2);
        }
    }

    public void moveListToTop()
    {
        int height = lvEvent.getHeight();
        // The offset expression always evaluates to 0, so the first item is scrolled to the top
        // over 200 ms.
        lvEvent.smoothScrollToPositionFromTop(0, (height / 2) - (height / 2), 200);
    }

    private void getTicketsForCompletedStatus(String id)
    {
        GetTicketsForCompletedOrderInput input = new GetTicketsForCompletedOrderInput(id);
        TicketsService service = new TicketsService();
        service.getTicketsForCompletedOrder(input, new IResponseCallback()
        {
            @Override
            public void onSuccess(Object result)
            {
                ArrayList<TicketCompact> ticketCompactArrayList = (ArrayList<TicketCompact>) result;
                // Only a user without a customer login has the fetched tickets appended to the
                // local list, and the whole list is then written back to the anonymous file.
                if (!Util.isCustomerLogin())
                {
                    ticketAnonymous.addAll(ticketCompactArrayList);
                    ticketHandler.storeTicket(fileAnonymous, ticketAnonymous);
                }
                progressBarDialog.dismiss();
                baseActivityContext.tabHost.setCurrentTab(2);
            }

            @Override
            public void onError(CustomError error)
            {
                progressBarDialog.dismiss();
                Util.createToastMessage(baseActivityContext, getResources().getString(R.string.error_try_again));

            }
        });
    }

    /**
     * setup Action Bar
     */
    @Override
    public void setupActionBar()
    {
        super.setupActionBar();
        itemSearch.setVisible(true);
        searchView.setOnQueryTextListener(searchListener);
        tvScreenTitle.setText(fragmentTitle);
    }

    private void setupFooterView()
    {
        // Inflated once and reused as the loading footer. It is added in getEventGroups and
        // removed when paging ends, fails or the list reloads.
        rlFooterView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_view, null, false);
    }

    private void callAsyncTask()
    {
        // When offline, the grid and info text are hidden and the tappable no-connection text is
        // shown instead.
        if (!InternetConnectivityUtil.isNetworkAvailable(getContext()))
        {
            swipeEvent.setRefreshing(false);
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
            swipeEvent.setVisibility(View.GONE);
            tvEventsInfo.setVisibility(View.GONE);
            noInternetConnection.setVisibility(View.VISIBLE);
            return;
        }
        // The footer is detached from the grid and from any other parent, so getEventGroups can
        // add it again without it already having a parent.
        if (lvEvent.getFooterViewCount() != 0)
        {
            lvEvent.removeFooterView(rlFooterView);
        }
        if (rlFooterView.getParent() != null)
        {
            ((ViewManager) rlFooterView.getParent()).removeView(rlFooterView);
        }
        swipeEvent.setRefreshing(true);
        // A fresh adapter also marks any page request still in flight as stale, so its result is
        // dropped.
        eventAdapter = new EventAdapter(getContext());
        pageNumber = 1;
        preLast = 0;
        noInternetConnection.setVisibility(View.GONE);
        tvEventsInfo.setVisibility(View.GONE);
        swipeEvent.setVisibility(View.VISIBLE);
        // Clearing the adapter empties the grid until the first page arrives.
        lvEvent.setAdapter(null);
        if (this.isVisible())
            getEventGroups();
    }

    @Override
    public void onRefresh()
    {
        pageNumber = 1;
        preLast = 0;
        filterTerm = "";
        // Resets the search box to match the cleared filter and collapses it before reloading.
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setIconified(true);
        callAsyncTask();
    }

    @Override
    public void clearFilter()
    {
        super.clearFilter();
        filterTerm = "";
        pageNumber = 1;
        callAsyncTask();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Pull-to-refresh is enabled only while the first item is visible, so scrolling up inside
        // the grid does not start a refresh.
        if (firstVisibleItem == 0)
            swipeEvent.setEnabled(true);
        else
            swipeEvent.setEnabled(false);

        // lastItem is one past the last visible position. For example, first 15 and visible 5
        // gives 20, which equals a total of 20 at the end of the list.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount && totalItemCount != 0)
        {
            if (lastItem == totalItemCount)
            {
                // preLast holds the end position already handled, so repeated scroll callbacks at
                // the same end request a page only once.
                if (preLast != lastItem)
                {
                    if (TotalRecordLoaded < TotalRecord)
                    {
                        // This offline return leaves preLast unchanged, so the next scroll
                        // callback at this end checks the connection again.
                        if (!InternetConnectivityUtil.isNetworkAvailable(getContext()))
                        {
                            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
                            if (lvEvent.getFooterViewCount() != 0)
                            {
                                lvEvent.removeFooterView(rlFooterView);
                            }
                            return;
                        }
                        pageNumber++;
                        getEventGroupsPageing();
                    }
                    preLast = lastItem;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        baseActivityContext.hideKeyboard();
    }

    private void getEventGroups()
    {
        EventService eventService = new EventService();
        // Requests page pageNumber with a page size of 10 for the current filter text.
        GetEventGroupFilter getEventGroupFilter = new GetEventGroupFilter(filterTerm, String.valueOf(pageNumber), "10", "true");
        try
        {
            eventService.getEvents(getEventGroupFilter, new IResponseCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    swipeEvent.setRefreshing(false);
                    lvEvent.setVisibility(View.VISIBLE);
                    final EventPaging eventPaging = (EventPaging) result;
                    // An empty first page shows the info text, hides the grid and leaves the
                    // adapter unset.
                    if (eventPaging.events.size() == 0)
                    {
                        tvEventsInfo.setVisibility(View.VISIBLE);
                        lvEvent.setVisibility(View.GONE);
                        return;
                    }
                    // Clears the adapter's events before adding the first page, so the new page
                    // replaces any earlier events.
                    eventAdapter.removeEvents();
                    eventAdapter.addEvent(eventPaging.events);
                    // With more events on the server than on this page, the footer is added as a
                    // loading indicator. For example, a total of 25 and 10 received gives
                    // TotalRecord 25 and TotalRecordLoaded 10.
                    if (eventPaging.total > eventPaging.events.size())
                    {
                        lvEvent.addFooterView(rlFooterView);
                        TotalRecord = eventPaging.total;
                        TotalRecordLoaded = eventPaging.events.size();
                    }
                    else
                    {
                        TotalRecord = eventPaging.total;
                        TotalRecordLoaded = eventPaging.events.size();
                    }
                    lvEvent.setAdapter(eventAdapter);

                }

                @Override
                public void onError(CustomError error)
                {
                    swipeEvent.setRefreshing(false);
                    // On failure the spinner stops and the info text is shown. The grid keeps
                    // whatever it already displayed.
                    tvEventsInfo.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void getEventGroupsPageing()
    {
        EventService eventService = new EventService();
        GetEventGroupFilter getEventGroupFilter = new GetEventGroupFilter(filterTerm, String.valueOf(pageNumber), "10", "true");
        // A reload meanwhile builds a new adapter; the answer for the old list is then dropped.
        final EventAdapter pageAdapter = eventAdapter;
        try
        {
            eventService.getEvents(getEventGroupFilter, new IResponseCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    // The check compares against the adapter captured when the request was made.
                    if (pageAdapter != eventAdapter)
                    {
                        return;
                    }
                    final EventPaging eventPaging = (EventPaging) result;
                    eventAdapter.addEvent(eventPaging.events);
                    // Continuing the earlier example, 10 + 10 = 20 of 25 keeps the footer; a final
                    // page of 5 reaches 25 and removes it.
                    TotalRecordLoaded = TotalRecordLoaded + eventPaging.events.size();
                    if (TotalRecordLoaded >= TotalRecord)
                    {
                        lvEvent.removeFooterView(rlFooterView);
                        return;
                    }

                }

                @Override
                public void onError(CustomError error)
                {
                    if (pageAdapter != eventAdapter)
                    {
                        return;
                    }
                    // The failed page is asked for again at the next scroll to the end.
                    pageNumber--;
                    swipeEvent.setRefreshing(false);
                    // The footer is removed on failure, so no loading indicator stays below the
                    // list.
                    lvEvent.removeFooterView(rlFooterView);

                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Run once through a post from setupViewOfFragment to show the spinner and start the first
     * load.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            swipeEvent.setRefreshing(true);
            callAsyncTask();
        }
    };

    /**
     * Only a submitted query reloads the list. It resets to page 1 and returns false so the
     * SearchView keeps its default submit handling. Typing alone triggers no request.
     */
    public SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextSubmit(String s)
        {
            filterTerm = s;
            pageNumber = 1;
            searchView.clearFocus();
            callAsyncTask();
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s)
        {
            return false;
        }
    };


}
