/*
 * Drives the router tool screens against the test router. Each test connects, launches a screen,
 * waits for the values loaded from the router, edits them and submits, then checks the toast and
 * what the router stored. Most tests then open the screen again to see the saved values come back.
 * Counting action numbers in router.requests() shows how often each request was sent, so a refused
 * input or an unchanged form is shown to send nothing. The list tests lay out their rows by hand
 * and check that rows change only when the main looper runs.
 */
package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.view.DdnsSettingActivity;
import com.yh.yhrouterapp.view.DmzSettingsActivity;
import com.yh.yhrouterapp.view.GuestNetworkActivity;
import com.yh.yhrouterapp.view.IpMacBinderActivity;
import com.yh.yhrouterapp.view.MacDropActivity;
import com.yh.yhrouterapp.view.ManualBindActivity;
import com.yh.yhrouterapp.view.PowerSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class ApplicationToolsTest extends RouterTestCase {
    /**
     * Index i stands for bit 2 to the power i of the day mask, so xq1 is 1 and xq7 is 64.
     */
    private static final int[] DAYS = {R.id.xq1, R.id.xq2, R.id.xq3, R.id.xq4, R.id.xq5, R.id.xq6, R.id.xq7};

    private static void click(Activity activity, int id) {
        // performClick runs the view's own click listener, just as a tap would.
        activity.findViewById(id).performClick();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private void awaitState(String key, String value) {
        await(key + " = " + value, () -> value.equals(state(key)));
    }

    private int count(int action) {
        // Duplicates count, so two loads of the drop list give 2 for action 33.
        return Collections.frequency(router.requests(), action);
    }

    /** The list's rows as laid out on screen. */
    private static ListView rows(Activity activity, int expected) {
        ListView list = activity.findViewById(R.id.listView);
        await(expected + " rows", () -> list.getCount() == expected);
        // A list has no child views until it is measured and laid out; 480 by 2000 pixels gives
        // every expected row room, which the child count then confirms.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(expected, list.getChildCount());
        return list;
    }

    /**
     * Once the router has answered the request, the adapter's rows change only with the list's
     * notification, when the main looper runs, so a layout pass meanwhile finds them unchanged.
     */
    private void assertRowsWaitForTheLooper(Activity activity, int action) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView);
        // Polls every 20 ms for at most 250 rounds, about 5 seconds, until a request with this
        // action number has reached the router.
        for (int i = 0; i != 250 && !router.requests().contains(action); ++i) {
            Thread.sleep(20);
        }
        Thread.sleep(500); // the reply reaches the client
        // The list view keeps the count from its last notification, so an equal adapter count
        // shows the adapter's data was not changed ahead of it.
        assertEquals(list.getCount(), list.getAdapter().getCount());
    }

    private static String rowText(ListView list, int row, int id) {
        // Reads a laid-out child, so rows() must run first; row 0 is the top of the list.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rebootScheduleLoadsAndSavesThePickedTime() {
        // With timing off, the screen starts at 00:00 with the switch unchecked.
        router.state().addProperty("route_timing_en", "0");
        connect();
        ZhRouterTimerActivity timer = launch(ZhRouterTimerActivity.class);
        await("the schedule", () -> text(timer, R.id.tv_time).equals("00:00"));
        assertFalse(checked(timer, R.id.switch_route));
        click(timer, R.id.switch_route);
        pickTime(timer, R.id.tv_time, 22, 40);
        click(timer, R.id.checkBox);
        submit(timer);
        awaitToast(timer, R.string.success);
        // Hour 22 and minute 40 come from the picker; the timing flag, delay flag and delay are
        // each 1 after the switch and check box were turned on.
        assertEquals("22 40 1 1 1", state("route_hour_s") + " " + state("route_min_s") + " "
                + state("route_timing_en") + " " + state("route_delay_en") + " " + state("route_delay"));

        // A fresh screen loads from the router again, so 22:40 and a checked switch prove the
        // values were stored.
        ZhRouterTimerActivity again = launch(ZhRouterTimerActivity.class);
        await("the saved time", () -> text(again, R.id.tv_time).equals("22:40"));
        assertTrue(checked(again, R.id.switch_route));
    }

    @Test
    public void wifiScheduleShowsTheDayMaskAndSavesTheEditedOne() {
        connect();
        TimerManagerActivity timer = launch(TimerManagerActivity.class);
        await("the stored times", () -> text(timer, R.id.tv_end_time).equals("23:05"));
        assertEquals("07:30", text(timer, R.id.tv_start_time));
        assertTrue(checked(timer, R.id.switch_wifi));
        for (int day = 0; day != 7; ++day) {
            assertEquals("day " + day, day < 5, checked(timer, DAYS[day])); // 31: Monday to Friday
        }
        // Clearing xq1 and setting xq7 turns mask 31 into 31 - 1 + 64 = 94, the value asserted
        // below.
        click(timer, R.id.xq1);
        click(timer, R.id.xq7);
        pickTime(timer, R.id.tv_start_time, 6, 0);
        submit(timer);
        awaitToast(timer, R.string.success);
        assertEquals("94 6 0 23 5", state("wifi_day") + " " + state("wifi_hour_s") + " "
                + state("wifi_min_s") + " " + state("wifi_hour_e") + " " + state("wifi_min_e"));

        TimerManagerActivity again = launch(TimerManagerActivity.class);
        await("the saved time", () -> text(again, R.id.tv_start_time).equals("06:00"));
        assertFalse(checked(again, R.id.xq1));
        assertTrue(checked(again, R.id.xq7));
    }

    @Test
    public void wifiScheduleNeedsADayAndAllTicksEveryDay() {
        connect();
        TimerManagerActivity timer = launch(TimerManagerActivity.class);
        // Waiting for xq1 makes sure the loaded mask is in place before the five weekday boxes are
        // cleared, which leaves no day set.
        await("the stored days", () -> checked(timer, R.id.xq1));
        for (int day = 0; day != 5; ++day) {
            click(timer, DAYS[day]);
        }
        submit(timer);
        // The empty mask is refused at once with a toast, before anything is sent.
        assertEquals(timer.getString(R.string.date_cannotbe_empty), ShadowToast.getTextOfLatestToast());

        // The all box sets every day, so the mask becomes 1 + 2 + ... + 64 = 127.
        click(timer, R.id.all);
        for (int day : DAYS) {
            assertTrue(checked(timer, day));
        }
        submit(timer);
        awaitToast(timer, R.string.success);
        assertEquals("127", state("wifi_day"));
        // A single request 11 shows that the refused submit sent nothing.
        assertEquals(1, count(11));
    }

    @Test
    public void ipMacBindingListsOnlineClientsAndTogglesBindings() throws InterruptedException {
        openMainScreen();
        IpMacBinderActivity binder = launch(IpMacBinderActivity.class);
        // Waits for the reply to request 40 before the rows are laid out.
        assertRowsWaitForTheLooper(binder, 40);
        ListView list = rows(binder, 4); // the printer's binding and three online clients, not the laptop
        assertEquals("Printer Phone Tablet --", rowText(list, 0, R.id.tv_mac) + " " + rowText(list, 1, R.id.tv_mac)
                + " " + rowText(list, 2, R.id.tv_mac) + " " + rowText(list, 3, R.id.tv_mac));
        assertTrue(((CompoundButton) list.getChildAt(0).findViewById(R.id.bind)).isChecked());
        assertFalse(((CompoundButton) list.getChildAt(1).findViewById(R.id.bind)).isChecked());

        // The first click unbinds the printer and the second binds the phone; each sends request
        // 41, and the count shows which click the router has seen.
        list.getChildAt(0).findViewById(R.id.bind).performClick();
        await("the unbind", () -> count(41) == 1);
        list.getChildAt(1).findViewById(R.id.bind).performClick();
        await("the bind", () -> count(41) == 2);
        awaitToast(binder, R.string.success);
        JsonArray binds = router.state().getAsJsonArray("bind_list");
        // After both clicks, the router keeps one binding: the phone's MAC.
        assertEquals(1, binds.size());
        assertEquals("a4:5e:60:01:02:03", binds.get(0).getAsJsonObject().get("mac").getAsString());

        // A new screen has three rows: the printer's row is gone along with its binding, and the
        // phone's row now comes first and is checked.
        ListView again = rows(launch(IpMacBinderActivity.class), 3);
        assertEquals("Phone", rowText(again, 0, R.id.tv_mac));
        assertTrue(((CompoundButton) again.getChildAt(0).findViewById(R.id.bind)).isChecked());

        ((ViewGroup) list.getParent()).getChildAt(0).performClick(); // the manual-bind button
        // The list's parent holds the manual-bind button as its first child; the intent the binder
        // screen then started names ManualBindActivity.
        assertEquals(ManualBindActivity.class.getName(), awaitStarted(binder).getComponent().getClassName());
    }

    @Test
    public void dmzRefusesABadAddressAndSavesAGoodOne() {
        connect();
        DmzSettingsActivity dmz = launch(DmzSettingsActivity.class);
        // The stored address and the switch come from the router.
        await("the stored address", () -> text(dmz, R.id.dmz_zip).equals("192.168.0.50"));
        assertTrue(checked(dmz, R.id.dmz_switch));
        // "192.168.0" has only three parts, so it is refused with invalid_input and nothing is
        // sent; count(38) is 1 because only the good address goes out.
        type(dmz, R.id.dmz_zip, "192.168.0");
        submit(dmz);
        assertEquals(dmz.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        type(dmz, R.id.dmz_zip, "192.168.0.60");
        submit(dmz);
        awaitToast(dmz, R.string.success);
        assertEquals("192.168.0.60", state("DMZIP"));
        assertEquals(1, count(38));

        DmzSettingsActivity again = launch(DmzSettingsActivity.class);
        await("the saved address", () -> text(again, R.id.dmz_zip).equals("192.168.0.60"));
    }

    @Test
    public void transmitPowerLoadsAndSavesBothBands() {
        connect();
        PowerSettingActivity power = launch(PowerSettingActivity.class);
        // Progress runs from 0 to 2; as the saved values show, 2 is stored as 100 and 0 as 10.
        SeekBar band2 = power.findViewById(R.id.seekBar2_4g);
        SeekBar band5 = power.findViewById(R.id.seekBar5g);
        await("the stored powers", () -> band2.getProgress() == 1 && band5.getProgress() == 1);
        band2.setProgress(2);
        band5.setProgress(0);
        submit(power);
        awaitToast(power, R.string.success);
        assertEquals("100 10", state("wifi_power_2_4G") + " " + state("wifi_power_5G"));

        PowerSettingActivity again = launch(PowerSettingActivity.class);
        await("the saved power", () -> ((SeekBar) again.findViewById(R.id.seekBar2_4g)).getProgress() == 2);
        assertEquals(0, ((SeekBar) again.findViewById(R.id.seekBar5g)).getProgress());
    }

    @Test
    public void transmitPowerOfASingleBandRouterLeaves5GAlone() {
        // Marking the router single-band before connecting makes the screen hide the 5G row.
        ClientHandler.getInstance().setSupportMulti(false);
        connect();
        PowerSettingActivity power = launch(PowerSettingActivity.class);
        assertEquals(View.GONE, power.findViewById(R.id.layout_5g_power).getVisibility());
        SeekBar band2 = power.findViewById(R.id.seekBar2_4g);
        await("the stored power", () -> band2.getProgress() == 1);
        band2.setProgress(0);
        submit(power);
        awaitToast(power, R.string.success);
        // Only the 2.4G value changes, to 10; the 5G value stays 100.
        assertEquals("10 100", state("wifi_power_2_4G") + " " + state("wifi_power_5G"));
    }

    @Test
    public void dropListRemovesADeviceAndShowsTheNewList() throws InterruptedException {
        // A second entry is added so that one row is left after the first is removed.
        JsonObject other = new JsonObject();
        other.addProperty("mac", "de:ad:be:ef:00:02");
        other.addProperty("name", "Other");
        router.state().getAsJsonArray("mac_list").add(other);
        connect();
        MacDropActivity drop = launch(MacDropActivity.class);
        // 33 is the drop-list request.
        assertRowsWaitForTheLooper(drop, 33);
        ListView list = rows(drop, 2);
        assertEquals("Stranger de:ad:be:ef:00:01", rowText(list, 0, R.id.tv_name) + " " + rowText(list, 0, R.id.tv_mac));
        // The button sends a delete for the first row's MAC; after the success toast the list is
        // requested again, which count(33) being 2 later confirms.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        awaitToast(drop, R.string.success);
        // The single remaining row matches the single entry left at the router.
        list = rows(drop, 1);
        assertEquals("Other", rowText(list, 0, R.id.tv_name));
        assertEquals(1, router.state().getAsJsonArray("mac_list").size());

        synchronized (router) {
            router.state().getAsJsonArray("mac_list").remove(0); // gone from the router meanwhile
        }
        // Deleting an entry the router no longer has gives the failed toast; the list is not
        // requested again, and the stale row stays.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        awaitToast(drop, R.string.failed);
        assertEquals(2, count(33)); // not asked again after a failure
        rows(drop, 1);
    }

    @Test
    public void ddnsFillsTheFormAndSavesIt() {
        connect();
        DdnsSettingActivity ddns = launch(DdnsSettingActivity.class);
        await("the stored account", () -> text(ddns, R.id.account).equals("ddns-user"));
        assertTrue(checked(ddns, R.id.ddns_switch));
        // Position 1 is the server stored at the router.
        assertEquals(1, ((Spinner) ddns.findViewById(R.id.ddns_server)).getSelectedItemPosition());
        assertEquals("ddns-key home.example.net " + ddns.getString(R.string.status_connected),
                text(ddns, R.id.key) + " " + text(ddns, R.id.domainname) + " " + text(ddns, R.id.status));
        ((Spinner) ddns.findViewById(R.id.ddns_server)).setSelection(2);
        type(ddns, R.id.account, "me");
        submit(ddns);
        awaitToast(ddns, R.string.success);
        // Position 2 saves that server's name together with the new account name.
        assertEquals("changeip.com me", state("server") + " " + state("admin"));

        DdnsSettingActivity again = launch(DdnsSettingActivity.class);
        await("the saved account", () -> text(again, R.id.account).equals("me"));
        // The reloaded screen selects position 2, so the server name round-trips.
        assertEquals(2, ((Spinner) again.findViewById(R.id.ddns_server)).getSelectedItemPosition());
    }

    @Test
    public void ddnsLeavesTheFormEmptyWhenDisabled() {
        // With DDNS disabled, the switch loads unchecked and the account field stays empty.
        router.state().addProperty("enable", "0");
        connect();
        DdnsSettingActivity ddns = launch(DdnsSettingActivity.class);
        submit(ddns); // its reply comes after the one to 47
        // The save's toast comes after the load reply, so the form checks below see the loaded
        // state.
        awaitToast(ddns, R.string.success);
        assertFalse(checked(ddns, R.id.ddns_switch));
        assertEquals("", text(ddns, R.id.account));
    }

    @Test
    public void guestNetworkLoadsAndSavesBothNames() {
        connect();
        GuestNetworkActivity guest = launch(GuestNetworkActivity.class);
        await("the stored name", () -> text(guest, R.id.et_username).equals("Guest"));
        assertTrue(checked(guest, R.id.switch_enable_guest));
        // A dual-band router shows the 5G name row.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.layout_5g_ssid).getVisibility());
        assertEquals("Guest-5G guest-pass", text(guest, R.id.et_ssid_5g) + " " + text(guest, R.id.et_password));
        assertEquals(1, ((Spinner) guest.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) guest.findViewById(R.id.spinner3)).getSelectedItemPosition());
        type(guest, R.id.et_username, "Visitors");
        type(guest, R.id.et_ssid_5g, "Visitors-5G");
        ((Spinner) guest.findViewById(R.id.spinner3)).setSelection(3);
        submit(guest);
        awaitToast(guest, R.string.success);
        // spinner2 is unchanged and saves effectiveTime 4; spinner3 at position 3 saves shareSpeed
        // 1280.
        assertEquals("Visitors Visitors-5G 4 1280", state("guest_ssid") + " " + state("guest_ssid_5g") + " "
                + state("effectiveTime") + " " + state("shareSpeed"));

        GuestNetworkActivity again = launch(GuestNetworkActivity.class);
        await("the saved name", () -> text(again, R.id.et_username).equals("Visitors"));
        assertEquals("Visitors-5G", text(again, R.id.et_ssid_5g));
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner3)).getSelectedItemPosition());
    }

    @Test
    public void guestNetworkOnASingleBandRouterChecksInputAndOffToOff() {
        ClientHandler.getInstance().setSupportMulti(false);
        connect();
        GuestNetworkActivity guest = launch(GuestNetworkActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.layout_5g_ssid).getVisibility());
        await("the stored name", () -> text(guest, R.id.et_username).equals("Guest"));
        // An empty name is refused with invalid_input before anything is sent.
        type(guest, R.id.et_username, "");
        submit(guest);
        assertEquals(guest.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check read a new toast, not the one left from the
        // previous refusal.
        ShadowToast.reset();
        type(guest, R.id.et_username, "Visitors");
        // A password as short as "short" is refused in the same way.
        type(guest, R.id.et_password, "short");
        submit(guest);
        assertEquals(guest.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());

        type(guest, R.id.et_password, "long-enough");
        click(guest, R.id.switch_enable_guest);
        submit(guest);
        awaitToast(guest, R.string.success);
        // Switching the guest network off still saves the new name, while the 5G name stays as
        // stored.
        assertEquals("0 Visitors Guest-5G", state("guest_enable") + " " + state("guest_ssid") + " " + state("guest_ssid_5g"));
        submit(guest); // off, and off at the router now
        assertEquals(guest.getString(R.string.nochange), ShadowToast.getTextOfLatestToast());
        // A single request 19 shows that the second submit, with nothing changed, sent nothing.
        assertEquals(1, count(19));
    }
}
