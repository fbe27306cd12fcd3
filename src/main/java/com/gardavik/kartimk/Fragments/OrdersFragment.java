/*
 * Shows the customer's orders in a pull-to-refresh list, fetched from OrderService ten at a time.
 * setupViewOfFragment inflates and binds the layout, then posts a runnable that starts the first
 * load. callAsyncTask resets the paging state and creates a fresh adapter, and
 * getOrdersForCustomer fetches page one. As the user scrolls, onScroll checks whether the end of
 * the list is showing; while fewer rows are loaded than the server's total, it raises pageNumber
 * and calls getOrdersForCustomerPaging, which appends rows to the same adapter. TotalRecord,
 * TotalRecordLoaded, pageNumber and preLast are shared by these callbacks, and a footer view stays
 * on the list while more pages remain.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Adapter.OrderCompactAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.GetOrdersForCustomerFilter;
import com.gardavik.kartimk.Models.OrderCompactPaging;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class OrdersFragment extends BaseFragment
          implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{

    @Nullable @BindView(R.id.srLvOrder)SwipeRefreshLayout swipeOrders;
    @Nullable @BindView(R.id.ordersListView) ListView ordersListView;
    @Nullable @BindView(R.id.noOrdersTextView) TextView noOrdersTextView;
    @Nullable @BindView(R.id.noInternetConnectionTextView) TextView noInternetConnection;


    private OrderCompactAdapter orderCompactAdapter;
    private Context context;
    private View ordersFragment;
    private String fragmentTitle;
    private RelativeLayout rlFooterView;
    private InternetConnectivityUtil internetConnection;

    /**
     * TotalRecord is the server's total, taken from the first page. TotalRecordLoaded counts the
     * rows added so far. Paging stops once TotalRecordLoaded reaches TotalRecord.
     */
    private int TotalRecord = 0;
    private int TotalRecordLoaded = 0;
    /**
     * The page number counts from 1. callAsyncTask sets it back to 1, and onScroll raises it
     * before each extra page request.
     */
    private int pageNumber = 1;
    /**
     * Holds the end position that last ran the paging check. onScroll fires many times at the same
     * position, and without this value each call would send another request.
     */
    private int preLast;

    /**
     * Posted on swipeOrders, so it runs on the UI thread after the current setup pass has
     * finished.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            swipeOrders.setRefreshing(true);
            callAsyncTask();
        }
    };


    @Override
    public void setupViewOfFragment(){
        super.setupViewOfFragment();
        // The view is inflated without a parent, so it gets no layout params from its XML. It is
        // given MATCH_PARENT params by hand before it is added to baseContainer.
        ordersFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_orders, null, false);
        ordersFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,   FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(ordersFragment);
        // Binding must come after inflation and before the listener setup below, which
        // dereferences the bound views.
        ButterKnife.bind(this,ordersFragment);
        fragmentTitle = getResources().getString(R.string.fragmentOrders);
        context = getContext();
        swipeOrders.setOnRefreshListener(this);
        ordersListView.setOnScrollListener(this);

        setupFooterView();
        swipeOrders.post(runnable);
        // Tapping the no-connection message runs the same full reload as a pull-to-refresh.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAsyncTask();
            }
        });
    }

    /**
     * The footer is inflated once and reused. It is added to the list and removed from it as pages
     * remain or run out.
     */
    private void setupFooterView(){
        rlFooterView = (RelativeLayout)getActivity().getLayoutInflater()
                .inflate(R.layout.footer_view, null, false);
    }


    /**
     * Without a network, hides the list and the empty text, shows the no-connection message and a
     * toast, and returns without touching the paging state. With a network, it removes any footer
     * and replaces the adapter, which also makes getOrdersForCustomerPaging drop answers to
     * requests still in flight. It then resets preLast and pageNumber and fetches page one.
     */
    public void callAsyncTask()
    {
        if(InternetConnectivityUtil.isNetworkAvailable(context) == false){
            swipeOrders.setRefreshing(false);
            swipeOrders.setVisibility(View.GONE);
            noOrdersTextView.setVisibility(View.GONE);
            noInternetConnection.setVisibility(View.VISIBLE);
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
            return;
        }

        if(ordersListView.getFooterViewsCount() != 0) ordersListView.removeFooterView(rlFooterView);
        orderCompactAdapter = new OrderCompactAdapter(getContext());
        swipeOrders.setRefreshing(true);
        preLast = 0;
        pageNumber = 1;
        noInternetConnection.setVisibility(View.GONE);
        noOrdersTextView.setVisibility(View.GONE);
        swipeOrders.setVisibility(View.VISIBLE);
        // Detaching the old adapter empties the list until the first page arrives; onSuccess
        // attaches the new adapter.
        ordersListView.setAdapter(null);
        getOrdersForCustomer();
    }

    public void getOrdersForCustomer(){
        OrderService orderService = new OrderService();
        GetOrdersForCustomerFilter getOrdersForCustomerFilter = new GetOrdersForCustomerFilter(String.valueOf(pageNumber),"10");
        try {
            orderService.getOrdersForCustomer(getOrdersForCustomerFilter, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    swipeOrders.setRefreshing(false);
                    ordersListView.setVisibility(View.VISIBLE);
                    OrderCompactPaging orderCompactPaging = (OrderCompactPaging)result;
                    // An empty first page shows the "no orders" text in place of the list.
                    if(orderCompactPaging.orderCompacts.size() == 0) {
                        noOrdersTextView.setVisibility(View.VISIBLE);
                        ordersListView.setVisibility(View.GONE);
                        return;
                    }
                    orderCompactAdapter.addOrders(orderCompactPaging.orderCompacts);
                    // Example: total 25 with 10 rows returned adds the footer and sets TotalRecord
                    // to 25 and TotalRecordLoaded to 10. Total 7 with 7 rows returned sets the
                    // same counters but adds no footer.
                    if(orderCompactPaging.total > orderCompactPaging.orderCompacts.size()){
                        ordersListView.addFooterView(rlFooterView);
                        TotalRecord = orderCompactPaging.total;
                        TotalRecordLoaded = orderCompactPaging.orderCompacts.size();
                    }else{
                        TotalRecord = orderCompactPaging.total;
                        TotalRecordLoaded = orderCompactPaging.orderCompacts.size();
                    }
                    // The footer is added before setAdapter because older Android versions of
                    // ListView accept footers only before an adapter is set.
                    ordersListView.setAdapter(orderCompactAdapter);

                }

                @Override
                public void onError(CustomError error) {
                    swipeOrders.setRefreshing(false);
                    noOrdersTextView.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches page pageNumber and appends its rows to the current adapter without resetting the
     * list.
     */
    private void getOrdersForCustomerPaging(){
        OrderService orderService = new OrderService();
        GetOrdersForCustomerFilter getOrdersForCustomerFilter = new GetOrdersForCustomerFilter(String.valueOf(pageNumber),"10");
        // A refresh meanwhile builds a new adapter; the answer for the old list is then dropped.
        final OrderCompactAdapter pageAdapter = orderCompactAdapter;
        try {
            orderService.getOrdersForCustomer(getOrdersForCustomerFilter, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    if(pageAdapter != orderCompactAdapter) return;
                    OrderCompactPaging orderCompactPaging = (OrderCompactPaging)result;
                    orderCompactAdapter.addOrders(orderCompactPaging.orderCompacts);
                    // Example with TotalRecord 25: 10 + 10 = 20 keeps the footer, and adding a
                    // last page of 5 reaches 25 and removes it.
                    TotalRecordLoaded += orderCompactPaging.orderCompacts.size();
                    if(TotalRecordLoaded == TotalRecord){
                        ordersListView.removeFooterView(rlFooterView);
                    }

                }

                @Override
                public void onError(CustomError e) {
                    if(pageAdapter != orderCompactAdapter) return;
                    // pageNumber goes back to the failed page. Removing the footer moves the end
                    // position off preLast, so the next scroll to the end asks for it again.
                    pageNumber--;
                    swipeOrders.setRefreshing(false);
                    ordersListView.removeFooterView(rlFooterView);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        tvScreenTitle.setText(fragmentTitle);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        callAsyncTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change in scroll state hides the soft keyboard.
        baseActivityContext.hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while the first row is at the top. Further down the
        // list, a downward swipe scrolls instead of reloading.
        if(firstVisibleItem == 0)
            swipeOrders.setEnabled(true);
        else
            swipeOrders.setEnabled(false);
        // lastItem is one past the last visible position, and totalItemCount includes the footer.
        // Example: first 15, visible 6, total 21 gives lastItem 21, so the end of the list is
        // showing.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if(lastItem == totalItemCount) {
            if (totalItemCount != 0) {
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        if(TotalRecordLoaded < TotalRecord ){
                            // Returning before preLast is set means the next scroll event at the
                            // same end checks again, so the load retries once the network is back.
                            if(InternetConnectivityUtil.isNetworkAvailable(context) == false){
                                Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
                                return;
                            }
                            // The page number is raised before the request; onError in the paging
                            // callback lowers it again.
                            pageNumber++;
                            getOrdersForCustomerPaging();
                        }
                        // The position is recorded even when every row is loaded, so later scroll
                        // events at the same end skip the check.
                        preLast = lastItem;
                    }
                }
            }
        }
    }
}
