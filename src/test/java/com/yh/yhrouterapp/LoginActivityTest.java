/*
 * Drives LoginActivity under Robolectric against the router that RouterTestCase opens. It checks
 * that a good login opens BeautyActivity and stores the MAC and a hashed password in the AUTH
 * preferences, and that a later screen logs in from those. It also checks that wrong or empty
 * input is refused with a toast, a dropped connection is reopened, a missing router gives a
 * cannot-connect toast, a stored MAC sends the first request to the cloud address, and one back
 * press only warns. Each test first awaits the router's request log, so typing starts only after
 * the client's opening exchange.
 */
package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.view.BeautyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import router.RouterStandIn;

public class LoginActivityTest extends RouterTestCase {

    private LoginActivity start() {
        return launch(LoginActivity.class);
    }

    /**
     * Starts the login screen, then the router at the address. The screen hears of the connection
     * only once it has set its listener; on a device the network is never faster than that.
     */
    private LoginActivity startThenListen(String address) throws IOException {
        router.close();
        LoginActivity activity = start();
        // Assigning the field means stopRouter in RouterTestCase closes this router rather than
        // the one already closed.
        router = new RouterStandIn(address);
        return activity;
    }

    private static void logIn(LoginActivity activity, String username, String password) {
        ((TextView) activity.findViewById(R.id.et_username)).setText(username);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        // The click runs the activity's login with whatever the two fields now hold, including an
        // empty name.
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logsInKeepsTheLoginAndFillsTheNextForm() throws IOException {
        LoginActivity activity = startThenListen(System.getProperty("router.host"));
        // Logging in waits until request code 26 has reached the router.
        await("the MAC request", () -> router.requests().contains(26));
        logIn(activity, "admin", "admin");
        assertEquals(BeautyActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        SharedPreferences sp = activity.getSharedPreferences("AUTH", 0);
        assertEquals("00:1a:2b:3c:4d:5e", sp.getString("mac", ""));
        assertEquals("21116c86a1014b6bfdd29734201ca434", sp.getString("password", "")); // md5 of "admin"

        // With the client quit, the second screen opens its own connection to the router still
        // listening from the first part.
        ClientHandler.getInstance().client().quit();
        LoginActivity second = start();
        assertEquals("admin", text(second, R.id.et_username));
        // No password is typed here, so this login succeeds only through what AUTH kept from the
        // first one.
        second.findViewById(R.id.btn_login).performClick();
        assertEquals(BeautyActivity.class.getName(), awaitStarted(second).getComponent().getClassName());
    }

    @Test
    public void connectsAgainWhenTheRouterDropsTheConnection() throws Exception {
        LoginActivity activity = startThenListen(System.getProperty("router.host"));
        await("the MAC request", () -> router.requests().contains(26));
        Thread.sleep(1000); // the client waits for its next request
        router.drop();
        // The list equals exactly [26, 26], so after the drop the client reconnected and repeated
        // only that request.
        await("the MAC request again", () -> router.requests().equals(Arrays.asList(26, 26)));
        logIn(activity, "admin", "admin");
        assertEquals(BeautyActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyNameAreRefused() throws IOException {
        LoginActivity activity = startThenListen(System.getProperty("router.host"));
        await("the MAC request", () -> router.requests().contains(26));
        logIn(activity, "admin", "wrong");
        awaitToast(activity, R.string.invalid_auth);
        logIn(activity, "", "admin");
        // This toast is asserted at once, not awaited, so an empty name is refused before anything
        // is sent.
        assertEquals(activity.getString(R.string.empty_user), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The wrong password reached the router as request 1, while the empty-name try added
        // nothing to the log.
        assertEquals(Arrays.asList(26, 1), router.requests());
    }

    @Test
    public void saysSoWhenNoRouterAnswers() throws Exception {
        // Closing the router that startRouter opened leaves nothing to answer, so the screen
        // reports it cannot connect.
        router.close();
        awaitToast(start(), R.string.cannot_connect);
    }

    @Test
    public void logsInThroughTheCloudAfterBinding() throws Exception {
        // commit writes synchronously, so the MAC is in AUTH before the screen reads it on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTH", 0).edit()
                .putString("mac", "00:1a:2b:3c:4d:5e").commit();
        LoginActivity activity = startThenListen(System.getProperty("cloud.host"));
        await("the bind request", () -> router.requests().contains(0));
        logIn(activity, "admin", "admin");
        assertEquals(BeautyActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // Only request 0 and then the login request 1 reached the cloud address.
        assertEquals(Arrays.asList(0, 1), router.requests());
    }

    @Test
    public void backOnceOnlyWarns() {
        LoginActivity activity = start();
        // A single back-key press only shows the press-again toast and leaves the activity
        // running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
