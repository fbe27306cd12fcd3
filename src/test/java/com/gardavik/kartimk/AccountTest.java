/*
 * Robolectric tests that drive the account screens through their views: log in, sign up with code
 * confirmation, forgotten password, profile edit, password change, log out, payment cards and an
 * expired session. Results are checked through tab counts, dialogs, toasts, Util's stored customer
 * and codes read from BackendServer. Four top-level tabs mean logged out and five mean logged in,
 * and many waits use that signal. Several tests leave a screen through the toolbar arrow while a
 * request is still running and expect the confirmation toast to arrive anyway.
 */
package com.gardavik.kartimk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.CardRegistrationActivity;
import com.gardavik.kartimk.Activities.ConfirmRegistrationDialog;
import com.gardavik.kartimk.Fragments.BaseFragment;
import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.Utilities.Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the LogIn and Profile tabs, against the back-end stand-in. */
public class AccountTest extends AppTest {

    /**
     * Tab 1 of the top bar is the LogIn tab. Its fragment is ready once the sign-in button exists.
     */
    private static BaseActivity loginTab() {
        BaseActivity activity = launch();
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_signIn) != null);
        return activity;
    }

    /** Logs petar in from the LogIn tab; the Profile tab is then shown. */
    private static BaseActivity loggedIn() {
        BaseActivity activity = loginTab();
        logIn(activity, "petar@example.mk", "lozinka123");
        // Waits for both five tabs and the profile's username view, so the test starts on a loaded
        // profile.
        waitFor(() -> tabCount(activity) == 5 && activity.findViewById(R.id.tvUserName) != null);
        return activity;
    }

    /**
     * Fills both fields and taps sign in, with no wait of its own.
     */
    private static void logIn(BaseActivity activity, String email, String password) {
        type(activity, R.id.input_email_login, email);
        type(activity, R.id.input_password_login, password);
        click(activity, R.id.btn_signIn);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(BaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(BaseActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(BaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int tabCount(BaseActivity activity) {
        return ((TabWidget) activity.findViewById(android.R.id.tabs)).getTabCount();
    }

    /** The message of the error dialog on screen, or null. */
    private static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when it is hidden, or when it has no errors view.
        TextView errors = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.errors);
        return errors == null ? null : errors.getText().toString().trim();
    }

    private static void waitForError(String message) {
        // Waits for that exact message, then presses OK so the dialog does not linger into the
        // next step.
        waitFor(() -> message.equals(errorShown()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
    }

    @Test
    public void logInStoresCustomerAndShowsProfileTabs() {
        loggedIn();
        // Both the stored customer and the session check must reflect the login.
        assertEquals("petar", Util.getCustomer().UserName);
        assertTrue(Util.isCustomerLogin());
    }

    @Test
    public void logInWithWrongPasswordShowsMessageFromKeyboardDone() {
        BaseActivity activity = loginTab();
        type(activity, R.id.input_email_login, "petar@example.mk");
        type(activity, R.id.input_password_login, "pogresna");
        ((EditText) activity.findViewById(R.id.input_password_login)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForError("Погрешна е-пошта или лозинка.");
        // Staying at four tabs shows that the failed login did not switch to the profile.
        assertEquals(4, tabCount(activity));
        assertNull(Util.getCustomer());
        // The password field is expected to be cleared after the failure.
        assertEquals("", text(activity, R.id.input_password_login));
    }

    @Test
    public void signUpLoadsListsAndAsksForTheCode() {
        BaseActivity activity = loginTab();
        click(activity, R.id.btn_signup);
        // Waits until the country and age spinners both have adapters and at least one age row.
        waitFor(() -> {
            Spinner countries = activity.findViewById(R.id.countrySpinner);
            Spinner ages = activity.findViewById(R.id.ageRangeSpinner);
            return countries != null && countries.getAdapter() != null && ages.getAdapter() != null
                    && ages.getAdapter().getCount() > 0;
        });
        Spinner countries = activity.findViewById(R.id.countrySpinner);
        // With no customer, the country defaults to the row whose name contains Macedonia.
        assertTrue(((CountryModel) countries.getSelectedItem()).Name.contains("Macedonia"));
        type(activity, R.id.input_first_name_sign_up, "Ана");
        type(activity, R.id.input_last_name_sign_up, "Аневска");
        type(activity, R.id.input_email_sign_up, "ana@example.mk");
        type(activity, R.id.input_password_sign_up, "tajna123");
        // The confirmation differs from the password by one character, to trigger the mismatch
        // error.
        type(activity, R.id.input_confirm_password_sign_up, "tajna124");
        click(activity, R.id.btn_create_sign_up);
        waitForError("Лозинките не се совпаѓаат.");

        type(activity, R.id.input_confirm_password_sign_up, "tajna123");
        click(activity, R.id.btn_create_sign_up);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmRegistrationDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The server must have mailed a code for the new address.
        assertTrue(BackendServer.lastMailedCode("ana@example.mk") != null);
    }

    @Test
    public void signUpWithoutAgeRangesAndLeftWhileSendingStillConfirms() {
        BaseActivity activity = loginTab();
        // The server is down while the sign-up form opens, so its lists fail to load. It is back
        // up before the form is submitted.
        serverDown(true);
        click(activity, R.id.btn_signup);
        waitFor(() -> activity.findViewById(R.id.btn_create_sign_up) != null);
        serverDown(false);
        type(activity, R.id.input_first_name_sign_up, "Ана");
        type(activity, R.id.input_last_name_sign_up, "Аневска");
        type(activity, R.id.input_email_sign_up, "ana@example.mk");
        type(activity, R.id.input_password_sign_up, "tajna123");
        type(activity, R.id.input_confirm_password_sign_up, "tajna123");
        click(activity, R.id.btn_create_sign_up);
        // Leaves the form while the request is in flight, and the confirmation dialog must still
        // appear.
        activity.ivArrowToolbar.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmRegistrationDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(BackendServer.lastMailedCode("ana@example.mk"));
        dialog.findViewById(R.id.sendButton).performClick();
        waitFor(() -> tabCount(activity) == 5);
    }

    @Test
    public void unconfirmedLogInConfirmsWithMailedCode() {
        // Prepares an account that exists but has not been confirmed yet.
        createUnconfirmedAccount();

        BaseActivity activity = loginTab();
        logIn(activity, "ana@example.mk", "tajna123");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmRegistrationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No customer is stored until the code is confirmed.
        assertNull(Util.getCustomer());

        ((EditText) dialog.findViewById(R.id.code)).setText("000000");
        dialog.findViewById(R.id.sendButton).performClick();
        TextView error = dialog.findViewById(R.id.errorTextView);
        waitFor(() -> error.getText().toString().contains("Погрешен код за потврда."));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.code)).setText(BackendServer.lastMailedCode("ana@example.mk"));
        dialog.findViewById(R.id.sendButton).performClick();
        waitFor(() -> tabCount(activity) == 5);
        assertFalse(dialog.isShowing());
        assertEquals("ana@example.mk", Util.getCustomer().Email);
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        BaseActivity activity = loginTab();
        click(activity, R.id.btn_forgot);
        waitFor(() -> activity.findViewById(R.id.input_email_forgot) != null);
        // An unknown address must produce the no-such-user error first.
        type(activity, R.id.input_email_forgot, "nema@example.mk");
        click(activity, R.id.btn_continue);
        waitForError("Не постои корисник со оваа е-пошта.");

        type(activity, R.id.input_email_forgot, "petar@example.mk");
        click(activity, R.id.btn_continue);
        String change = activity.getString(R.string.change_password);
        // The button text changing to change_password marks the second step, where the code and
        // new password are entered.
        waitFor(() -> change.equals(text(activity, R.id.btn_continue)));
        type(activity, R.id.input_code, BackendServer.lastMailedCode("petar@example.mk"));
        type(activity, R.id.input_new_pass_forgot, "novalozinka");
        type(activity, R.id.input_confirm_pass_forgot, "novalozinka");
        click(activity, R.id.btn_continue);
        // The forgot form closes after the change, and logging in with the new password proves it
        // took effect.
        waitFor(() -> activity.findViewById(R.id.input_email_forgot) == null);

        logIn(activity, "petar@example.mk", "novalozinka");
        waitFor(() -> tabCount(activity) == 5);
    }

    @Test
    public void forgotPasswordLeftWhileSendingStillConfirmsEachStep() {
        BaseActivity activity = loginTab();
        click(activity, R.id.btn_forgot);
        waitFor(() -> activity.findViewById(R.id.input_email_forgot) != null);
        type(activity, R.id.input_email_forgot, "petar@example.mk");
        click(activity, R.id.btn_continue);
        // Leaves after requesting the code, and the code-sent toast must still arrive.
        activity.ivArrowToolbar.performClick();
        String sent = activity.getString(R.string.the_code_for_validation_was_send_on_your_email);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        click(activity, R.id.btn_forgot);
        waitFor(() -> activity.findViewById(R.id.input_email_forgot) != null);
        type(activity, R.id.input_email_forgot, "petar@example.mk");
        click(activity, R.id.btn_continue);
        waitFor(() -> activity.getString(R.string.change_password).equals(text(activity, R.id.btn_continue)));
        type(activity, R.id.input_code, BackendServer.lastMailedCode("petar@example.mk"));
        type(activity, R.id.input_new_pass_forgot, "novalozinka");
        type(activity, R.id.input_confirm_pass_forgot, "novalozinka");
        click(activity, R.id.btn_continue);
        // Leaves after submitting the new password, and the success toast must still arrive.
        activity.ivArrowToolbar.performClick();
        String changed = activity.getString(R.string.your_password_is_successful_changed);
        waitFor(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsStoredCustomer() {
        BaseActivity activity = loggedIn();
        // The profile views show the stored customer's fields.
        assertEquals("Петар", text(activity, R.id.tvFirstName));
        assertEquals("Петровски", text(activity, R.id.tvLastName));
        assertEquals("petar", text(activity, R.id.tvUserName));
        assertEquals("petar@example.mk", text(activity, R.id.tvEmail));
        assertEquals("Скопје", text(activity, R.id.tvCity));
    }

    @Test
    public void editProfileSavesAndProfileShowsNewNames() {
        BaseActivity activity = loggedIn();
        click(activity, R.id.tvEditProfile);
        // Waits for the age spinner and the prefilled first name, so the load finishes before
        // anything is typed.
        waitFor(() -> {
            Spinner ages = activity.findViewById(R.id.ageRangeSpinner);
            return ages != null && ages.getAdapter() != null
                    && "Петар".equals(text(activity, R.id.input_first_name_edit));
        });
        type(activity, R.id.input_first_name_edit, "Пере");
        type(activity, R.id.input_last_name_edit, "Перевски");
        click(activity, R.id.btn_save_changes);
        waitFor(() -> activity.findViewById(R.id.input_first_name_edit) == null);
        assertEquals("Пере", text(activity, R.id.tvFirstName));
        assertEquals("Перевски", text(activity, R.id.tvLastName));
        assertEquals("Пере", Util.getCustomer().FirstName);
        // The country saved with the profile stays Macedonia.
        assertEquals("Macedonia", Util.getCustomer().Country);
    }

    @Test
    public void editProfileSaysSoAndClosesWhenTheUserFailsToLoad() {
        BaseActivity activity = loggedIn();
        // With the server down, loading the user fails, a toast is shown and the edit form closes.
        serverDown(true);
        click(activity, R.id.tvEditProfile);
        String failed = activity.getString(R.string.error_try_again);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> activity.findViewById(R.id.input_first_name_edit) == null);
    }

    @Test
    public void editProfileLeftWhileLoadingOrSavingStillConfirmsTheChange() {
        BaseActivity activity = loggedIn();
        click(activity, R.id.tvEditProfile);
        // Runs the pending fragment transaction, so the loading dialog exists before it is
        // captured.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        ((BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("EditProfile")).backClick();
        waitFor(() -> !loading.isShowing());

        click(activity, R.id.tvEditProfile);
        waitFor(() -> {
            Spinner ages = activity.findViewById(R.id.ageRangeSpinner);
            return ages != null && ages.getAdapter() != null;
        });
        type(activity, R.id.input_first_name_edit, "Пере");
        click(activity, R.id.btn_save_changes);
        // Leaves while the save is running, and the success toast and stored name must still
        // update.
        activity.ivArrowToolbar.performClick();
        String saved = activity.getString(R.string.successfully_made_the_changes);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Пере", Util.getCustomer().FirstName);
    }

    @Test
    public void changePasswordChecksOldAndConfirmation() {
        BaseActivity activity = loggedIn();
        click(activity, R.id.tvChangePassword);
        waitFor(() -> activity.findViewById(R.id.input_old_pass_edit) != null);
        type(activity, R.id.input_old_pass_edit, "pogresna");
        type(activity, R.id.input_new_pass_edit, "novalozinka");
        type(activity, R.id.input_confirm_pass_edit, "novalozinka");
        click(activity, R.id.btn_save_changes);
        // A wrong old password is rejected before the confirmation is compared.
        waitForError("Старата лозинка не е точна.");

        type(activity, R.id.input_old_pass_edit, "lozinka123");
        type(activity, R.id.input_confirm_pass_edit, "novalozinkaa");
        click(activity, R.id.btn_save_changes);
        // With the right old password, a mismatched confirmation gives its own error.
        waitForError("Лозинките не се совпаѓаат.");

        type(activity, R.id.input_confirm_pass_edit, "novalozinka");
        click(activity, R.id.btn_save_changes);
        waitFor(() -> activity.findViewById(R.id.input_old_pass_edit) == null);
        JsonObject login = new JsonObject();
        login.addProperty("Email", "petar@example.mk");
        login.addProperty("Password", "novalozinka");
        // Logs in directly against BackendServer with the new password, to check that the change
        // was stored.
        BackendServer.call("Login", login);
    }

    @Test
    public void changePasswordLeftWhileSavingStillConfirmsTheChange() {
        BaseActivity activity = loggedIn();
        click(activity, R.id.tvChangePassword);
        waitFor(() -> activity.findViewById(R.id.input_old_pass_edit) != null);
        type(activity, R.id.input_old_pass_edit, "lozinka123");
        type(activity, R.id.input_new_pass_edit, "novalozinka");
        type(activity, R.id.input_confirm_pass_edit, "novalozinka");
        click(activity, R.id.btn_save_changes);
        activity.ivArrowToolbar.performClick();
        String saved = activity.getString(R.string.successfully_made_the_changes);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // Once the save is confirmed, the change-password form must be gone.
        assertNull(activity.findViewById(R.id.input_old_pass_edit));
    }

    @Test
    public void logOutShowsLoginTabsAndEmptiesCart() {
        BaseActivity activity = loggedIn();
        // Puts an item in the cart, so the test can show that logging out empties it.
        activity.cartManager.orderItems.add(new OrderItem());
        click(activity, R.id.tvLogout);
        waitFor(() -> tabCount(activity) == 4);
        assertTrue(activity.cartManager.orderItems.isEmpty());
        assertNull(Util.getCustomer());
        assertFalse(Util.isCustomerLogin());
    }

    /** Opens the Payment cards tab of the profile and waits for the list. */
    private static RecyclerView paymentCards(BaseActivity activity) {
        // The profile has its own tab host, and its tab 1 holds the payment cards. The list is
        // ready once it has an adapter.
        FragmentTabHost profileTabs = activity.findViewById(R.id.tabhost);
        profileTabs.getTabWidget().getChildTabViewAt(1).performClick();
        waitFor(() -> {
            RecyclerView cards = activity.findViewById(R.id.rvPaymentCards);
            return cards != null && cards.getAdapter() != null;
        });
        return activity.findViewById(R.id.rvPaymentCards);
    }

    /** "New card": runs CardRegistrationActivity, doing the browser's part against the stand-in. */
    private static void registerCard(BaseActivity activity) throws IOException {
        click(activity, R.id.newPaymentCard);
        // Takes the intent the activity started for a result and runs that card activity
        // separately.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CardRegistrationActivity cardActivity =
                Robolectric.buildActivity(CardRegistrationActivity.class, started.intent).setup().get();
        WebView web = cardActivity.findViewById(R.id.wvCardRegistration);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header shows where the page would send the
        // browser.
        page.setInstanceFollowRedirects(false);
        // Sends the WebView's cookies for that address, as the browser would.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String next = page.getHeaderField("Location");
        page.disconnect();
        // Reports the redirect target as the finished page, which makes the card activity finish
        // with its result.
        shadowOf(web).getWebViewClient().onPageFinished(web, next);
        assertTrue(cardActivity.isFinishing());
        // Delivers the card activity's result back to the profile, which decides whether the list
        // reloads.
        shadowOf(activity).receiveResult(started.intent, shadowOf(cardActivity).getResultCode(),
                shadowOf(cardActivity).getResultIntent());
    }

    @Test
    public void paymentCardsDeleteAndRegisterNewCard() throws IOException {
        BaseActivity activity = loggedIn();
        RecyclerView cards = paymentCards(activity);
        // Waits for two cards and two laid-out rows, so both row views exist.
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
        cards.getChildAt(0).findViewById(R.id.deleteCard).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);

        // Registers with the default bank, and the count stays at one.
        registerCard(activity);
        assertEquals(1, cards.getAdapter().getItemCount());

        // A bank that accepts every request, so the next registration adds a card.
        BackendServer.setBank(new BackendServer.Bank() {
            @Override public boolean pay(String orderId, double amount) { return true; }
            @Override public boolean registerCard(int customerId) { return true; }
        });
        registerCard(activity);
        // Looks the list up again, since the reload may replace it.
        waitFor(() -> {
            RecyclerView reloaded = activity.findViewById(R.id.rvPaymentCards);
            return reloaded.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void twoCardsDeletedBeforeTheFirstAnswerBothLeaveTheList() {
        BaseActivity activity = loggedIn();
        RecyclerView cards = paymentCards(activity);
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
        // Takes both delete buttons before any delete, so each click uses a row from the original
        // list.
        View[] delete = {cards.getChildAt(0).findViewById(R.id.deleteCard), cards.getChildAt(1).findViewById(R.id.deleteCard)};
        for (View button : delete) {
            button.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper between the two deletes, while the first answer may still be
            // pending.
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> cards.getAdapter().getItemCount() == 0);
    }

    @Test
    public void expiredSessionResetsTabsToLoggedOut() {
        BaseActivity activity = loggedIn();
        // Expires the server sessions, so the next account request fails.
        BackendServer.expireSessions();
        FragmentTabHost profileTabs = activity.findViewById(R.id.tabhost);
        // Opening the cards tab sends a request with the expired session, and the top tabs must
        // drop back to four.
        profileTabs.getTabWidget().getChildTabViewAt(1).performClick();
        waitFor(() -> tabCount(activity) == 4);
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_signIn) != null);
    }
}
