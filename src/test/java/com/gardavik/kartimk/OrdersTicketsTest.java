/*
 * Robolectric tests of the orders tab, order details and the tickets tab with its nested My and
 * Anonymous tabs. NATIVE graphics mode gives real pixels, so the code dialogs can be decoded with
 * ZXing. Each test first sets up data: it creates orders through OrderService or
 * BackendServer.call, or pays for them through the payment page. Then it launches BaseActivity,
 * opens a tab by index and waits for an adapter count. Paging is driven by calling a fragment's
 * onScroll and onRefresh directly while the server is taken down and brought back with serverDown.
 */
package com.gardavik.kartimk;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Adapter.OrderDetailsAdapter;
import com.gardavik.kartimk.Models.GroupOrderItem;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Utilities.Util;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Models.Input.OrderInput;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.EventShippingMethodModel;
import com.gardavik.kartimk.Fragments.OrdersFragment;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Activities.BarcodeDialog;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import com.applidium.headerlistview.HeaderListView;

import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Orders tab, order details, the Tickets tab and a ticket's codes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTicketsTest extends AppTest {

    /**
     * Tab indexes used in these tests: 0 is events, 2 is tickets and 3 is orders.
     */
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
            // The list of three orders needs no footer, so the adapter count equals the number of
            // orders.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = activity.findViewById(R.id.ordersListView);
        View newest = list.getAdapter().getView(0, null, list);
        // Position 0 is the newest order, which is cancelled. Position 2 is the oldest, which is
        // paid.
        assertEquals(activity.getString(R.string.cancel_status), text(newest, R.id.status));
        assertEquals("01.12.2026 12:00", text(newest, R.id.dateCreated));
        View first = list.getAdapter().getView(2, null, list);
        assertEquals(activity.getString(R.string.paid_status), text(first, R.id.status));
        // Either grouping separator is accepted, because the formatted total depends on the
        // locale.
        assertTrue(text(first, R.id.totalPrice).contains("1,600") || text(first, R.id.totalPrice).contains("1.600"));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void ordersComeTenAtATimeWithTheFooterWhileMoreRemain() throws Exception {
        login();
        // A one-element array lets the anonymous callbacks count successes, since a local int
        // cannot be changed from inside them.
        int[] made = new int[1];
        // Each order takes one seat with a different seat number, so no two orders ask for the
        // same seat.
        for (int seat = 1; seat <= 8; seat++) {   // 3 past orders + 8 = 11
            Order order = new Order();
            order.Customer = Util.getCustomer();
            OrderItem item = new OrderItem();
            item.eventSeat = CheckoutTest.seat("1", "11", 3, seat);
            order.Items = new ArrayList<>(List.of(item));
            order.ShippingDetails = new ArrayList<>(List.of(new EventShippingMethodModel(1, 1, null)));
            new OrderService().createOrder(new OrderInput(order), new IResponseCallback() {
                @Override public void onSuccess(Object data) { made[0]++; }
                // A refused order throws inside the callback and fails the test.
                @Override public void onError(CustomError e) { throw new AssertionError(e.ErrorMessage); }
            });
        }
        waitFor(() -> made[0] == 8);
        BaseActivity activity = launch();
        clickTab(activity, 3);
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.ordersListView);
            // Here 11 means 10 orders plus the footer, as the assertion below confirms.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 11;
        });
        ListView list = activity.findViewById(R.id.ordersListView);
        assertEquals(1, list.getFooterViewsCount());   // 10 orders and the footer
        OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("Orders");
        serverDown(true);   // page 2 fails and goes with the footer; the next scroll to the end asks again
        // With the server down, first visible 1 plus 10 visible reaches the total of 11, so page 2
        // is requested and fails.
        orders.onScroll(list, 1, 10, 11);
        // The failed request removes the footer and leaves 10 rows.
        waitFor(() -> list.getFooterViewsCount() == 0);
        serverDown(false);
        // With 0 + 10 reaching the total of 10, page 2 is asked for again. This time it brings the
        // last order, giving 11 orders and no footer, since none remain.
        orders.onScroll(list, 0, 10, 10);
        waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11);
        // A refresh reloads only the first page of 10, and the footer comes back: 10 + 1 = 11.
        orders.onRefresh();
        waitFor(() -> list.getFooterViewsCount() == 1);
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void orderRowOpensItsDetailsGroupedByEvent() throws Exception {
        login();
        BaseActivity activity = launch();
        clickTab(activity, 3);
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.ordersListView);
            // The child count waits for the rows to be laid out, because getChildAt below clicks a
            // row that is really on screen.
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
            // Each row is flattened into its texts joined with "|", so a header row and a seat row
            // can be matched as strings.
            rows.add(texts(details.getAdapter().getView(i, null, details)));
        }
        // The 4 rows are two event headers, each followed by its one seat row.
        assertEquals(4, rows.size());
        String football = "Фудбал: Вардар - Работнички";
        // The index of the first row starting with the football title is its section header, and
        // the row after it is that event's seat.
        int header = rows.indexOf(rows.stream().filter(r -> r.startsWith(football)).findFirst().get());
        assertTrue(rows.get(header), rows.get(header).contains("Подигање на благајна"));
        assertEquals("Зона|Север|Ред|1|Седиште|3|300 ден.", rows.get(header + 1));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Охридско лето: класика")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Зона|Стоење|") && r.endsWith("|300 ден.")));

        // A header recycled for a group without a delivery method shows none.
        OrderDetailsAdapter adapter = (OrderDetailsAdapter) details.getAdapter();
        // A header view is built first so it can be passed back as convertView, which makes the
        // adapter reuse a view that already holds delivery text.
        View recycled = adapter.getSectionHeaderView(0, null, details);
        GroupOrderItem noDelivery = new GroupOrderItem();
        // The new group takes the event of group 1 but has no delivery method. Adding it to the
        // adapter's list gives it section index 2.
        noDelivery.event = adapter.groupOrderItemsTemp.get(1).event;
        adapter.groupOrderItemsTemp.add(noDelivery);
        // The recycled header shows only the event's NameSecond, so the delivery text from its
        // earlier use is not left behind.
        assertEquals(noDelivery.event.NameSecond, texts(adapter.getSectionHeaderView(2, recycled, details)));
    }

    /** A paid order made without an account on this device (its push token), as BuyActivity would. */
    static void buyAnonymously() throws Exception {
        JsonObject order = new JsonParser().parse("{\"Items\": [{\"EventSeat\": {\"Event\": {\"Id\": \"2\"},"
                + " \"Seat\": {\"Zone\": {\"Id\": \"13\"}}}}], \"ShippingDetails\": [{\"EventId\": 2, \"ShippingMethodId\": 1}],"
                + " \"Customer\": {\"FirstName\": \"Ана\", \"LastName\": \"Анева\", \"Email\": \"ana@example.mk\"}}").getAsJsonObject();
        // The device's push token goes with the order, which ties it to this device's anonymous
        // tickets.
        order.addProperty("PushNotificationToken", FirebaseInstanceId.getInstance().getToken());
        JsonObject body = new JsonObject();
        body.add("order", order);
        // CreateOrderWithoutSession answers with the new order, and its Id is then paid.
        pay(BackendServer.call("CreateOrderWithoutSession", body).getAsJsonObject().get("Id").getAsString());
    }

    /** Pays the order at the stand-in's payment page, with a bank that pays. */
    static void pay(String id) throws Exception {
        // The bank approves every payment and refuses every card registration.
        BackendServer.setBank(new BackendServer.Bank() {
            @Override public boolean pay(String orderId, double amount) { return true; }
            @Override public boolean registerCard(int customerId) { return false; }
        });
        HttpURLConnection page = (HttpURLConnection) new URL(KartiMKApplication.globalEnvironment.globalUrl
                + "/PrepareOrderPayment.aspx?orderid=" + id).openConnection();
        // Redirects are not followed, so the redirect's Location header can be read and checked
        // for the successful-payment target.
        page.setInstanceFollowRedirects(false);
        assertTrue(page.getHeaderField("Location").contains("casys:successful"));
    }

    static GridViewWithHeaderAndFooter grid(BaseActivity activity, int id, int count) {
        waitFor(() -> {
            GridViewWithHeaderAndFooter grid = activity.findViewById(id);
            // The count is read from the grid's adapter as it is. With fewer tickets than a page,
            // as in the tests that use this, no footer is added.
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
        // The logged-in customer has 4 tickets, and the anonymous purchase is not among them.
        GridViewWithHeaderAndFooter mine = grid(activity, R.id.ticketsListView, 4);
        FragmentTabHost nested = activity.findViewById(R.id.tabHostTickets);
        assertEquals(View.VISIBLE, nested.getVisibility());
        // When logged in, the nested host is shown with both tabs. When logged out it has one tab
        // and stays hidden.
        assertEquals(2, nested.getTabWidget().getTabCount());
        assertTrue(texts(mine.getAdapter().getView(0, null, mine)).contains("Петар Петровски"));
        // each list is kept on the device for offline use when its tab is left
        nested.setCurrentTab(1);
        waitFor(() -> true);
        // Leaving the My tab stored its 4 tickets in the customer's file.
        assertEquals(4, new TicketHandler(activity).getStoredTicket("petar_tickets.json").size());
        GridViewWithHeaderAndFooter anonymous = grid(activity, R.id.ticketsAnonymousListView, 1);
        String row = texts(anonymous.getAdapter().getView(0, null, anonymous));
        assertTrue(row, row.contains("Охридско лето: класика") && row.contains("Стоење") && row.contains("Ана Анева"));
        nested.setCurrentTab(0);
        waitFor(() -> true);
        // Leaving the anonymous tab stored its one ticket, under the file name taken from the
        // string resource.
        assertEquals(1, new TicketHandler(activity).getStoredTicket(activity.getString(R.string.fileAnonymous)).size());
    }

    /** Page 2 of a tickets list fails and goes with its footer; the next scroll to the end asks again. */
    void failedPageIsAskedForAgain(BaseActivity activity, String tab, int id) {
        // One footer means a full page of 10 loaded while more remain.
        waitFor(() -> activity.findViewById(id) != null
                && ((GridViewWithHeaderAndFooter) activity.findViewById(id)).getFooterViewCount() == 1);
        GridViewWithHeaderAndFooter grid = activity.findViewById(id);
        // Each nested tab's fragment sits in the Tickets fragment's child manager under the tab's
        // tag, and it handles the grid's scroll events.
        AbsListView.OnScrollListener list = (AbsListView.OnScrollListener) activity.getSupportFragmentManager()
                .findFragmentByTag("Tickets").getChildFragmentManager().findFragmentByTag(tab);
        serverDown(true);
        // 0 + 11 reaches the total of 11 (10 tickets and the footer), so page 2 is requested while
        // the server is down.
        list.onScroll(grid, 0, 11, 11);
        waitFor(() -> grid.getFooterViewCount() == 0);
        serverDown(false);
        list.onScroll(grid, 0, 10, 10);
        // The adapter is unwrapped so the footer is not counted. 11 means both pages arrived.
        waitFor(() -> EventsTest.events(grid.getAdapter()).getCount() == 11);
    }

    @Test
    public void aFailedNextPageOfTicketsIsAskedForAgain() throws Exception {
        // Eleven anonymous purchases fill a page of 10 and leave 1 for page 2.
        for (int i = 0; i < 11; i++) {
            buyAnonymously();
        }
        login();
        Order order = new Order();
        order.Customer = Util.getCustomer();
        order.Items = new ArrayList<>();
        for (int seat = 1; seat <= 7; seat++) {   // petar's 4 tickets + 7 = 11
            OrderItem item = new OrderItem();
            item.eventSeat = CheckoutTest.seat("1", "11", 3, seat);
            order.Items.add(item);
        }
        order.ShippingDetails = new ArrayList<>(List.of(new EventShippingMethodModel(1, 1, null)));
        Order[] made = new Order[1];
        new OrderService().createOrder(new OrderInput(order), new IResponseCallback() {
            @Override public void onSuccess(Object data) { made[0] = (Order) data; }
            @Override public void onError(CustomError e) { throw new AssertionError(e.ErrorMessage); }
        });
        waitFor(() -> made[0] != null);
        // Only once paid does the order add its tickets to the customer's list.
        pay(made[0].Id);
        BaseActivity activity = launch();
        clickTab(activity, 2);
        failedPageIsAskedForAgain(activity, "My tickets", R.id.ticketsListView);
        ((FragmentTabHost) activity.findViewById(R.id.tabHostTickets)).setCurrentTab(1);
        failedPageIsAskedForAgain(activity, "Anonymous tickets", R.id.ticketsAnonymousListView);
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

    @Test
    public void ticketsAnswerAfterTheTabIsLeftIsOnlyStored() throws Exception {
        buyAnonymously();
        BaseActivity activity = launch();
        clickTab(activity, 2);
        // Running the pending transactions starts the tab's fragment, so its loading dialog exists
        // before it is captured.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The tab is left before the tickets arrive. The dialog still closes, and the late answer
        // is written to storage.
        clickTab(activity, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !loading.isShowing());
        assertEquals(1, new TicketHandler(activity).getStoredTicket(activity.getString(R.string.fileAnonymous)).size());
        clickTab(activity, 2);
        // Returning to the tab shows the stored ticket.
        grid(activity, R.id.ticketsAnonymousListView, 1);
    }

    @Test
    public void ticketPushOnTheTicketsTabKeepsTheTabsWhenTheReloadFails() throws Exception {
        buyAnonymously();
        BaseActivity activity = launch();
        clickTab(activity, 2);
        grid(activity, R.id.ticketsAnonymousListView, 1);
        serverDown(true);
        // Type "2" with a ticket parameter is a ticket push. With the server down, the reload it
        // starts fails.
        PushTest.push("2", "1001");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // After the failed reload, the tabs and the loaded ticket are still shown.
        grid(activity, R.id.ticketsAnonymousListView, 1);
    }

    /** Clicks a code button of the row and waits out the row's five-second countdown. */
    static Dialog clickCode(View row, int button) {
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(button).performClick();
        // The main looper's clock is moved 6 seconds, one past the countdown, so a dialog posted
        // at its end gets shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog after = ShadowDialog.getLatestDialog();
        // Null means the click opened no new dialog, as happens when the code is refused.
        return after == before ? null : after;
    }

    /** Reads the code the dialog shows, on a white margin as on the screen: its format and text. */
    static String decode(Dialog dialog) throws Exception {
        Bitmap image = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.barCode)).getDrawable()).getBitmap();
        // m is a 100-pixel white margin on each side, giving the reader the quiet zone it needs
        // around a code.
        int w = image.getWidth(), h = image.getHeight(), m = 100;
        int[] pixels = new int[(w + 2 * m) * h];
        Arrays.fill(pixels, Color.WHITE);
        // The image is copied at offset m with a row stride of w + 2m. For w = 300 the stride is
        // 500, the code fills columns 100 to 399, and both edges stay white.
        image.getPixels(pixels, m, w + 2 * m, 0, 0, w, h);
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h, pixels))));
        // Format and text are joined with one space, the same shape the assertions build.
        return result.getBarcodeFormat() + " " + result.getText();
    }

    @Test
    public void ticketCodesAreDrawnFromTheTicketNumberAndBadEanIsRefused() throws Exception {
        buyAnonymously();
        BaseActivity activity = launch();
        clickTab(activity, 2);
        GridViewWithHeaderAndFooter grid = grid(activity, R.id.ticketsAnonymousListView, 1);
        // The test later changes this item's number and clicks the same row.
        TicketCompact ticket = (TicketCompact) grid.getAdapter().getItem(0);
        View row = grid.getAdapter().getView(0, null, grid);

        Dialog qr = clickCode(row, R.id.qrcodeButton);
        assertTrue(qr instanceof BarcodeDialog);
        // The dialog shows the ticket number as text as well as in the code.
        assertEquals(ticket.TicketNumber, text(qr.getWindow().getDecorView(), R.id.numberCode));
        assertEquals(BarcodeFormat.QR_CODE + " " + ticket.TicketNumber, decode(qr));
        qr.dismiss();

        Dialog ean = clickCode(row, R.id.barcodeButton);
        assertTrue(ean instanceof BarcodeDialog);
        assertEquals(BarcodeFormat.EAN_13 + " " + ticket.TicketNumber, decode(ean));
        ean.dismiss();

        // a wrong check digit: no code, a message instead
        String number = ticket.TicketNumber;
        // The first 12 characters are kept and the 13th digit d becomes (d + 1) % 10, for example
        // 4 to 5 or 9 to 0. This breaks the EAN-13 check digit.
        ticket.TicketNumber = number.substring(0, 12) + (char) ('0' + (number.charAt(12) - '0' + 1) % 10);
        assertEquals(null, clickCode(row, R.id.barcodeButton));
        assertEquals(activity.getString(R.string.invalid_bar_cod), ShadowToast.getTextOfLatestToast());
    }

    /** The texts of a view tree's TextViews, joined with "|". */
    static String texts(View view) {
        // A TextView gives its own text even when empty. Other views that are not groups give "".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped and the separator goes only between texts, so no row
                // starts or ends with "|".
                if (!t.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(t);
            }
        }
        return out.toString();
    }
}
