package com.yh.yhrouterapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.HostHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import router.RouterStandIn;

/**
 * Runs each test against a fresh router stand-in at the router address (127.0.0.1, set by the
 * build), and ends the app's client afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RouterTestCase {
    protected RouterStandIn router;

    @Before
    public void startRouter() throws Exception {
        router = new RouterStandIn(System.getProperty("router.host"));
    }

    @After
    public void stopRouter() throws Exception {
        if (ClientHandler.getInstance().client() != null) {
            ClientHandler.getInstance().client().quit();
        }
        if (router != null) {
            router.close();
        }
    }

    /**
     * Starts the app's client the way LoginActivity does, without a cloud address.
     */
    protected void connect() {
        ClientHandler.getInstance().setContext(RuntimeEnvironment.getApplication());
        ClientHandler.getInstance().start(new HostHandler().getRequestUri(), null);
    }

    /**
     * Runs the main looper, where the client's replies land, until the condition holds.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
