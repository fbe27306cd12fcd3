/*
 * Shows the signed-in customer's tickets in a scrolling grid with pull-to-refresh and page-by-page
 * loading. The customer from Util selects a per-user file, and the list saved there is read at
 * start. With no customer, the view shows the info text and refresh stays off. Otherwise a posted
 * refresh shows the saved list when offline, or fetches page one of ten from TicketsService when
 * online. Scrolling to the end then fetches further pages while fewer are loaded than the total,
 * and the shared list is written back to the user file on pause.
 */
package com.gardavik.kartimk.Fragments.NestedFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Adapter.TicketAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.GroupTicket;
import com.gardavik.kartimk.Models.Input.GetTicketsForCustomerInput;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.TicketsService;
import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

public class TicketSingedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Nullable
    @BindView(R.id.srLvTicket)
    SwipeRefreshLayout swipeTicket;
    @Nullable
    @BindView(R.id.ticketsListView)
    GridViewWithHeaderAndFooter lvTicket;
    @Nullable
    @BindView(R.id.noTicketsTextView)
    TextView tvTicketInfo;

    private View singedFragment;
    /**
     * Page of the latest request. It is reset to 1 on refresh, raised before each paging call and
     * lowered when that call fails.
     */
    private int pageNumber = 1;
    private RelativeLayout rlFooterView;
    /**
     * Total reported with the first page. Compared with TotalRecordLoaded, it decides whether
     * onScroll asks for more pages.
     */
    private int TotalRecord = 0;
    private int TotalRecordLoaded = 0;
    private Context context;
    private String userFileName;
    private TicketHandler ticketHandler;
    /**
     * Tickets shown so far. A refresh replaces it, paging appends to it, and onPause saves it
     * under userFileName.
     */
    private ArrayList<TicketCompact> ticketsLocal = new ArrayList<>();
    private TicketAdapter ticketAdapter;
    /**
     * lastItem from the last end-of-list check, so one stay at the end sends at most one page
     * request.
     */
    private int preLast;
    /**
     * Set once in onCreateView. A null value keeps refresh and loading from the server off.
     */
    private Customer customer;

    public TicketSingedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        singedFragment = inflater.inflate(R.layout.fragment_ticket_singed, container, false);
        ButterKnife.bind(this, singedFragment);
        customer = Util.getCustomer();
        //A filename consist of an object Customer which can accommodate different users for the application.
        if(customer != null){
            // Filling the format string with UserName gives each user a separate saved file.
            userFileName = String.format(getResources().getString(R.string.fileSinged), customer.UserName);
        }
        context = getContext();
        ticketHandler = new TicketHandler(getContext());
        // This must follow the creation of ticketHandler, and it reads the list saved under
        // userFileName.
        ticketsLocal = ticketHandler.getStoredTicket(userFileName);
        setupFooterView();

        // The listeners and the first load are set up only for a customer, because the server
        // calls need customer.Id.
        if(customer != null){
            swipeTicket.setOnRefreshListener(this);
            lvTicket.setOnScrollListener(this);
            swipeTicket.post(runnable);
        }
        else {
            tvTicketInfo.setVisibility(View.VISIBLE);
            swipeTicket.setRefreshing(false);
            swipeTicket.setEnabled(false);
        }

        // The fragment instance is kept across configuration changes, so fields such as
        // ticketsLocal and pageNumber survive while the view is rebuilt.
        setRetainInstance(true);
        return singedFragment;
    }

    //Initialize the footer for the listview
    private void setupFooterView() {
        rlFooterView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_view, null, false);
    }

    //Show the refresh indicator and load the tickets from the server
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            swipeTicket.setRefreshing(true);
            callAsyncTask();
        }
    };

    /**
     * Offline, it shows the saved list as it is. Online, it clears the footer, list, adapter and
     * paging state, then requests page one.
     */
    private void callAsyncTask() {
        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
            swipeTicket.setRefreshing(false);
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));

            ticketAdapter = new TicketAdapter(getContext());
            ticketAdapter.addTicket(ticketsLocal);
            lvTicket.setAdapter(ticketAdapter);
        } else {
            // The footer is detached from the grid and from any other parent, so a later
            // addFooterView gets a view that has no parent.
            if (lvTicket.getFooterViewCount() != 0) {
                lvTicket.removeFooterView(rlFooterView);
            }

            if (rlFooterView.getParent() != null) {
                ((ViewManager) rlFooterView.getParent()).removeView(rlFooterView);
            }

            ticketsLocal = new ArrayList<>();

            swipeTicket.setRefreshing(true);
            ticketAdapter = new TicketAdapter(getContext());

            pageNumber = 1;
            preLast = 0;
            tvTicketInfo.setVisibility(View.GONE);
            lvTicket.setAdapter(null);
            // The grid stays empty until the response callback attaches the new adapter.
            getTicketsForCustomer();
        }
    }

    //Set the ticket for the customer from the server
    public void getTicketsForCustomer() {
        TicketsService service = new TicketsService();
        GetTicketsForCustomerInput input = new GetTicketsForCustomerInput(customer.Id, String.valueOf(pageNumber), "10", "true");

        // A JSONException from the service call is printed and otherwise ignored.
        try {
            service.getTicketsForCustomer(input, new IResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    swipeTicket.setRefreshing(false);
                    lvTicket.setVisibility(View.VISIBLE);
                    GroupTicket groupTicket = (GroupTicket) object;
                    // An empty page hides the grid and shows the info text instead.
                    if (groupTicket.tickets.size() == 0) {
                        tvTicketInfo.setVisibility(View.VISIBLE);
                        lvTicket.setVisibility(View.GONE);
                    } else {
                        ticketAdapter.addTicket(groupTicket.tickets);

                        // For example, a total of 25 against 10 tickets adds the footer, while 8
                        // against 8 does not. Both branches record the same counts.
                        if (groupTicket.total > groupTicket.tickets.size()) {
                            lvTicket.addFooterView(rlFooterView);
                            TotalRecord = groupTicket.total;
                            TotalRecordLoaded = groupTicket.tickets.size();
                        }else{
                            TotalRecord = groupTicket.total;
                            TotalRecordLoaded = groupTicket.tickets.size();
                        }

                        lvTicket.setAdapter(ticketAdapter);

                        // Clears the saved file; onPause writes the in-memory list back.
                        ticketHandler.storeTicket(userFileName, new ArrayList<TicketCompact>());
                        ticketsLocal.addAll(groupTicket.tickets);
                    }
                }

                @Override
                public void onError(CustomError error) {
                    // A failed first page shows the info text and leaves the grid without a new
                    // adapter.
                    swipeTicket.setRefreshing(false);
                    tvTicketInfo.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next page of ten and appends it. It reads the customer again from Util rather
     * than using the field.
     */
    private void getTicketGroupsPageing() {
        TicketsService service = new TicketsService();
        Customer customer = Util.getCustomer();
        GetTicketsForCustomerInput input = new GetTicketsForCustomerInput(customer.Id, String.valueOf(pageNumber), "10", "true");
        // A refresh meanwhile builds a new adapter; the answer for the old list is then dropped.
        final TicketAdapter pageAdapter = ticketAdapter;

        try {
            service.getTicketsForCustomer(input, new IResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (pageAdapter != ticketAdapter) return;
                    GroupTicket groupTicket = (GroupTicket) object;
                    ticketAdapter.addTicket(groupTicket.tickets);

                    ticketsLocal.addAll(groupTicket.tickets);
                    // The footer is removed once the running count equals the total; for example,
                    // 10 + 10 + 5 reaches 25.
                    TotalRecordLoaded = TotalRecordLoaded + groupTicket.tickets.size();
                    if (TotalRecordLoaded == TotalRecord) {
                        lvTicket.removeFooterView(rlFooterView);
                    }
                }

                @Override
                public void onError(CustomError error) {
                    if (pageAdapter != ticketAdapter) return;
                    // The failed page is asked for again at the next scroll to the end.
                    pageNumber -= 1;
                    swipeTicket.setRefreshing(false);
                    lvTicket.removeFooterView(rlFooterView);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does nothing without a customer.
        if(customer != null){
            callAsyncTask();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while the first row is visible.
        if (firstVisibleItem == 0) {
            swipeTicket.setEnabled(true);
        } else {
            swipeTicket.setEnabled(false);
        }

        // For example, 15 + 5 == 20 means the end is on screen.
        final int lastItem = firstVisibleItem + visibleItemCount;

        // A page is requested only when the end is visible, the grid is not empty, lastItem
        // differs from preLast, and fewer rows are loaded than the total.
        if (lastItem == totalItemCount && (totalItemCount != 0)) {
            //it is last item
            if (lastItem == totalItemCount) {
                if (preLast != lastItem) {
                    if (TotalRecordLoaded < TotalRecord) {
                        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
                            // Offline, the footer goes away and no request is sent; preLast is
                            // still updated below, so the same end does not retry.
                            lvTicket.removeFooterView(rlFooterView);
                        } else {
                            // The page number is raised before the call, and onError lowers it
                            // back.
                            pageNumber += 1;
                            getTicketGroupsPageing();
                        }
                    }
                    preLast = lastItem;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the list in memory so that an offline refresh can show it later.
        ticketHandler.storeTicket(userFileName, ticketsLocal);
    }
}
