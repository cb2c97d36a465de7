package com.yh.yhrouterapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.HostHandler;
import com.yh.yhrouterapp.view.BeautyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import router.RouterStandIn;

/**
 * Runs each test against a fresh router stand-in at the router address (router.host, set by the
 * build), and ends the app's client afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RouterTestCase {
    protected RouterStandIn router;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startRouter() throws Exception {
        router = new RouterStandIn(System.getProperty("router.host"));
        ClientHandler.getInstance().setSupportMulti(true);
    }

    @After
    public void stopRouter() throws Exception {
        // paused screens stop polling the router
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause();
            } catch (RuntimeException alreadyPaused) {
                // finished or paused by the test
            }
        }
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
     * Starts a screen as a device would: the router's replies wait until the screen is laid out.
     */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        synchronized (router) {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
            screens.add(controller);
            return controller.setup().get();
        }
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, null);
    }

    /**
     * Connects and opens the main screen, which loads the router's clients into RouteInfoHandler.
     */
    protected BeautyActivity openMainScreen() {
        connect();
        RouteInfoHandler.getInstance().setRouterUsers(null);
        BeautyActivity main = launch(BeautyActivity.class);
        await("the client list", () -> RouteInfoHandler.getInstance().getRouterUsers() != null);
        return main;
    }

    /**
     * Runs the main looper, where the client's replies land, until the condition holds; its clock
     * moves on with the real one, as on a device.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    protected static void awaitToast(Activity activity, int id) {
        String text = activity.getString(id);
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next screen that the activity started.
     */
    protected static Intent awaitStarted(Activity activity) {
        await("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * Presses the header's right button, the submit of the screens that have a header.
     */
    protected static void submit(Activity activity) {
        activity.findViewById(R.id.header_right_button).performClick();
    }

    /**
     * A field of the stand-in's state.
     */
    protected String state(String key) {
        synchronized (router) {
            return router.state().get(key).getAsString();
        }
    }

    /**
     * Clicks the view whose text is the string textId.
     */
    protected static void clickLabel(Activity activity, int textId) {
        String label = activity.getString(textId);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        fail("no button " + label);
    }

    /**
     * Opens the time picker of the view and sets the time.
     */
    protected static void pickTime(Activity activity, int id, int hour, int minute) {
        activity.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
