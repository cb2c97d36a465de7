/*
 * Runs as a plain program: main starts JUnit on this class, so the one test method, run, works
 * inside the Robolectric setup that RouterTestCase brings, and the process exits with 0 on success
 * or 1 after printing each failure's trace. run launches the login screen and prints its visible
 * text. Only when the username property is set does it fill the form, click login and wait until
 * the router has received action 1 and either a toast or a started activity has appeared. A
 * started intent opens the main screen, which is printed once action 44 has arrived and the route
 * handler holds a user list; with no intent, the latest toast is printed instead.
 */
package com.yh.yhrouterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.view.BeautyActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start command: runs the router stand-in and the app's launcher, LoginActivity, in its host,
 * Robolectric, and prints what the screen shows; given a user name and a password it logs in and
 * prints the main screen. Properties: username, password; router.host (127.0.0.1).
 */
public class Start extends RouterTestCase {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Writes the value back, so any later System.getProperty("router.host") without a default
        // also sees 127.0.0.1.
        System.setProperty("router.host", System.getProperty("router.host", "127.0.0.1"));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        LoginActivity login = launch(LoginActivity.class);
        // Runs the main-looper tasks due within one second of Robolectric's clock, so delayed work
        // posted at start-up shows before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(login);
        String username = System.getProperty("username");
        if (username == null) {
            return;
        }
        ((TextView) login.findViewById(R.id.et_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.btn_login).performClick();
        await("the login reply", () -> router.requests().contains(1) && (ShadowToast.getTextOfLatestToast() != null
                || shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means the login was refused or failed, and the toast text is then
        // the only result shown.
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = launch(BeautyActivity.class, next);
        await("the status and client list", () -> RouteInfoHandler.getInstance().getRouterUsers() != null
                && router.requests().contains(44));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped together with all its children, even children that are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 || text.getHint() == null ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i != ((ViewGroup) view).getChildCount(); ++i) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
