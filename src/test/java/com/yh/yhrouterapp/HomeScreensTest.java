/*
 * Checks the home screen and the screens it opens against the test router: status and band, the
 * power dialog, reboot and reset, the menu buttons, the check-up, the speed test, the weekday
 * reboot schedule, the user list and the short guest form. Some tests hold the router's lock so
 * that it cannot answer while the app's side runs. Where timers or replies drive a screen, tests
 * advance or wait on the main looper. Whole request lists from router.requests() are compared to
 * prove which actions a screen sent, and that refused input sent nothing.
 */
package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.shinelw.library.ColorArcProgressBar;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.view.DeviceInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class HomeScreensTest extends RouterTestCase {

    private static void answer(int button) {
        // The button is one of the DialogInterface constants, such as BUTTON_POSITIVE for OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private HomeActivity home() throws InterruptedException {
        connect();
        HomeActivity home = launch(HomeActivity.class);
        // Waits for request 8, then another 300 ms so the reply to it has been handled before the
        // screen is read or the power dialog opened.
        await("the power reply", () -> router.requests().contains(8));
        Thread.sleep(300);
        return home;
    }

    private static List<String> lines(Activity activity, int id) {
        ViewGroup layout = activity.findViewById(id);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i != layout.getChildCount(); ++i) {
            // Every child must be a TextView; any other child would fail the cast.
            lines.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    private static List<String> strings(int... ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) {
            list.add(RuntimeEnvironment.getApplication().getString(id));
        }
        return list;
    }

    @Test
    public void homeShowsTheRouterAndSetsThePower() throws Exception {
        HomeActivity home = home();
        await("the status", () -> text(home, R.id.status).equals(home.getString(R.string.status_online)));
        assertEquals("WR-1200", text(home, R.id.model));
        assertEquals(home.getString(R.string.multi), text(home, R.id.frequency));

        clickLabel(home, R.string.power_adjust);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner power24 = dialog.findViewById(R.id.et_power_24g);
        Spinner power5 = dialog.findViewById(R.id.et_power_5g);
        // The dialog preselects the router's powers, 50 for 2.4G and 100 for 5G; positions 2 and 0
        // then pick 100 and 10.
        assertEquals("50", power24.getSelectedItem());
        assertEquals("100", power5.getSelectedItem());
        power24.setSelection(2);
        power5.setSelection(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Once the 5G value has arrived, the 2.4G value from the same save is checked directly.
        await("the power", () -> state("wifi_power_5G").equals("10"));
        assertEquals("100", state("wifi_power_2_4G"));
        awaitToast(home, R.string.success);
    }

    @Test
    public void powerDialogOpensBeforeThePowerReply() {
        connect();
        // Holding the router's lock keeps request 8 unanswered, so the dialog opens with no reply
        // and shows 10.
        synchronized (router) {
            HomeActivity home = launch(HomeActivity.class);
            clickLabel(home, R.string.power_adjust);
            Spinner power24 = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_power_24g);
            assertEquals("10", power24.getSelectedItem());
        }
    }

    @Test
    public void offlineSingleBandRouterGetsOnlyThe24gPower() throws Exception {
        // conn_status NO and wifi_band 0 describe an offline, single-band router; after the load,
        // the client reports no multi-band support.
        router.state().addProperty("conn_status", "NO");
        router.state().addProperty("wifi_band", "0");
        HomeActivity home = home();
        await("the band", () -> text(home, R.id.frequency).equals(home.getString(R.string.single)));
        assertEquals(home.getString(R.string.status_offline), text(home, R.id.status));
        assertFalse(ClientHandler.getInstance().isSupportMulti());

        clickLabel(home, R.string.power_adjust);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The 5G spinner is made INVISIBLE, not GONE, so the dialog's layout keeps its place.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.et_power_5g).getVisibility());
        ((Spinner) dialog.findViewById(R.id.et_power_24g)).setSelection(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        await("the power", () -> state("wifi_power_2_4G").equals("10"));
        assertEquals("100", state("wifi_power_5G"));
    }

    @Test
    public void rebootAndResetAskFirstThenReturnToLogin() throws Exception {
        HomeActivity home = home();
        clickLabel(home, R.string.reset);
        // Cancelling the reset sends no request 4; confirming the reboot sends 3, starts the login
        // screen and finishes home.
        answer(DialogInterface.BUTTON_NEGATIVE);
        clickLabel(home, R.string.reboot);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(router.requests().contains(3));
        assertFalse(router.requests().contains(4));

        // The model is changed before the reset; reading the earlier model afterwards shows the
        // reset restored it.
        router.state().addProperty("model", "changed");
        HomeActivity again = home();
        clickLabel(again, R.string.reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertEquals("WR-1200", state("model"));
    }

    @Test
    public void homeButtonsKeyUAboutAndLogout() {
        openMainScreen();
        HomeActivity home = launch(HomeActivity.class);
        int[] buttons = {R.string.examination, R.string.speedtest, R.string.wireless_settings, R.string.guest,
                R.string.app_wifi_timer_label, R.string.app_lyds_label, R.string.admin_manager};
        List<String> opened = new ArrayList<>();
        for (int button : buttons) {
            // Each label starts exactly one screen, collected in click order to match the list
            // below.
            clickLabel(home, button);
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".ExaminationActivity", ".SpeedTestActivity", ".view.NetworkWifiActivity",
                ".view.GuestNetworkActivity", ".TimerManagerActivity", ".RouterTimerActivity",
                ".SystemManagerActivity"), opened);

        clickLabel(home, R.string.tab_device);
        Intent details = shadowOf(home).getNextStartedActivity();
        // The device tab starts the details screen; launching it with that intent shows the first
        // client, Phone.
        assertEquals("Phone", text(launch(DeviceInformationActivity.class, details), R.id.tv_name));

        // The U key opens the user list.
        home.onKeyDown(KeyEvent.KEYCODE_U, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_U));
        assertEquals(UserListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        clickLabel(home, R.string.about);
        // The about dialog joins the app name and the version on two lines.
        assertEquals("YH Router\nVersion 1.0.5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        clickLabel(home, R.string.logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout also closes the router connection, so the router's connection count drops to 0.
        await("the connection to close", () -> router.connections() == 0);
    }

    private List<String> examine(String password, String wifi24, String wifi5) {
        // Sets the admin, 2.4G and 5G passwords, runs a check-up, and returns the result lines
        // followed by the wave's bottom title.
        router.state().addProperty("password", password);
        router.state().addProperty("password_2_4G", wifi24);
        router.state().addProperty("password_5G", wifi5);
        connect();
        ExaminationActivity exam = launch(ExaminationActivity.class);
        WaveLoadingView wave = exam.findViewById(R.id.waveLoadingView);
        // the request goes out 4 s after the start, well before the 10 s wave ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The bottom title stays empty until the check-up has finished, and the progress then
        // reads 100.
        await("the end of the check-up", () -> !wave.getBottomTitle().isEmpty());
        assertEquals(100, wave.getProgressValue());
        // The check-up sends request 5 and nothing else.
        assertEquals(Arrays.asList(5), router.requests());
        List<String> lines = lines(exam, R.id.questionLayout);
        lines.add(wave.getBottomTitle());
        return lines;
    }

    @Test
    public void checkUpOfAGoodRouterIsPerfect() {
        assertEquals(strings(R.string.user_validate_ok, R.string.wifi_2_4g_validate_ok, R.string.wifi_5g_validate_ok,
                R.string.memory_validate_ok, R.string.cpu_validate_ok, R.string.detected_completed,
                R.string.examination_completed, R.string.perfect), examine("admin123", "wifi-pass1", "wifi5-pass"));
    }

    @Test
    public void checkUpListsEachWeakPointAndSuggests() {
        // 1024kB of free memory and 95 CPU are meant to trigger the low-memory and high-CPU
        // warnings.
        router.state().addProperty("residual_memory", "1024kB");
        router.state().addProperty("cpu", "95");
        // "admin" fails on length, "12345678" counts as too simple, and "short" fails the 5G
        // length check, giving one line for each weak point and then suggest.
        assertEquals(strings(R.string.user_error_password_length, R.string.wifi_2_4g_error_password_simple,
                R.string.wifi_5g_error_password_length, R.string.error_memory_too_low, R.string.error_cpu_usage_too_high,
                R.string.detected_completed, R.string.examination_completed, R.string.suggest),
                examine("admin", "12345678", "short"));
    }

    private void speedTest(SpeedTestActivity speed) {
        ShadowToast.reset();
        ColorArcProgressBar gauge = speed.findViewById(R.id.bar1);
        // The router answers only after the gauge's first tick, as one that measures does.
        synchronized (router) {
            speed.findViewById(R.id.button20).performClick();
            await("the first tick", () -> gauge.getCurrentValues() > 0);
        }
        // The button is enabled again only once the result is shown.
        await("the result", () -> speed.findViewById(R.id.button20).isEnabled());
        // The speed test sends request 39 and nothing else.
        assertEquals(Arrays.asList(39), router.requests());
    }

    @Test
    public void speedTestShowsTheSpeed() {
        connect();
        SpeedTestActivity speed = launch(SpeedTestActivity.class);
        speedTest(speed);
        assertEquals(42f, ((ColorArcProgressBar) speed.findViewById(R.id.bar1)).getCurrentValues(), 0f);
    }

    @Test
    public void speedTestErrorSaysSo() {
        // A speed of "error" gives the network_error toast and puts the gauge back to 0.
        router.state().addProperty("speed", "error");
        connect();
        SpeedTestActivity speed = launch(SpeedTestActivity.class);
        speedTest(speed);
        assertEquals(speed.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, ((ColorArcProgressBar) speed.findViewById(R.id.bar1)).getCurrentValues(), 0f);
    }

    private static CheckBox day(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void weekdayRebootScheduleLoadsAndSaves() {
        connect();
        RouterTimerActivity timer = launch(RouterTimerActivity.class);
        await("the schedule", () -> text(timer, R.id.tv_time).equals("03:15"));
        assertTrue(((Switch) timer.findViewById(R.id.switch_route)).isChecked());
        int[] days = {R.id.xq1, R.id.xq2, R.id.xq3, R.id.xq4, R.id.xq5, R.id.xq6, R.id.xq7};
        List<Boolean> checked = new ArrayList<>();
        for (int id : days) {
            checked.add(day(timer, id).isChecked());
        }
        // The stored days check xq1 and xq7 and leave the rest unchecked.
        assertEquals(Arrays.asList(true, false, false, false, false, false, true), checked);

        // xq1 is 1 and xq3 is 4, so the saved day mask is 5.
        day(timer, R.id.xq7).setChecked(false);
        day(timer, R.id.xq3).setChecked(true);
        pickTime(timer, R.id.tv_time, 6, 45);
        assertEquals("06:45", text(timer, R.id.tv_time));
        clickLabel(timer, R.string.save);
        awaitToast(timer, R.string.success);
        assertEquals(Arrays.asList("5", "6", "45", "1"), Arrays.asList(state("route_day"),
                state("route_hour_s"), state("route_min_s"), state("route_timing_en")));
    }

    @Test
    public void weekdayRebootScheduleNeedsADay() {
        // With timing off, the schedule loads as 00:00 with the switch unchecked.
        router.state().addProperty("route_timing_en", "0");
        connect();
        RouterTimerActivity timer = launch(RouterTimerActivity.class);
        await("the schedule", () -> text(timer, R.id.tv_time).equals("00:00"));
        assertFalse(((Switch) timer.findViewById(R.id.switch_route)).isChecked());
        // Setting all and then clearing it clears every day.
        day(timer, R.id.all).setChecked(true);
        day(timer, R.id.all).setChecked(false);
        clickLabel(timer, R.string.save);
        assertEquals(timer.getString(R.string.date_cannotbe_empty), ShadowToast.getTextOfLatestToast());
        // Only the load request 12 went out; the refused save sent nothing.
        assertEquals(Arrays.asList(12), router.requests());
    }

    @Test
    public void onlineUsersAreListed() {
        connect();
        UserListActivity users;
        synchronized (router) {
            // Sent while the router's lock is held, request 6 is answered before the user list's
            // own request, yet the list still shows its four users.
            ClientHandler.getInstance().client().sendPacket(6); // another screen's request, answered first
            users = launch(UserListActivity.class);
        }
        ListView list = users.findViewById(R.id.router_user_list);
        await("the users", () -> list.getAdapter().getCount() == 4);
        // The row for a client with no name shows the invalid_username text.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(Arrays.asList("192.168.0.103", "02:00:00:07:08:09", users.getString(R.string.invalid_username)),
                Arrays.asList(((TextView) row.findViewById(R.id.tv_ip)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tv_mac)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Phone", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void shortGuestFormLoadsAndSaves() {
        connect();
        ZhGuestNetworkActivity guest = launch(ZhGuestNetworkActivity.class);
        await("the guest settings", () -> text(guest, R.id.et_username).equals("Guest"));
        assertTrue(((Switch) guest.findViewById(R.id.switch_enable_guest)).isChecked());
        assertEquals("guest-pass", text(guest, R.id.et_password));
        Spinner time = guest.findViewById(R.id.spinner2);
        Spinner share = guest.findViewById(R.id.spinner3);
        // Both spinners load showing "4".
        assertEquals(Arrays.asList("4", "4"), Arrays.asList(time.getSelectedItem(), share.getSelectedItem()));

        type(guest, R.id.et_username, "Visitors");
        // Position 3 saves effectiveTime 12 on one spinner and shareSpeed 1280 on the other.
        time.setSelection(3);
        share.setSelection(3);
        guest.findViewById(R.id.button2).performClick();
        awaitToast(guest, R.string.success);
        assertEquals(Arrays.asList("1", "Visitors", "12", "1280"), Arrays.asList(state("guest_enable"),
                state("guest_ssid"), state("effectiveTime"), state("shareSpeed")));
    }

    @Test
    public void shortGuestFormRefusesNoChangeAndBadInput() {
        // With the guest network off, the submit button and the name field load disabled.
        router.state().addProperty("guest_enable", "0");
        connect();
        ZhGuestNetworkActivity guest = launch(ZhGuestNetworkActivity.class);
        View submit = guest.findViewById(R.id.button2);
        await("the guest settings", () -> !submit.isEnabled());
        Switch enable = guest.findViewById(R.id.switch_enable_guest);
        assertFalse(guest.findViewById(R.id.et_username).isEnabled());
        // Turning the switch on and off again returns to the stored state, so submit answers
        // nochange.
        enable.setChecked(true);
        enable.setChecked(false);
        submit.performClick();
        assertEquals(guest.getString(R.string.nochange), ShadowToast.getTextOfLatestToast());
        enable.setChecked(true);
        type(guest, R.id.et_password, "short");
        submit.performClick();
        assertEquals(guest.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        // Only the load request 18 was sent; both refused submits sent nothing.
        assertEquals(Arrays.asList(18), router.requests());
    }
}
