/*
 * Robolectric tests drive checkout from the cart drawer's buy button to the payment result. Each
 * test chains launch(), cart().addOrderItem(), buy() and next(). next() builds whichever screen
 * was started last: LoginBuyActivity for an anonymous buyer, BuyActivity for a logged-in customer,
 * then PaymentActivity and PaymentStatusActivity. Seats, reservations, logins and the bank's
 * answers come from direct BackendServer calls, so tests can check server state behind the
 * screens. The application's cart manager and the customer held by Util are shared between the
 * screens and the assertions.
 */
package com.gardavik.kartimk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.BuyActivity;
import com.gardavik.kartimk.Activities.ConfirmRegistrationDialog;
import com.gardavik.kartimk.Activities.LoginBuyActivity;
import com.gardavik.kartimk.Activities.PaymentActivity;
import com.gardavik.kartimk.Activities.PaymentStatusActivity;
import com.gardavik.kartimk.Activities.ShippingDialogActivity;
import com.gardavik.kartimk.Activities.TicketPolicyDialog;
import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.EventSeat;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.ShippingMethodModel;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart drawer's buy button through payment and its result. */
public class CheckoutTest extends AppTest {

    /**
     * Returns the application-wide cart that the drawer's buy button reads, so items added here
     * are the ones checkout reserves.
     */
    static CartManager cart() {
        return KartiMKApplication.getInstance().cartManager;
    }

    /** A seat of a numbered zone as the seat screen gets it from the stand-in. */
    static EventSeat seat(String event, String zone, int row, int seat) {
        JsonObject in = new JsonObject();
        in.addProperty("EventId", event);
        in.addProperty("ZoneId", zone);
        in.addProperty("Row", String.valueOf(row));
        // Asks the server for every seat in one row of the zone, so each call returns the seat's
        // current Status and not a cached copy.
        JsonArray seats = BackendServer.call("GetSeatsForRowByEvent", in).getAsJsonArray();
        // Seat numbers start at 1 and the array at 0, so seat 1 is element 0 and seat 2 is element
        // 1.
        return new Gson().fromJson(seats.get(seat - 1), EventSeat.class);
    }

    /** Waits until the activity starts another one, and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array lets the lambda store the intent, because a captured local variable
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept on the same poll
        // that finds it; a second call would return null.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails at once if the source screen started a different activity than the test expects.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() runs the lifecycle up to resume, so the new screen's views and listeners exist
        // before the caller touches them.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Clicks the cart drawer's buy button. */
    static void buy(BaseActivity base) {
        base.findViewById(R.id.byCardView).performClick();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog, it is hidden, or it has no errors view, so waitFor
        // can poll this until a message appears.
        TextView errors = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.errors);
        return errors == null ? null : errors.getText().toString().trim();
    }

    @Test
    public void buyButtonReservesAndSendsAnonymousToLoginAndCustomerToCheckout() throws Exception {
        BaseActivity base = launch();
        cart().addOrderItem(seat("1", "11", 1, 1));
        buy(base);
        next(base, LoginBuyActivity.class);
        // The seat is fetched again from the server; a nonzero Status shows that clicking buy
        // reserved it before the login step opened.
        assertTrue(seat("1", "11", 1, 1).Status != 0);

        // After login, the same base screen skips the login step and opens checkout directly.
        login();
        buy(base);
        next(base, BuyActivity.class);
    }

    @Test
    public void seatAnotherSessionHoldsLeavesTheCartAndIsListed() {
        BaseActivity base = launch();
        EventSeat held = seat("1", "11", 1, 2);
        JsonObject in = new JsonObject();
        JsonArray ids = new JsonArray();
        // The reservation call takes the seat's Id as an integer, while EventSeat holds it as a
        // string.
        ids.add(Integer.parseInt(held.Id));
        in.add("eventSeats", ids);
        // The seat is reserved outside the app's session, so the app's own reservation attempt
        // finds it already held.
        BackendServer.call("MakeReservationForEventSeats", in);

        cart().addOrderItem(seat("1", "11", 1, 1));
        cart().addOrderItem(held);
        buy(base);
        waitFor(() -> dialogText() != null);
        // The message is the reserved-seats text followed by one line naming the held seat's seat,
        // row and zone.
        assertEquals(base.getString(R.string.reserved_seats) + "\nседиште: 2, ред: 1, зона: Партер", dialogText());
        // Only the held seat is removed; seat 1 stays, so one item is left out of two.
        assertEquals(1, cart().orderItems.size());
        // Checkout does not open while any seat in the cart was refused.
        assertNull(shadowOf(base).getNextStartedActivity());
    }

    /** Puts a seat into the cart and clicks buy as an anonymous user: the login step. */
    static LoginBuyActivity loginStep(EventSeat seat) {
        BaseActivity base = launch();
        cart().addOrderItem(seat);
        buy(base);
        return next(base, LoginBuyActivity.class);
    }

    @Test
    public void loginStepSignsInOrContinuesAnonymouslyOrCancelsTheReservation() {
        LoginBuyActivity login = loginStep(seat("1", "11", 1, 1));
        login.findViewById(R.id.btn_anonymous).performClick();
        next(login, BuyActivity.class);
        // Continuing without an account keeps the reservation made by the buy click.
        assertTrue(seat("1", "11", 1, 1).Status != 0);

        // The login screen stays usable after next(), because next() only builds the started
        // activity and does not close this one.
        login.findViewById(R.id.tvCancel).performClick();
        waitFor(login::isFinishing);
        // Cancelling releases the reservation, so the seat's Status goes back to 0.
        assertEquals(0, seat("1", "11", 1, 1).Status);

        // The seat is free again, so a new login step can reserve it.
        LoginBuyActivity again = loginStep(seat("1", "11", 1, 1));
        ((EditText) again.findViewById(R.id.input_email_login)).setText("petar@example.mk");
        ((EditText) again.findViewById(R.id.input_password_login)).setText("lozinka123");
        again.findViewById(R.id.btn_signIn).performClick();
        next(again, BuyActivity.class);
        // A successful sign-in stores the customer that Util returns, and the login step closes
        // once checkout is started.
        assertEquals("petar", Util.getCustomer().UserName);
        assertTrue(again.isFinishing());
    }

    @Test
    public void unconfirmedAccountConfirmsItsCodeBeforeCheckout() {
        createUnconfirmedAccount();

        LoginBuyActivity login = loginStep(seat("1", "11", 1, 1));
        ((EditText) login.findViewById(R.id.input_email_login)).setText("ana@example.mk");
        ((EditText) login.findViewById(R.id.input_password_login)).setText("tajna123");
        login.findViewById(R.id.btn_signIn).performClick();
        // An account whose code was never confirmed gets the confirmation dialog instead of
        // checkout.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmRegistrationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(BackendServer.lastMailedCode("ana@example.mk"));
        dialog.findViewById(R.id.sendButton).performClick();
        next(login, BuyActivity.class);
        assertEquals("ana@example.mk", Util.getCustomer().Email);
    }

    /**
     * The generic return type lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both return false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits until checkout has its delivery methods and countries (and, for a customer, cards). */
    static BuyActivity loaded(BuyActivity buy, boolean customer) {
        // Each adapter is set once its data has loaded; payment cards are waited for only when
        // customer is true.
        waitFor(() -> ((ListView) view(buy, R.id.methodsList)).getAdapter() != null
                && ((Spinner) view(buy, R.id.countrySpinner)).getAdapter() != null
                && (!customer || ((RecyclerView) view(buy, R.id.rvPaymentCards)).getAdapter() != null));
        return buy;
    }

    /** Petar logs in, puts a seat of the event into the cart and clicks buy. */
    static BuyActivity customerCheckout(String event, String zone) throws Exception {
        // Login happens before launch so the base screen starts with the customer already set.
        login();
        BaseActivity base = launch();
        cart().addOrderItem(seat(event, zone, 1, 1));
        buy(base);
        return loaded(next(base, BuyActivity.class), true);
    }

    /** Picks the row's delivery method in ShippingDialogActivity and hands its answer back. */
    static void chooseDelivery(BuyActivity buy, int row, int method) {
        ListView methods = view(buy, R.id.methodsList);
        // Builds the row's view through the adapter and clicks it; its handler starts the delivery
        // chooser for a result.
        methods.getAdapter().getView(row, null, methods).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(buy).getNextStartedActivityForResult();
        // The started intent is recorded both as a for-result start and as a plain start, so the
        // second queue is also drained here.
        assertEquals(2, asked.requestCode);
        assertEquals(asked.intent, shadowOf(buy).getNextStartedActivity());
        ShippingDialogActivity dialog = Robolectric.buildActivity(ShippingDialogActivity.class, asked.intent).setup().get();
        ListView list = view(dialog, R.id.deliveryListView);
        // Clicking item method sets the chooser's result and finishes it.
        list.performItemClick(list.getAdapter().getView(method, null, list), method, 0);
        assertTrue(dialog.isFinishing());
        // Passes the chooser's result code and intent back to checkout, as the framework would on
        // return.
        shadowOf(buy).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    static String rowText(BuyActivity buy, int row, int id) {
        ListView methods = view(buy, R.id.methodsList);
        // Builds a fresh row view from the adapter, so the text reflects the adapter's current
        // data.
        return ((TextView) methods.getAdapter().getView(row, null, methods).findViewById(id)).getText().toString();
    }

    /**
     * Checkout refuses to continue until both boxes are checked, as
     * buyNeedsDeliveryAndBothChecksAndShowsTheServersRefusal shows.
     */
    static void accept(BuyActivity buy) {
        ((CheckBox) view(buy, R.id.policyCheckBox)).setChecked(true);
        ((CheckBox) view(buy, R.id.accuracyCheckBox)).setChecked(true);
    }

    @Test
    public void customerChecksOutWithPrefilledDataDeliveryAndSavedCard() throws Exception {
        BuyActivity buy = customerCheckout("1", "11");
        // Name and phone come prefilled from the logged-in customer's profile.
        assertEquals("Петар", ((EditText) view(buy, R.id.input_first_name_buy)).getText().toString());
        assertEquals("070123456", ((EditText) view(buy, R.id.input_phone_day_buy)).getText().toString());
        // For a customer on this event, neither the login nor the high-risk section is visible.
        assertFalse(shown(buy, R.id.containerLog) || shown(buy, R.id.containerHighRisk));
        assertEquals("Macedonia", ((CountryModel) ((Spinner) view(buy, R.id.countrySpinner)).getSelectedItem()).Name);
        RecyclerView cards = view(buy, R.id.rvPaymentCards);
        // The customer has two saved cards.
        assertEquals(2, cards.getAdapter().getItemCount());

        view(buy, R.id.secondPartPolicy).performClick();
        // Tapping the policy text opens the ticket policy screen.
        assertEquals(TicketPolicyDialog.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        // Before a choice, the delivery row shows the choose-delivery prompt, and the address
        // fields stay hidden.
        assertEquals(buy.getString(R.string.choose_delivery), rowText(buy, 0, R.id.deliveryTextView));
        assertFalse(shown(buy, R.id.requiredFieldsForShipping));
        // Choosing item 2 puts ShippingMethodId 3 into the order, as checked below, and reveals
        // the address fields.
        chooseDelivery(buy, 0, 2);
        assertEquals("Достава по пошта", rowText(buy, 0, R.id.deliveryTextView));
        assertTrue(shown(buy, R.id.requiredFieldsForShipping));

        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        // Child 1 is the second saved card, which ends up as CardTokenId 2 in the order.
        cards.getChildAt(1).performClick();
        accept(buy);
        view(buy, R.id.btn_buy).performClick();
        PaymentActivity payment = next(buy, PaymentActivity.class);
        Order order = (Order) payment.getIntent().getSerializableExtra("Order");
        assertEquals(Integer.valueOf(2), order.CardTokenId);
        assertEquals(3, order.ShippingDetails.get(0).ShippingMethodId);
        // The total is a double, so it is compared with zero tolerance.
        assertEquals(950, order.TotalPrice, 0);
        assertEquals(2, order.PushNotificationRecipientType);
        // Checkout closes once the payment screen has been started.
        assertTrue(buy.isFinishing());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** An anonymous buyer with a seat of the event in the cart continues without an account. */
    static BuyActivity anonymousCheckout(String event, String zone) {
        LoginBuyActivity login = loginStep(seat(event, zone, 1, 1));
        login.findViewById(R.id.btn_anonymous).performClick();
        BuyActivity buy = loaded(next(login, BuyActivity.class), false);
        // Fills the personal fields that an anonymous buyer has to enter by hand.
        type(buy, R.id.input_first_name_buy, "Ана");
        type(buy, R.id.input_last_name_buy, "Аневска");
        type(buy, R.id.input_email_buy, "ana@example.mk");
        type(buy, R.id.input_phone_day_buy, "071000111");
        return buy;
    }

    @Test
    public void anonymousHighRiskCheckoutSignsUpWithIdNumberAndSingleDelivery() {
        // On event 3, zone 21, the high-risk section replaces the payment-card section, and the
        // only delivery method is already set in the row.
        BuyActivity buy = anonymousCheckout("3", "21");
        assertFalse(shown(buy, R.id.paymentInformationContent) || shown(buy, R.id.singUpContainer));
        assertTrue(shown(buy, R.id.containerHighRisk));
        assertEquals("Подигање на благајна", rowText(buy, 0, R.id.deliveryTextView));

        ((CheckBox) view(buy, R.id.singMeUpCheckBox)).setChecked(true);
        assertTrue(shown(buy, R.id.singUpContainer));
        type(buy, R.id.inputUserName, "ana");
        type(buy, R.id.inputPassword, "tajna123");
        type(buy, R.id.inputConfirmPassword, "tajna123");
        type(buy, R.id.input_id_number, "0101990450001");
        ((CheckBox) view(buy, R.id.marketingCheckBox)).setChecked(true);
        accept(buy);
        view(buy, R.id.btn_buy).performClick();
        Order order = (Order) next(buy, PaymentActivity.class).getIntent().getSerializableExtra("Order");
        // The typed ID number is sent as UniqueIdentification, and the single preset method gives
        // ShippingMethodId 1.
        assertEquals("0101990450001", order.UniqueIdentification);
        assertEquals(1, order.ShippingDetails.get(0).ShippingMethodId);
        assertEquals("ana@example.mk", order.Customer.Email);
        assertTrue(order.Customer.AllowEmailForMarketing);
        // The order carries a non-empty push notification token.
        assertTrue(order.PushNotificationToken != null && !order.PushNotificationToken.isEmpty());
        JsonObject in = new JsonObject();
        in.addProperty("Email", "ana@example.mk");
        in.addProperty("Password", "tajna123");
        // A direct server login with the typed credentials succeeds, which proves that checkout
        // created the account.
        assertEquals("ana", BackendServer.call("Login", in).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void buyNeedsDeliveryAndBothChecksAndShowsTheServersRefusal() {
        BuyActivity buy = anonymousCheckout("1", "11");
        // An email the server will reject, so the last click reaches the server's check.
        type(buy, R.id.input_email_buy, "ana");
        ((CheckBox) view(buy, R.id.policyCheckBox)).setChecked(true);
        view(buy, R.id.btn_buy).performClick();
        // With no delivery chosen, the click only shows the choose-delivery toast.
        assertEquals(buy.getString(R.string.choose_delivery), ShadowToast.getTextOfLatestToast());

        chooseDelivery(buy, 0, 0);
        view(buy, R.id.btn_buy).performClick();
        // With delivery chosen but only one box checked, a toast asks for both, and nothing is
        // started.
        assertEquals("Прифатете ги условите за купување и потврдете ја точноста на податоците.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());

        accept(buy);
        view(buy, R.id.btn_buy).performClick();
        // With every local check passed, the request reaches the server; its refusal appears in a
        // dialog, and checkout stays open.
        waitFor(() -> "Внесете валидна е-пошта.".equals(dialogText()));
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }

    /** Petar orders a seat of event 1 picked up at the box office: the payment screen. */
    static PaymentActivity ordered() throws Exception {
        // Uses a saved card instead of a new one.
        return ordered(false);
    }

    /** As ordered(), with his first saved card or a new card he asks to keep. */
    static PaymentActivity ordered(boolean newCard) throws Exception {
        BuyActivity buy = customerCheckout("1", "11");
        // Item 0 of the chooser is the box office pickup.
        chooseDelivery(buy, 0, 0);
        if (newCard) {
            // Choosing a new card reveals the option to remember it, which sets SavePaymentCard in
            // the order.
            view(buy, R.id.newPaymentCardLayout).performClick();
            assertTrue(shown(buy, R.id.rememberPaymentCard));
            ((CheckBox) view(buy, R.id.rememberCardCheckBox)).setChecked(true);
        }
        accept(buy);
        view(buy, R.id.btn_buy).performClick();
        return next(buy, PaymentActivity.class);
    }

    /** Does the browser's part: loads the page the activity loaded and reports where it led. */
    static String browse(PaymentActivity payment) throws Exception {
        WebView web = view(payment, R.id.wvPayment);
        // The shadow WebView only records the URL, so the test fetches it over HttpURLConnection,
        // which follows redirects by default.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.getResponseCode();
        // After getResponseCode, getURL gives the address at the end of the redirects, which is
        // where the payment flow led.
        String end = page.getURL().toString();
        page.disconnect();
        // Tells the activity's client the page finished at that address, which is what its result
        // handling reacts to.
        shadowOf(web).getWebViewClient().onPageFinished(web, end);
        return end;
    }

    @Test
    public void declinedPaymentShowsFailureAndDoneReturnsToStart() throws Exception {
        PaymentActivity payment = ordered();
        Order order = (Order) payment.getIntent().getSerializableExtra("Order");
        WebView web = view(payment, R.id.wvPayment);
        // The payment page is the global URL's PrepareOrderPayment.aspx with the order's Id.
        assertEquals(KartiMKApplication.globalEnvironment.globalUrl + "/PrepareOrderPayment.aspx?orderid=" + order.Id,
                shadowOf(web).getLastLoadedUrl());
        // Only the leading digit of the countdown is checked, so the exact second shown does not
        // matter.
        assertTrue(((TextView) view(payment, R.id.tvTimer)).getText().toString().startsWith("1"));
        // With the default bank the payment is declined, so the redirect ends on casys:fail.
        assertTrue(browse(payment).contains("casys:fail"));
        PaymentStatusActivity status = next(payment, PaymentStatusActivity.class);
        assertTrue(shown(status, R.id.paymentFailed));
        assertFalse(shown(status, R.id.paymentSuccess));
        // A failed payment leaves the cart as it was.
        assertEquals(1, cart().orderItems.size());

        view(status, R.id.doneViewBuy).performClick();
        // Done opens the base screen and closes the status screen.
        assertEquals(BaseActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        assertTrue(status.isFinishing());
    }

    @Test
    public void approvedPaymentShowsTotalAndEmptiesTheCart() throws Exception {
        // A bank that approves every payment and every card registration.
        BackendServer.setBank(new BackendServer.Bank() {
            @Override public boolean pay(String orderId, double amount) { return true; }
            @Override public boolean registerCard(int customerId) { return true; }
        });
        PaymentActivity payment = ordered(true);
        Order order = (Order) payment.getIntent().getSerializableExtra("Order");
        // A new card is sent with SavePaymentCard set and no CardTokenId.
        assertTrue(order.SavePaymentCard);
        assertNull(order.CardTokenId);
        assertTrue(browse(payment).contains("casys:successful"));
        PaymentStatusActivity status = next(payment, PaymentStatusActivity.class);
        assertTrue(shown(status, R.id.paymentSuccess));
        // Commas are removed so that number grouping does not affect the comparison.
        assertEquals("800.00 ден.", ((TextView) view(status, R.id.orderPrice)).getText().toString().replace(",", ""));
        // An approved payment empties the cart.
        assertEquals(0, cart().orderItems.size());

        // The closed payment screen's timer stops with it, and so never cancels the paid order.
        TextView timer = view(payment, R.id.tvTimer);
        String left = timer.getText().toString();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(payment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One minute after destroy, the timer text is unchanged, so the countdown no longer runs.
        assertEquals(left, timer.getText().toString());
    }

    /** The order can no longer be paid once cancelled, even by an approving bank. */
    static void assertCancelled(PaymentActivity payment) throws Exception {
        // Waits for the payment screen to close, then switches to an approving bank.
        waitFor(payment::isFinishing);
        BackendServer.setBank(new BackendServer.Bank() {
            @Override public boolean pay(String orderId, double amount) { return true; }
            @Override public boolean registerCard(int customerId) { return true; }
        });
        // The payment still ends on casys:fail, so the server no longer accepts the order.
        assertTrue(browse(payment).contains("casys:fail"));
    }

    @Test
    public void cancelCancelsTheOrderAndCloses() throws Exception {
        PaymentActivity payment = ordered();
        // Cancelling on the payment screen cancels the order and closes the screen.
        view(payment, R.id.tvCancel).performClick();
        assertCancelled(payment);
    }

    @Test
    public void timerCancelsTheOrderAfterFifteenMinutes() throws Exception {
        PaymentActivity payment = ordered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        // After 14 minutes the screen is still open; the next minute reaches fifteen and triggers
        // the cancel.
        assertFalse(payment.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertCancelled(payment);
    }

    @Test
    public void shippingMethodsReadByHandKeepWhetherTheyNeedAnAddress() throws Exception {
        JSONArray methods = new JSONArray("[{\"Id\": 1, \"RequiresShippingInfo\": false},"
                + " {\"Id\": 3, \"RequiresShippingInfo\": true}]");
        // Parses an org.json array by hand; each method keeps its own RequiresShippingInfo flag,
        // in array order.
        assertFalse(ShippingMethodModel.getShippingMethods(methods).get(0).RequiresShippingInfo);
        assertTrue(ShippingMethodModel.getShippingMethods(methods).get(1).RequiresShippingInfo);
    }
}
