/*
 * Shows one order's details: the header fields come straight from the OrderCompact passed in the
 * arguments, and the line items are loaded from OrderService. Setup posts a runnable that starts
 * the first load; pull-to-refresh reruns the same path through callAsyncTask. That path resets the
 * views, builds a new adapter and calls getOrder. On success, the items are grouped by event name,
 * each group is paired with its event's shipping details, and the groups are handed to the
 * adapter. Scroll tracking enables pull-to-refresh only while the list's first row is at the top.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applidium.headerlistview.HeaderListView;
import com.gardavik.kartimk.Adapter.OrderDetailsAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.EventCompact;
import com.gardavik.kartimk.Models.EventShippingMethodModel;
import com.gardavik.kartimk.Models.GroupOrderItem;
import com.gardavik.kartimk.Models.Input.OrderDetailsInput;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.OrderCompact;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OrderDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Filled by each successful load; groupOrderItems reads its Items and ShippingDetails.
     */
    Order order;

    private Context context;
    private View orderDetailsFragment;

    private OrderCompact orderCompact;

    @BindView(R.id.orderList)
    @Nullable
    HeaderListView orderListView;

    /**
     * Replaced with a new instance on every load in callAsyncTask.
     */
    OrderDetailsAdapter orderDetailsAdapter;

    @BindView(R.id.totalPrice)
    @Nullable
    TextView tvTotalPrice;

    @BindView(R.id.tvDateCreated)
    @Nullable
    TextView tvDateCreated;

    @BindView(R.id.srLvOrderDetails)
    @Nullable
    SwipeRefreshLayout swipeOrderDetails;

    @BindView(R.id.tvNoOrder)
    @Nullable
    TextView tvNoOrder;

    @BindView(R.id.noInternetConnectionTextView)
    @Nullable
    TextView noInternetConnectionTextView;

    @BindView(R.id.statusOrder)
    @Nullable
    TextView orderStatus;

    @BindView(R.id.mainContainer)
    @Nullable
    RelativeLayout mainContainer;

    private static final String order_object = "Order";
    /**
     * Formats with grouping separators and no decimals; for example, 1234.5 gives "1,235" in an
     * English locale.
     */
    private static final String doubleFormat = "%1$,.0f";

    /**
     * Stores the order summary in the arguments bundle under order_object; setupViewOfFragment
     * reads it back from there.
     */
    public static OrderDetailsFragment newInstance(OrderCompact orderCompact) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable(order_object, orderCompact);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setupViewOfFragment() {

        super.setupViewOfFragment();
        orderDetailsFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_details, null, false);
        orderDetailsFragment.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(orderDetailsFragment);
        ButterKnife.bind(this, orderDetailsFragment);
        context = getContext();
        // Requires arguments created by newInstance; the price, date and status below come from
        // this summary, not from the loaded details.
        orderCompact = (OrderCompact) getArguments().getSerializable(order_object);
        swipeOrderDetails.setOnRefreshListener(this);
        orderListView.setOnScrollListener(this);
        tvTotalPrice.setText(String.format(context.getString(R.string.mkd), (String.format(doubleFormat, orderCompact.TotalPrice))));
        tvDateCreated.setText(orderCompact.DateCreated);
        orderStatus.setText(orderCompact.StatusName);

        // Posting runs the first load after the current setup step completes, with the refresh
        // spinner showing.
        swipeOrderDetails.post(runnable);

        // The server's status name set above is kept only for ids not listed here; for example,
        // StatusId -2 (Failed) shows the cancel text, and Pending and Reserved both show the
        // reserved text.
        if (orderStatusEnum.Pending.value == orderCompact.StatusId || orderStatusEnum.Reserved.value == orderCompact.StatusId)
            orderStatus.setText(R.string.reserved_status);
        if (orderStatusEnum.Paid.value == orderCompact.StatusId)
            orderStatus.setText(R.string.paid_status);
        if (orderStatusEnum.Chargeback.value == orderCompact.StatusId || orderStatusEnum.Failed.value == orderCompact.StatusId ||
                orderStatusEnum.Canceled.value == orderCompact.StatusId)
            orderStatus.setText(R.string.cancel_status);

        // Setting a listener makes the container clickable, so taps on it are consumed here rather
        // than passing to views behind it.
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing on main container click
            }
        });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            swipeOrderDetails.setRefreshing(true);
            callAsyncTask();
        }
    };

    /**
     * Maps each status name to the numeric StatusId compared in setupViewOfFragment.
     */
    public enum orderStatusEnum {
        Chargeback(-3),
        Failed(-2),
        Canceled(-1),
        Pending(0),
        Reserved(1),
        Paid(2);

        private int value;

        orderStatusEnum(int status) {
            this.value = status;
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        tvScreenTitle.setText(R.string.order_details);
    }

    public void getOrder() {
        OrderService orderService = new OrderService();
        OrderDetailsInput orderDetailsInput = new OrderDetailsInput(orderCompact.Id);
        try {
            orderService.getOrderDetails(orderDetailsInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    swipeOrderDetails.setRefreshing(false);
                    // The list is shown again here after onRefresh hid it; an order whose Items is
                    // null shows the no-order message instead of a list.
                    orderListView.setVisibility(View.VISIBLE);
                    order = (Order) response;
                    if (order.Items == null) {
                        tvNoOrder.setVisibility(View.VISIBLE);
                    } else {
                        // The adapter was created fresh in callAsyncTask, so it holds only this
                        // load's groups before it is attached to the list.
                        orderDetailsAdapter.addOrderItemGroup(groupOrderItems());

                        orderListView.setAdapter(orderDetailsAdapter);
                    }
                }

                @Override
                public void onError(CustomError customError) {
                    swipeOrderDetails.setRefreshing(false);
                    // Any error is shown as the no-order message.
                    tvNoOrder.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a map from each item's event NameSecond to its items, then makes one group per key.
     * Each group's event is taken from its first item. The groups come out in HashMap iteration
     * order, not in the order the items arrived.
     */
    private ArrayList<GroupOrderItem> groupOrderItems() {

        //Group items by event and return grouped array
        Map<String, ArrayList<OrderItem>> map = new HashMap<String, ArrayList<OrderItem>>();
        for (OrderItem orderItem : order.Items) {
            String key = orderItem.eventSeat.Event.NameSecond;
            // The first item seen for a key creates that key's list; later items with the same
            // name are appended to it.
            if (map.get(key) == null)
                map.put(key, new ArrayList<OrderItem>());

            map.get(key).add(orderItem);
        }

        ArrayList<GroupOrderItem> groupedOrderItems = new ArrayList<>();

        for (Map.Entry<String, ArrayList<OrderItem>> entry : map.entrySet()) {
            GroupOrderItem groupOrderItem = new GroupOrderItem();

            ArrayList<OrderItem> orderItems = new ArrayList<>();
            orderItems.addAll(entry.getValue());
            groupOrderItem.event = orderItems.get(0).eventSeat.Event;

            //Get shipping details
            groupOrderItem.eventShippingMethodModel = getEventShippingMethodModel(groupOrderItem.event, order.ShippingDetails);

            groupOrderItem.orderItems.addAll(orderItems);
            groupedOrderItems.add(groupOrderItem);
        }

        return groupedOrderItems;
    }

    private EventShippingMethodModel getEventShippingMethodModel(EventCompact event, ArrayList<EventShippingMethodModel> shippingDetails) {
        for (EventShippingMethodModel shippingMethodModel : shippingDetails) {
            // Event ids are strings and shipping EventIds are not, so the latter are converted
            // before comparing; the first match wins, and a group with no match gets null.
            if (event.Id.equals(String.valueOf(shippingMethodModel.EventId)))
                return shippingMethodModel;
        }

        return null;
    }

    private void callAsyncTask() {
        // Without a network, the list area and the no-order message are hidden and only the
        // no-connection view stays visible.
        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
            swipeOrderDetails.setRefreshing(false);
            swipeOrderDetails.setVisibility(View.GONE);
            tvNoOrder.setVisibility(View.GONE);
            noInternetConnectionTextView.setVisibility(View.VISIBLE);
            Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
        } else {
            swipeOrderDetails.setRefreshing(true);
            orderDetailsAdapter = new OrderDetailsAdapter(context);
            noInternetConnectionTextView.setVisibility(View.GONE);
            tvNoOrder.setVisibility(View.GONE);
            swipeOrderDetails.setVisibility(View.VISIBLE);
            // Detaches the previous adapter, so old items are not shown while the new load runs.
            orderListView.setAdapter(null);
            getOrder();
        }
    }

    @Override
    public void onRefresh() {
        // Hidden during a refresh; getOrder makes the list visible again on success.
        orderListView.setVisibility(View.GONE);
        callAsyncTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while the first row sits at the top, so it does not fire
        // while the list is scrolled down. A list with no rows laid out counts as at the top.
        if (orderListView.getListView().getAdapter() != null) {
            // getChildAt(0) is the first row currently laid out, so a top of 0 means the list is
            // scrolled fully up.
            if (orderListView.getListView().getChildAt(0) == null || orderListView.getListView().getChildAt(0).getTop() == 0) {
                swipeOrderDetails.setEnabled(true);
            } else
                swipeOrderDetails.setEnabled(false);
        }
    }
}
