/*
 * Drives the ticket-choice screen, its extra-ticket mode and the cart drawer with real clicks
 * against the local BackendServer, and tests CartManager's limit and extra rules directly. The
 * static helpers find views inside the EventTicket fragment's root view and force layout of
 * recycler lists so their rows exist. They also read and answer the latest dialog, and idle the
 * main looper after each click so posted work lands before the next assertion. Screen tests begin
 * with openTickets, which waits for the first zone, and move between zones with nextZone. Model
 * tests build small Event, ObjectMapZone and EventSeat objects with event, zone and seat.
 */
package com.gardavik.kartimk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ImageMapDialog;
import com.gardavik.kartimk.Activities.ZoneDialogActivity;
import com.gardavik.kartimk.Adapter.Holders.ItemView;
import com.gardavik.kartimk.Adapter.RowAdapter;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.EventCompact;
import com.gardavik.kartimk.Models.EventSeat;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.Models.Seat;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ticket choice, extra tickets and the cart drawer, and the cart's rules. */
public class CartTest extends AppTest {

    /**
     * Returns null while no fragment is tagged EventTicket, which is why the waits below test it
     * for null before touching its root view.
     */
    static EventTicketsFragment tickets(BaseActivity a) {
        return (EventTicketsFragment) EventsTest.fragment(a, "EventTicket");
    }

    static View view(BaseActivity a, int id) {
        // Searches only the ticket fragment's root view; with no fragment shown this throws a
        // NullPointerException, so call it only after a wait has seen the fragment.
        return tickets(a).rootView.findViewById(id);
    }

    static String text(BaseActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Opens the ticket choice of an event from its list row and waits for the first zone. */
    static BaseActivity openTickets(String title) {
        BaseActivity a = EventsTest.launchWithList();
        EventsTest.row(a, title).findViewById(R.id.rlByTicket).performClick();
        // The checks run left to right and stop at the first false one, so the null tests guard
        // the later calls; an empty zone name or a disabled right arrow means the first zone is
        // not loaded yet.
        waitFor(() -> tickets(a) != null && tickets(a).rootView != null && !text(a, R.id.zoneNameTextView).isEmpty()
                && view(a, R.id.right_arrow_zone).isEnabled());
        return a;
    }

    static void nextZone(BaseActivity a, String name) {
        view(a, R.id.right_arrow_zone).performClick();
        // Waiting for the right arrow to be enabled again, not just for the new name, keeps a
        // following click from landing while the arrow is disabled.
        waitFor(() -> text(a, R.id.zoneNameTextView).equals(name) && view(a, R.id.right_arrow_zone).isEnabled());
    }

    static void plus(BaseActivity a, int times) {
        for (int i = 0; i < times; i++) {
            view(a, R.id.right_arrow).performClick();
            // Idling after each press runs the work that press posted, so the counter, the cart
            // and any limit dialog are current before the next press.
            idle();
        }
    }

    static void idle() {
        // Unlike waitFor, this runs only what is already queued on the main looper and never waits
        // for a network answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the newest dialog is of another type or already dismissed; answer and
        // closeErrorDialog then throw a NullPointerException, so they need an alert showing.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static void answer(boolean yes) {
        latestAlert().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Shows the limit dialog's message and closes it with its OK button. */
    static String closeErrorDialog() {
        AlertDialog d = latestAlert();
        // The message and the OK button are found by id inside the alert, so this works only with
        // the limit dialog's own layout, not with an alert that has standard buttons.
        String message = ((TextView) d.findViewById(R.id.errors)).getText().toString();
        d.findViewById(R.id.buttonOk).performClick();
        idle();
        return message;
    }

    static String badge(BaseActivity a) {
        View panel = a.itemShoppingCard.getActionView().findViewById(R.id.counterValuePanel);
        // A hidden counter panel gives an empty string, so tests expect "" for an empty cart
        // instead of reading a leftover count.
        return panel.getVisibility() == View.VISIBLE ? a.countTV.getText().toString() : "";
    }

    /** All texts the cart drawer's list shows, laid out as it is. */
    static List<String> drawer(BaseActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvOrders);
        // The drawer list is measured and laid out at a fixed 800 by 3000 so it binds its rows
        // here; without a layout pass it has no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 3000);
        List<String> out = new ArrayList<>();
        // Texts come in depth-first view order, so the tests use containsAll rather than
        // positions.
        collect(rv, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Hidden or empty TextViews are left out, so only visible text is collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static RecyclerView.ViewHolder rowHolder(BaseActivity a, int position) {
        // Same forced layout as drawer, on the fragment's row list; a position that is not laid
        // out gives a null holder.
        RecyclerView rv = (RecyclerView) view(a, R.id.recyclerViewRow);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 3000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void seatIsAddedAndRemovedAndShownInTheDrawer() {
        BaseActivity a = openTickets("Вечер на македонски џез");
        assertEquals("Партер", text(a, R.id.zoneNameTextView));
        RecyclerView rv = (RecyclerView) view(a, R.id.recyclerViewRow);
        // The first zone lists three rows before any row is opened.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        rowHolder(a, 0).itemView.performClick();
        // Tapping the first row inserts its eight seats, so the adapter holds 3 rows + 8 seats =
        // 11 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 + 8);

        // Position 1 is the first seat under the opened row; tapping its radio button puts one
        // seat in the cart.
        rowHolder(a, 1).itemView.findViewById(R.id.radioButton).performClick();
        idle();
        assertEquals(1, a.cartManager.orderItems.size());
        assertEquals("1", badge(a));
        // The popup shown on the add is looked up through the application's shadow.
        assertNotNull(shadowOf(KartiMKApplication.getInstance()).getLatestPopupWindow());
        List<String> cart = drawer(a);
        assertTrue(cart.toString(), cart.containsAll(List.of("Вечер на македонски џез", "Партер", "1")));
        // The drawer's total for that single seat is 800.00.
        assertTrue(((TextView) a.findViewById(R.id.tvTotalPrice)).getText().toString().contains("800.00"));

        // Tapping the same radio button again takes the seat out, which empties the cart and hides
        // the badge.
        rowHolder(a, 1).itemView.findViewById(R.id.radioButton).performClick();
        idle();
        assertEquals(0, a.cartManager.orderItems.size());
        assertEquals("", badge(a));
    }

    @Test
    public void zoneTicketsCountUpToTheCartLimitAndTheScreenKeepsWorkingAfterItsDialog() {
        BaseActivity a = openTickets("Вечер на македонски џез");
        nextZone(a, "Балкон");
        nextZone(a, "Стоење");
        // The third zone has no seat map, so the not-numerated view with a ticket counter is
        // shown.
        assertEquals(View.VISIBLE, view(a, R.id.notNumeratedView).getVisibility());
        plus(a, 10);
        assertEquals("10", text(a, R.id.tvNumTicket));
        // The eleventh press goes past the cart's limit of ten: the counter stays at 10 and the
        // dialog's message names that limit.
        plus(a, 1);
        assertTrue(closeErrorDialog().contains("10"));
        assertEquals(10, a.cartManager.orderItems.size());
        // The minus arrow takes one ticket off the counter and the badge together.
        view(a, R.id.left_arrow).performClick();
        idle();
        assertEquals("9", text(a, R.id.tvNumTicket));
        assertEquals("9", badge(a));

        // After the dialog the zone arrows still work.
        view(a, R.id.left_arrow_zone).performClick();
        waitFor(() -> text(a, R.id.zoneNameTextView).equals("Балкон") && view(a, R.id.right_arrow_zone).isEnabled());
        // Going back to the second zone brings back the seat-map view.
        assertEquals(View.VISIBLE, view(a, R.id.numeratedView).getVisibility());
    }

    @Test
    public void highRiskEventStopsAtItsAllowedTickets() {
        BaseActivity a = openTickets("Фудбал: Вардар - Работнички");
        nextZone(a, "Југ");
        // This high-risk event allows four tickets: the fifth press is refused with a dialog
        // naming 4, and both the counter and the cart stay at four.
        plus(a, 5);
        assertTrue(closeErrorDialog().contains("4"));
        assertEquals("4", text(a, R.id.tvNumTicket));
        assertEquals(4, a.cartManager.orderItems.size());
    }

    @Test
    public void zonePickerShowsTheChosenZone() {
        BaseActivity a = openTickets("Вечер на македонски џез");
        view(a, R.id.zoneNameTextView).performClick();
        // The zone name starts ZoneDialogActivity for a result; Robolectric only records the
        // intent, so the test builds the picker from that same intent.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ZoneDialogActivity.class.getName(), request.getComponent().getClassName());
        // Recreated, as on a rotation, the picker still lists the zones.
        ZoneDialogActivity picker = Robolectric.buildActivity(ZoneDialogActivity.class, request).setup().recreate().get();
        ListView zones = picker.findViewById(R.id.zoneListView);
        assertEquals(3, zones.getAdapter().getCount());
        // Picking the third of the three zones finishes the picker, and its result intent is
        // handed back to the ticket screen by hand.
        zones.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(request, 2, shadowOf(picker).getResultIntent());
        waitFor(() -> text(a, R.id.zoneNameTextView).equals("Стоење"));
        assertEquals(View.VISIBLE, view(a, R.id.notNumeratedView).getVisibility());
        assertEquals(View.VISIBLE, view(a, R.id.left_arrow_zone).getVisibility());
        // On the last zone the right zone arrow is made INVISIBLE while the left one stays
        // visible.
        assertEquals(View.INVISIBLE, view(a, R.id.right_arrow_zone).getVisibility());
    }

    @Test
    public void extraTicketsAreOfferedCountedAndRemovedWithTheirBaseTicket() {
        BaseActivity a = openTickets("Охридско лето: класика");
        // The label 4 + 1 matches what follows: four tickets earn one extra.
        assertEquals("4 + 1", text(a, R.id.numberOfExtra));
        nextZone(a, "Балкон");
        nextZone(a, "Стоење");
        EventTicketsFragment regular = tickets(a);
        plus(a, 4);
        // The fourth ticket reaches the extra threshold, and a question dialog offers the extra;
        // yes swaps in a new EventTicketsFragment for the extra choice.
        answer(true);
        // The wait compares fragment instances, so it ends only once the replacement has loaded
        // its first zone.
        waitFor(() -> tickets(a) != regular && tickets(a).rootView != null && !text(a, R.id.zoneNameTextView).isEmpty()
                && view(a, R.id.right_arrow_zone).isEnabled());
        assertEquals(View.VISIBLE, a.extraToolbar.getVisibility());
        nextZone(a, "Балкон");
        nextZone(a, "Стоење");
        // Only one extra is earned: the first press takes it, the second is refused with a toast,
        // and the cart holds 4 + 1 = 5 items.
        plus(a, 2);
        assertEquals(a.getString(R.string.you_added_all_extra_ticket), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.tvNumTicket));
        assertEquals(5, a.cartManager.orderItems.size());

        // Done returns to the very same regular fragment instance and shows the tabs again.
        a.findViewById(R.id.doneView).performClick();
        waitFor(() -> tickets(a) == regular);
        assertEquals(View.VISIBLE, a.tabHost.getTabWidget().getVisibility());
        view(a, R.id.left_arrow).performClick();
        // Removing a base ticket asks first; after yes three base tickets remain, fewer than the
        // four the extra needs, so the extra goes too and the cart drops from 5 to 3.
        answer(true);
        assertEquals(3, a.cartManager.orderItems.size());
        assertEquals(0, a.cartManager.countTicketsForExtraEvent("2"));
        assertEquals("3", text(a, R.id.tvNumTicket));
    }

    @Test
    public void drawerDeletesASwipedTicketAndEverything() {
        BaseActivity a = openTickets("Вечер на македонски џез");
        nextZone(a, "Балкон");
        nextZone(a, "Стоење");
        // Two tickets here give a drawer total of 600.00, that is 300.00 each.
        plus(a, 2);
        // Tapping the cart icon's action view opens the drawer.
        a.itemShoppingCard.getActionView().performClick();
        idle();
        assertTrue(drawer(a).toString(), drawer(a).containsAll(List.of("Вечер на македонски џез", "Стоење")));
        assertTrue(((TextView) a.findViewById(R.id.tvTotalPrice)).getText().toString().contains("600.00"));

        RecyclerView rv = a.findViewById(R.id.rvOrders);
        com.daimajia.swipe.SwipeLayout swipe = null;
        // The first row holding a swipe_item is used; the drawer() calls above have already laid
        // the list out.
        for (int i = 0; i < rv.getChildCount() && swipe == null; i++) {
            swipe = rv.getChildAt(i).findViewById(R.id.swipe_item);
        }
        // The row is opened first so its delete button is in place before the click.
        swipe.open(false, true);
        swipe.findViewById(R.id.delete_item).performClick();
        idle();
        // One delete removes one ticket, and the badge and the ticket screen's counter both follow
        // it.
        assertEquals(1, a.cartManager.orderItems.size());
        assertEquals("1", badge(a));
        assertEquals("1", text(a, R.id.tvNumTicket));

        // Delete-all asks for confirmation; after yes the empty-cart view shows, the badge hides
        // and the counter returns to 0.
        a.findViewById(R.id.delete_all).performClick();
        answer(true);
        assertEquals(0, a.cartManager.orderItems.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noOrderItems).getVisibility());
        assertEquals("", badge(a));
        assertEquals("0", text(a, R.id.tvNumTicket));
    }

    @Test
    public void detailsBadgeFollowsADeleteInTheDrawer() {
        // The seat goes into the cart before launch, so the details screen opens with its badge
        // already visible.
        CheckoutTest.cart().addOrderItem(CheckoutTest.seat("1", "11", 1, 1));
        BaseActivity a = EventsTest.launchWithList();
        EventsTest.row(a, "Вечер на македонски џез").findViewById(R.id.tvMoreInfo).performClick();
        waitFor(() -> EventsTest.fragment(a, "EventDetails") != null && EventsTest.fragment(a, "EventDetails").getView() != null);
        View badge = EventsTest.fragment(a, "EventDetails").getView().findViewById(R.id.counterValuePanel);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The delete happens in the drawer, yet the badge inside the details fragment hides, so
        // that fragment follows cart changes.
        a.findViewById(R.id.delete_all).performClick();
        answer(true);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void ticketScreenOpenedAsTheConnectionDropsShowsTheMapWhenItReturns() {
        BaseActivity a = EventsTest.launchWithList();
        ConnectivityManager manager = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        EventsTest.row(a, "Вечер на македонски џез").findViewById(R.id.rlByTicket).performClick();
        // The network is dropped right after the tap, while the ticket screen is still loading;
        // the info saved above is put back afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The location menu item has to become visible even with no network.
        waitFor(() -> tickets(a) != null && tickets(a).rootView != null && a.itemLocation.isVisible());
        shadowOf(manager).setActiveNetworkInfo(online);
        // With the network back, the location item opens an ImageMapDialog.
        a.itemLocation.getActionView().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageMapDialog);
    }

    /** A stand-in in front of the back end whose zone list fails: the screen then has no zone. */
    static HttpServer zonesFail() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is read before any answer is sent.
            in.transferTo(body);
            // The regex drops everything up to the last slash, so a path a/b/GetEventById gives
            // GetEventById.
            String method = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            JsonObject answer = new JsonObject();
            int status = 200;
            if (method.equals("GetEventById")) {
                // Only the event lookup goes on to BackendServer, its answer wrapped under d;
                // every other method, the zone list included, gets status 409 with an errors
                // array.
                answer.add("d", BackendServer.call(method, new JsonParser().parse(body.toString(StandardCharsets.UTF_8)).getAsJsonObject()));
            } else {
                status = 409;
                answer.add("errors", new JsonParser().parse("[\"Грешка\"]"));
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length header is the UTF-8 byte count, which differs from the string length for
            // the Cyrillic text.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void drawerDeleteWorksWhileTheTicketScreenHasNoZone() throws IOException {
        BaseActivity a = openTickets("Вечер на македонски џез");
        nextZone(a, "Балкон");
        nextZone(a, "Стоење");
        plus(a, 1);
        // A back press, down then up, closes the ticket screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> tickets(a) == null);

        HttpServer server = zonesFail();
        try {
            // globalUrl is not put back here; startBackend sets it again before the next test.
            KartiMKApplication.globalEnvironment.globalUrl = "http://localhost:" + server.getAddress().getPort();
            EventsTest.row(a, "Охридско лето: класика").findViewById(R.id.rlByTicket).performClick();
            // The zone list is asked for right after the event comes, under the loading dialog.
            waitFor(() -> tickets(a) != null && tickets(a).rootView != null && text(a, R.id.numberOfExtra).equals("4 + 1")
                    && !ShadowDialog.getLatestDialog().isShowing());
            // With the extra label shown and no dialog showing, the screen has its event but no
            // zone, and delete-all must still empty the cart.
            a.findViewById(R.id.delete_all).performClick();
            answer(true);
            idle();
            assertEquals(0, a.cartManager.orderItems.size());
        } finally {
            // Stopping in finally with no delay means a failed assertion does not leave the server
            // running.
            server.stop(0);
        }
    }

    @Test
    public void recycledSeatViewOfTheExtraChoiceTakesTapsAgain() {
        // The activity supplies only a context and its cart manager; no ticket screen is opened.
        BaseActivity a = launch();
        Event e = event("2", 4, 1);
        EventSeat regular = seat("501", e), free = seat("502", e);
        // Both seats are marked available, so only being in the cart can disable a button.
        regular.NotAvailable = free.NotAvailable = false;
        a.cartManager.addOrderItem(regular);
        RowAdapter rows = new RowAdapter(a, a.cartManager, true, new ArrayList<>());
        ItemView seatView = rows.onCreateChildViewHolder(new FrameLayout(a));
        // The same holder is bound twice, as when a recycled view is reused: first to a seat in
        // the cart, which disables its button, then to a free seat, which must enable it again.
        rows.onBindChildViewHolder(seatView, 0, regular);
        assertFalse(seatView.buttonImageView.isEnabled());
        rows.onBindChildViewHolder(seatView, 0, free);
        assertTrue(seatView.buttonImageView.isEnabled());
    }

    @Test
    public void closedStartScreenFollowsNeitherTheCartNorTheSession() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<BaseActivity> closed = Robolectric.buildActivity(BaseActivity.class, launcher).setup();
        // The activity is fully set up and then destroyed before anything changes.
        closed.destroy();
        // After destroy, no observer stays on the application's expiration observer.
        assertEquals(0, KartiMKApplication.getInstance().getExpirationObserver().countObservers());
        EventSeat s = seat("501", event("2", 4, 1));
        closed.get().cartManager.addOrderItem(s);
        // A cart add and its broadcast go to the destroyed activity, yet after idling its badge
        // stays hidden.
        BroadcastUtil.broadcast(closed.get(), "NotifyCartAddedOrder", s);
        idle();
        assertEquals("", badge(closed.get()));
    }

    static Event event(String id, int extraStart, int extras) {
        // An event gets only an id, a name made from it and its extra-ticket settings, which is
        // enough for CartManager's rules.
        Event e = new Event();
        e.Id = id;
        e.NameFirst = "e" + id;
        e.ExtraTicketStart = extraStart;
        e.NumberOfExtraTickets = extras;
        return e;
    }

    static ObjectMapZone zone(String id) {
        ObjectMapZone z = new ObjectMapZone();
        z.Id = id;
        // Every zone costs 100 as PriceSecond; no other price is set.
        z.PriceSecond = 100;
        return z;
    }

    static EventSeat seat(String id, Event e) {
        EventSeat s = new EventSeat();
        s.Id = id;
        s.Event = Event.toCompactModel(e);
        s.Seat = new Seat();
        // Each seat lies in zone 11 whatever its event, apart from the zone 13 used for the zone
        // tickets below.
        s.Seat.objectMapZoneCompact = ObjectMapZone.toCompactModel(zone("11"));
        return s;
    }

    @Test
    public void cartRulesForLimitsAndExtras() {
        CartManager cart = new CartManager(KartiMKApplication.getInstance());
        // A fresh CartManager on the application context; initOrderItems runs before the first
        // add.
        cart.initOrderItems();
        Event e = event("2", 4, 1);
        for (int i = 0; i < 7; i++) {
            cart.addOrderItem(e, zone("13"), false);
        }
        // Seven zone tickets earn one extra and eight earn two, which fits one extra per full
        // group of four: 7 / 4 = 1, 8 / 4 = 2.
        assertEquals(1, cart.getNumberOfExtraTickets(e));
        cart.addOrderItem(e, zone("13"), false);
        assertEquals(2, cart.getNumberOfExtraTickets(e));
        assertFalse(cart.isExtraTicketLimitReachByEvent(e));
        // The two extras that eight tickets allow are added with the flag true, which reaches the
        // extra limit.
        cart.addOrderItem(e, zone("13"), true);
        cart.addOrderItem(e, zone("13"), true);
        assertTrue(cart.isExtraTicketLimitReachByEvent(e));
        // Two extras stand on eight tickets: taking one base ticket away leaves too many.
        assertTrue(cart.isExtraTicketStillAllow(e));
        // An event with no extra tickets and no start allows none.
        assertFalse(cart.isExtraTicketStillAllow(event("9", 0, 0)));
        assertFalse(cart.isExtraTicketStillAllow(event("9", 0, 1)));   // extras never start

        // Seat lookups pass over the zone tickets standing before the seat.
        EventSeat s = seat("501", e);
        cart.addOrderItemExtra(s);
        // The seat is found past the eight zone tickets and two extras before it, and the very
        // same object comes back.
        assertSame(s, cart.getOrderItemByEventSeatId("501").eventSeat);
        assertNull(cart.getOrderItemByEventSeatId("502"));
        cart.removeExtraTicket(s);
        assertFalse(cart.isEventSeatInCart(s));
        // Removing the extra seat leaves 8 zone tickets + 2 extras = 10 items.
        assertEquals(10, cart.orderItems.size());

        // Ten regular tickets are the cart's limit; extras do not count.
        assertTrue(cart.isCartLimitReached());
        cart.addOrderItem(seat("503", e));
        cart.addOrderItem(seat("504", e));
        assertFalse(cart.isCartLimitReached());

        Event risky = event("3", 0, 0);
        risky.IsHighRisk = true;
        risky.MaxTicketsAllowed = 2;
        EventCompact compact = Event.toCompactModel(risky);
        cart.addOrderItem(seat("601", risky));
        assertTrue(cart.isHighRiskLimitReachedForEvent(compact));
        cart.addOrderItem(seat("602", risky));
        assertFalse(cart.isHighRiskLimitReachedForEvent(compact));
    }
}
