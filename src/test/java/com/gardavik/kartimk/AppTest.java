package com.gardavik.kartimk;

import android.content.Intent;
import android.os.Looper;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the back-end stand-in runs for each test, and the main looper is run
 * until the screen shows what the test waits for (Retrofit answers on its own threads).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private BackendServer backend;

    /**
     * The stand-in's port is -Dbackend.port (8765, as globalUrlTest, by default). EventBus starts
     * afresh, as in a new process: screens of earlier tests in this JVM stay subscribed.
     */
    @Before
    public void startBackend() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = BackendServer.start();
        KartiMKApplication.globalEnvironment.globalUrl = "http://localhost:" + backend.port();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Points the app at a closed port (its requests then fail), or back at the stand-in. */
    public void serverDown(boolean down) {
        KartiMKApplication.globalEnvironment.globalUrl = "http://localhost:" + (down ? 1 : backend.port());
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs petar in through CustomerService.login and stores him as the login screens do. */
    public static void login() throws Exception {
        Customer[] got = new Customer[1];
        new CustomerService().login(new LoginInput("petar@example.mk", "lozinka123"), new IResponseCallback() {
            @Override public void onSuccess(Object data) { got[0] = (Customer) data; }
            @Override public void onError(CustomError e) { throw new AssertionError(e.ErrorMessage); }
        });
        waitFor(() -> got[0] != null);
        KartiMKApplication.sharedPref.edit().putString(KartiMKApplication.getInstance()
                .getString(R.string.customer_prefs), Util.ObjectToJSONString(got[0])).commit();
    }

    /** Signs ana@example.mk (password tajna123) up at the stand-in; the account is unconfirmed. */
    public static void createUnconfirmedAccount() {
        JsonObject customer = new JsonObject();
        customer.addProperty("FirstName", "Ана");
        customer.addProperty("LastName", "Аневска");
        customer.addProperty("Email", "ana@example.mk");
        customer.addProperty("Password", "tajna123");
        customer.addProperty("ConfirmPassword", "tajna123");
        JsonObject body = new JsonObject();
        body.add("customer", customer);
        BackendServer.call("CreateCustomer", body);
    }

    /** Starts BaseActivity as the launcher does. */
    public static BaseActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(BaseActivity.class, launcher).setup().get();
    }
}
