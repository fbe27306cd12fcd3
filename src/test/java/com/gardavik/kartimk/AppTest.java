package com.gardavik.kartimk;

import android.content.Intent;
import android.os.Looper;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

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

    /** Starts BaseActivity as the launcher does. */
    public static BaseActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(BaseActivity.class, launcher).setup().get();
    }
}
