package com.gardavik.kartimk;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import com.applidium.headerlistview.HeaderListView;

import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: the Orders tab, order details, the Tickets tab and a ticket's codes. */
public class OrdersTicketsTest extends AppTest {

    /** Logs petar in through CustomerService.login and stores him as LoginFragment does. */
    static void login() throws Exception {
        Customer[] got = new Customer[1];
        new CustomerService().login(new LoginInput("petar@example.mk", "lozinka123"), new IResponseCallback() {
            @Override public void onSuccess(Object data) { got[0] = (Customer) data; }
            @Override public void onError(CustomError e) { throw new AssertionError(e.ErrorMessage); }
        });
        waitFor(() -> got[0] != null);
        KartiMKApplication.sharedPref.edit().putString(KartiMKApplication.getInstance()
                .getString(R.string.customer_prefs), Util.ObjectToJSONString(got[0])).commit();
    }

    static void clickTab(BaseActivity activity, int index) {
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTabListsTheCustomersOrders() throws Exception {
        login();
        BaseActivity activity = launch();
        clickTab(activity, 3);
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.ordersListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = activity.findViewById(R.id.ordersListView);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.cancel_status), text(newest, R.id.status));
        assertEquals("01.12.2026 12:00", text(newest, R.id.dateCreated));
        View first = list.getAdapter().getView(2, null, list);
        assertEquals(activity.getString(R.string.paid_status), text(first, R.id.status));
        assertTrue(text(first, R.id.totalPrice).contains("1,600") || text(first, R.id.totalPrice).contains("1.600"));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void orderRowOpensItsDetailsGroupedByEvent() throws Exception {
        login();
        BaseActivity activity = launch();
        clickTab(activity, 3);
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.ordersListView);
            return list != null && list.getAdapter() != null && list.getChildCount() == 3;
        });
        ListView orders = activity.findViewById(R.id.ordersListView);
        orders.getChildAt(1).performClick();   // order 1002: events 2 and 3
        waitFor(() -> {
            HeaderListView details = activity.findViewById(R.id.orderList);
            return details != null && details.getListView().getAdapter() != null;
        });
        ListView details = ((HeaderListView) activity.findViewById(R.id.orderList)).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < details.getAdapter().getCount(); i++) {
            rows.add(texts(details.getAdapter().getView(i, null, details)));
        }
        assertEquals(4, rows.size());
        String football = "Фудбал: Вардар - Работнички";
        int header = rows.indexOf(rows.stream().filter(r -> r.startsWith(football)).findFirst().get());
        assertTrue(rows.get(header), rows.get(header).contains("Подигање на благајна"));
        assertEquals("Зона|Север|Ред|1|Седиште|3|300 ден.", rows.get(header + 1));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Охридско лето: класика")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Зона|Стоење|") && r.endsWith("|300 ден.")));
    }

    /** A paid order made without an account on this device (its push token), as BuyActivity would. */
    static void buyAnonymously() throws Exception {
        JsonObject order = new JsonParser().parse("{\"Items\": [{\"EventSeat\": {\"Event\": {\"Id\": \"2\"},"
                + " \"Seat\": {\"Zone\": {\"Id\": \"13\"}}}}], \"ShippingDetails\": [{\"EventId\": 2, \"ShippingMethodId\": 1}],"
                + " \"Customer\": {\"FirstName\": \"Ана\", \"LastName\": \"Анева\", \"Email\": \"ana@example.mk\"}}").getAsJsonObject();
        order.addProperty("PushNotificationToken", FirebaseInstanceId.getInstance().getToken());
        JsonObject body = new JsonObject();
        body.add("order", order);
        String id = BackendServer.call("CreateOrderWithoutSession", body).getAsJsonObject().get("Id").getAsString();
        BackendServer.setBank(new BackendServer.Bank() {
            @Override public boolean pay(String orderId, double amount) { return true; }
            @Override public boolean registerCard(int customerId) { return false; }
        });
        HttpURLConnection page = (HttpURLConnection) new URL(KartiMKApplication.globalEnvironment.globalUrl
                + "/PrepareOrderPayment.aspx?orderid=" + id).openConnection();
        page.setInstanceFollowRedirects(false);
        assertTrue(page.getHeaderField("Location").contains("casys:successful"));
    }

    static GridViewWithHeaderAndFooter grid(BaseActivity activity, int id, int count) {
        waitFor(() -> {
            GridViewWithHeaderAndFooter grid = activity.findViewById(id);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        });
        return activity.findViewById(id);
    }

    @Test
    public void ticketsTabShowsMyTicketsAndThoseBoughtWithoutAccount() throws Exception {
        buyAnonymously();
        login();
        BaseActivity activity = launch();
        clickTab(activity, 2);
        GridViewWithHeaderAndFooter mine = grid(activity, R.id.ticketsListView, 4);
        FragmentTabHost nested = activity.findViewById(R.id.tabHostTickets);
        assertEquals(View.VISIBLE, nested.getVisibility());
        assertEquals(2, nested.getTabWidget().getTabCount());
        assertTrue(texts(mine.getAdapter().getView(0, null, mine)).contains("Петар Петровски"));
        nested.setCurrentTab(1);
        GridViewWithHeaderAndFooter anonymous = grid(activity, R.id.ticketsAnonymousListView, 1);
        String row = texts(anonymous.getAdapter().getView(0, null, anonymous));
        assertTrue(row, row.contains("Охридско лето: класика") && row.contains("Стоење") && row.contains("Ана Анева"));
        // kept on the device for offline use
        assertEquals(1, new TicketHandler(activity).getStoredTicket(activity.getString(R.string.fileAnonymous)).size());
        nested.setCurrentTab(0);
        assertEquals(4, new TicketHandler(activity).getStoredTicket("petar_tickets.json").size());
    }

    @Test
    public void loggedOutTicketsTabShowsOnlyTicketsOfThisDevice() throws Exception {
        buyAnonymously();
        BaseActivity activity = launch();
        clickTab(activity, 2);
        grid(activity, R.id.ticketsAnonymousListView, 1);
        FragmentTabHost nested = activity.findViewById(R.id.tabHostTickets);
        assertEquals(1, nested.getTabWidget().getTabCount());
        assertEquals(View.GONE, nested.getVisibility());
    }

    /** The texts of a view tree's TextViews, joined with "|". */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(t);
            }
        }
        return out.toString();
    }
}
