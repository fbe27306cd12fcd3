/*
 * Shows the tickets tied to this device's push token in a scrolling grid with pull-to-refresh and
 * page-by-page loading. At view creation it reads a saved list from a TicketHandler file and posts
 * a refresh. When online, the first page is the parent TicketFragment's groupTicket; when offline,
 * the saved list is shown instead. Scrolling to the end asks TicketsService for the next page of
 * ten, and loaded and total counts decide when the footer is added or removed. The in-memory list
 * that all these steps share is written back to the file on pause.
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

import com.google.firebase.iid.FirebaseInstanceId;
import com.gardavik.kartimk.Adapter.TicketAdapter;
import com.gardavik.kartimk.Fragments.TicketFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.GroupTicket;
import com.gardavik.kartimk.Models.Input.GetTicketsForTokenInput;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.TicketsService;
import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

public class TicketAnonymousFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Nullable
    @BindView(R.id.srLvTicket)
    SwipeRefreshLayout swipeTicketsAnonymous;
    @Nullable
    @BindView(R.id.ticketsAnonymousListView)
    GridViewWithHeaderAndFooter lvTicketsAnonymous;
    @Nullable
    @BindView(R.id.noTicketsAnonymousTextView)
    TextView tvNoTicketsAnonymous;

    private View anonymousFragment;
    /**
     * Page of the latest request. It is reset to 1 on an online refresh, raised before each paging
     * call and lowered again when that call fails.
     */
    private int pageNumber = 1;
    private RelativeLayout rlFooterView;
    /**
     * Total reported with the first page. Together with TotalRecordLoaded it decides whether more
     * pages remain; for example, a total of 25 with 10 loaded keeps paging on.
     */
    private int TotalRecord = 0;
    private int TotalRecordLoaded = 0;
    private Customer customer;
    private static final String objectGroupTicket = "GroupTicket";
    private GroupTicket groupTicket;
    /**
     * Tickets shown so far. An online refresh replaces it with a new list, paging appends to it,
     * and onPause saves it to fileAnonymous.
     */
    private ArrayList<TicketCompact> ticketsAnonymousLocal = new ArrayList<>();
    private TicketAdapter ticketAdapter;
    /**
     * lastItem value from the last end-of-list check, so staying at the same end sends at most one
     * page request. It is reset to 0 on refresh.
     */
    private int preLast;
    private Context context;
    private String fileAnonymous;
    private TicketHandler ticketHandler;

    public TicketAnonymousFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        anonymousFragment = inflater.inflate(R.layout.fragment_ticket_anonymous, container, false);
        // Kept so the network checks in callAsyncTask and onScroll can use it.
        context = getContext();
        ButterKnife.bind(this, anonymousFragment);
        customer = Util.getCustomer();

        // groupTicket is taken from the parent only when arguments are set, and the cast requires
        // that parent to be a TicketFragment.
        if (getArguments() != null) {
            groupTicket = ((TicketFragment)(getParentFragment())).groupTicket;
        }

        ticketHandler = new TicketHandler(getContext());
        fileAnonymous = getResources().getString(R.string.fileAnonymous);
        // This must run after ticketHandler and fileAnonymous are set, because the read uses both.
        ticketsAnonymousLocal = getAnonymousTicket();

        setupFooterView();

        swipeTicketsAnonymous.setOnRefreshListener(this);
        lvTicketsAnonymous.setOnScrollListener(this);
        // post queues the runnable on the view's message queue, so the first load starts after
        // onCreateView has returned the view.
        swipeTicketsAnonymous.post(runnable);
        return anonymousFragment;
    }

    //Show the refresh indicator and load the tickets
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            swipeTicketsAnonymous.setRefreshing(true);
            callAsyncTask();
        }
    };

    /**
     * Offline, it shows the saved list or the empty text. Online, it clears the footer, list,
     * adapter and paging state, then passes the parent's page to setTickets.
     */
    private void callAsyncTask() {
        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
            swipeTicketsAnonymous.setRefreshing(false);
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
            ticketAdapter = new TicketAdapter(getContext());

            if (ticketsAnonymousLocal.size() == 0) {
                tvNoTicketsAnonymous.setVisibility(View.VISIBLE);
                lvTicketsAnonymous.setVisibility(View.GONE);
            }
            else {
                ticketAdapter.addTicket(ticketsAnonymousLocal);
                lvTicketsAnonymous.setAdapter(ticketAdapter);
            }
        } else {
            // The footer is detached from the grid and from any other parent, so a later
            // addFooterView gets a view that has no parent.
            if (lvTicketsAnonymous.getFooterViewCount() != 0) {
                lvTicketsAnonymous.removeFooterView(rlFooterView);
            }

            if (rlFooterView.getParent() != null) {
                ((ViewManager) rlFooterView.getParent()).removeView(rlFooterView);
            }

            // A new empty list that setTickets fills again with the first page.
            ticketsAnonymousLocal = new ArrayList<>();

            swipeTicketsAnonymous.setRefreshing(true);
            ticketAdapter = new TicketAdapter(getContext());

            pageNumber = 1;
            preLast = 0;
            tvNoTicketsAnonymous.setVisibility(View.GONE);
            // Clearing the adapter empties the grid until setTickets attaches the new one.
            lvTicketsAnonymous.setAdapter(null);
            setTickets(groupTicket);
        }

    }

    //Set ticket for the Anonymous list view.
    public void setTickets(GroupTicket groupTicket) {
        swipeTicketsAnonymous.setRefreshing(false);
        lvTicketsAnonymous.setVisibility(View.VISIBLE);

        if (groupTicket.tickets.size() == 0) {
            tvNoTicketsAnonymous.setVisibility(View.VISIBLE);
            lvTicketsAnonymous.setVisibility(View.GONE);
        } else {
            ticketAdapter.addTicket(groupTicket.tickets);

            // For example, a total of 25 against 10 tickets adds the footer, while 8 against 8
            // does not. Both branches set the same counts.
            if (groupTicket.total > groupTicket.tickets.size()) {
                lvTicketsAnonymous.addFooterView(rlFooterView);
                TotalRecord = groupTicket.total;
                TotalRecordLoaded = groupTicket.tickets.size();
            }else{
                TotalRecord = groupTicket.total;
                TotalRecordLoaded = groupTicket.tickets.size();
            }

            lvTicketsAnonymous.setAdapter(ticketAdapter);

            // Clears the saved file; onPause later writes the full in-memory list back.
            ticketHandler.storeTicket(fileAnonymous, new ArrayList<TicketCompact>());
            ticketsAnonymousLocal.addAll(groupTicket.tickets);
        }
    }

    /**
     * Fetches page pageNumber, ten tickets at a time, for this device's push token and appends it
     * to the adapter and the local list.
     */
    private void getTicketsForTokenPaging() {
        TicketsService service = new TicketsService();
        GetTicketsForTokenInput input = new GetTicketsForTokenInput(String.valueOf(pageNumber), "10", "true", FirebaseInstanceId.getInstance().getToken());
        // A refresh meanwhile builds a new adapter; the answer for the old list is then dropped.
        final TicketAdapter pageAdapter = ticketAdapter;

        service.getTicketsForToken(input, new IResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (pageAdapter != ticketAdapter) return;
                GroupTicket groupTicket = (GroupTicket) object;
                ticketAdapter.addTicket(groupTicket.tickets);

                ticketsAnonymousLocal.addAll(groupTicket.tickets);
                // The footer is dropped once the running count equals the total; for example, 10 +
                // 10 + 5 reaches 25.
                TotalRecordLoaded = TotalRecordLoaded + groupTicket.tickets.size();
                if (TotalRecordLoaded == TotalRecord) {
                    lvTicketsAnonymous.removeFooterView(rlFooterView);
                }
            }

            @Override
            public void onError(CustomError error) {
                if (pageAdapter != ticketAdapter) return;
                // The failed page is asked for again at the next scroll to the end.
                pageNumber -= 1;
                swipeTicketsAnonymous.setRefreshing(false);
                // After a failure the footer is removed, although paging may still fire again from
                // onScroll.
                lvTicketsAnonymous.removeFooterView(rlFooterView);
            }
        });
    }

    //Initialize the footer for the listview
    private void setupFooterView() {
        // Inflated with no parent so that it can be attached later as a grid footer.
        rlFooterView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_view, null, false);
    }

    //Retrieve the anonymous tickets from the saved file
    private ArrayList<TicketCompact> getAnonymousTicket() {
        return ticketHandler.getStoredTicket(fileAnonymous);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves what is in memory so that the offline path can show it next time.
        ticketHandler.storeTicket(fileAnonymous, ticketsAnonymousLocal);
    }

    @Override
    public void onRefresh() {
        callAsyncTask();
    }

    /**
     * Pull-to-refresh is allowed only while the first row is visible.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            swipeTicketsAnonymous.setEnabled(true);
        } else {
            swipeTicketsAnonymous.setEnabled(false);
        }

        // Number of rows up to and including the last visible one; it equals totalItemCount when
        // the end is on screen.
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
                            // Offline, no request is sent and the footer goes away; preLast is
                            // still updated below, so the same end does not retry.
                            lvTicketsAnonymous.removeFooterView(rlFooterView);
                        } else {
                            // The page number is raised before the call, and onError lowers it
                            // back.
                            pageNumber += 1;
                            getTicketsForTokenPaging();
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
}
