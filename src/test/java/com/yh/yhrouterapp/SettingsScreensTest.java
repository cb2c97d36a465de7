/*
 * Exercises the WAN, Wi-Fi, DHCP and admin settings screens against the router. Each test connects
 * the client, launches a screen, and awaits the router's reply that fills it. It then types input
 * and submits through the header button. It checks the success toast, the router state the save
 * wrote, and what a freshly opened screen shows. Refusal checks assert the toast at once and then
 * that router.requests() holds only the screen's load request, proving that nothing was sent.
 */
package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.view.DhcpSettingsActivity;
import com.yh.yhrouterapp.view.NetworkWifiActivity;
import com.yh.yhrouterapp.view.WanSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SettingsScreensTest extends RouterTestCase {

    private static void fill(Activity activity, int[] ids, String... values) {
        // Values pair with ids by position; values must be at least as long as ids, and any extra
        // are ignored.
        for (int i = 0; i != ids.length; ++i) {
            type(activity, ids[i], values[i]);
        }
    }

    /** Submits and expects the toast, resetting toasts first. */
    private static void submitRefused(Activity activity, int message) {
        // Without the reset, a toast left by an earlier step with the same text would pass the
        // assertion.
        ShadowToast.reset();
        submit(activity);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void awaitSaved(Activity activity) {
        awaitToast(activity, R.string.success);
        // By the time success shows, the latest dialog's window has been hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().getWindow().getDecorView().getVisibility());
    }

    /**
     * The order here is the order of the values passed to fill: address, netmask, gateway, primary
     * DNS, secondary DNS.
     */
    private static final int[] STATIC = {R.id.tv_ip, R.id.netmask, R.id.gateway, R.id.primary_dns, R.id.second_dns};

    private WanSettingsActivity openWan(int type) {
        WanSettingsActivity wan = launch(WanSettingsActivity.class);
        Spinner spinner = wan.findViewById(R.id.network_type_spinner);
        // Spinner index 0 shows pppoe_layout, 1 shows neither layout, and 2 shows static_layout,
        // as the tests below check.
        await("the WAN type", () -> router.requests().contains(29) && spinner.getSelectedItemPosition() == type);
        return wan;
    }

    private void selectWan(WanSettingsActivity wan, int type, int shownLayout) {
        ((Spinner) wan.findViewById(R.id.network_type_spinner)).setSelection(type);
        // A shownLayout of 0 matches neither id, so it expects both layouts hidden, as for index
        // 1.
        await("the type's fields", () -> shown(wan, R.id.pppoe_layout) == (shownLayout == R.id.pppoe_layout)
                && shown(wan, R.id.static_layout) == (shownLayout == R.id.static_layout));
    }

    @Test
    public void wanSavesStaticAddressAndShowsItOnTheNextOpen() {
        connect();
        WanSettingsActivity wan = openWan(0);
        await("the PPPoE account", () -> text(wan, R.id.pppoe_account).equals("user@isp"));
        assertTrue(shown(wan, R.id.pppoe_layout));
        assertFalse(shown(wan, R.id.static_layout));
        selectWan(wan, 2, R.id.static_layout);
        // An empty secondary DNS is accepted.
        fill(wan, STATIC, "10.1.2.3", "255.255.255.0", "10.1.2.1", "8.8.8.8", "");
        submit(wan);
        awaitSaved(wan);
        assertEquals("STATIC", state("wanType"));
        // Saving the static type leaves the router's PPPoE account as it was.
        assertEquals("user@isp", state("pppoeUser"));

        WanSettingsActivity again = openWan(2);
        await("the static address", () -> text(again, R.id.tv_ip).equals("10.1.2.3"));
        assertEquals("10.1.2.1", text(again, R.id.gateway));
        assertTrue(shown(again, R.id.static_layout));
    }

    @Test
    public void wanRefusesBadInputAndSendsOnlyTheSelectedTypesFields() {
        // The type is set before connecting, so the screen opens at index 1.
        router.state().addProperty("wanType", "DHCP");
        connect();
        WanSettingsActivity wan = openWan(1);
        assertFalse(shown(wan, R.id.pppoe_layout) || shown(wan, R.id.static_layout));
        selectWan(wan, 0, R.id.pppoe_layout);
        assertEquals("", text(wan, R.id.pppoe_account));
        type(wan, R.id.pppoe_password, "isp-pass2");
        // An empty account is refused.
        submitRefused(wan, R.string.invalid_input);
        fill(wan, new int[] {R.id.pppoe_account, R.id.pppoe_password}, "new@isp", "1234567");
        // A seven-character password is refused even with an account.
        submitRefused(wan, R.string.invalid_input);
        selectWan(wan, 2, R.id.static_layout);
        fill(wan, STATIC, "192.168.1.300", "255.255.255.0", "192.168.1.1", "8.8.8.8", "");
        // An octet of 300 is refused.
        submitRefused(wan, R.string.invalid_input);
        assertEquals(Arrays.asList(29), router.requests());

        selectWan(wan, 0, R.id.pppoe_layout);
        type(wan, R.id.pppoe_password, "12345678");
        submit(wan);
        awaitSaved(wan);
        assertEquals("new@isp", state("pppoeUser"));
        assertEquals("12345678", state("pppoePass"));
        // The PPPoE save sent no static address, although the static fields were filled before.
        assertEquals("", state("staticIP"));

        type(wan, R.id.pppoe_account, "other@isp");
        selectWan(wan, 1, 0);
        // Without the reset, the earlier success toast would satisfy awaitSaved at once.
        ShadowToast.reset();
        submit(wan);
        awaitSaved(wan);
        assertEquals("DHCP", state("wanType"));
        // The account typed before switching to DHCP was not sent, so the router keeps new@isp.
        assertEquals("new@isp", state("pppoeUser"));
    }

    private static final int[] WIFI = {R.id.et_ssid24g, R.id.et_24g_password, R.id.et_ssid_5g, R.id.et_5g_password};

    private NetworkWifiActivity openWifi(String ssid) {
        NetworkWifiActivity wifi = launch(NetworkWifiActivity.class);
        await("the Wi-Fi names", () -> text(wifi, R.id.et_ssid24g).equals(ssid));
        return wifi;
    }

    @Test
    public void wifiSavesNamesAndPasswordsAndShowsThemOnTheNextOpen() {
        connect();
        NetworkWifiActivity wifi = openWifi("Home");
        assertEquals("Home-5G", text(wifi, R.id.et_ssid_5g));
        assertEquals("12345678", text(wifi, R.id.et_24g_password));
        assertTrue(((Switch) wifi.findViewById(R.id.switch_2_4g)).isChecked());
        // An empty 5G password is accepted.
        fill(wifi, WIFI, "Flat", "flat-pass", "Flat-5G", "");
        submit(wifi);
        awaitSaved(wifi);

        NetworkWifiActivity again = openWifi("Flat");
        assertEquals("flat-pass", text(again, R.id.et_24g_password));
        assertEquals("Flat-5G", text(again, R.id.et_ssid_5g));
        assertEquals("", text(again, R.id.et_5g_password));
    }

    @Test
    public void wifiRefusesBadInputSwitchesBandsAndHides5GOnASingleBandRouter() {
        connect();
        NetworkWifiActivity wifi = openWifi("Home");
        type(wifi, R.id.et_24g_password, "1234567");
        submitRefused(wifi, R.string.invalid_input);
        // A 5G password with an empty 5G name is refused.
        fill(wifi, WIFI, "Home", "12345678", "", "Home5G-pass");
        submitRefused(wifi, R.string.invalid_input);
        assertEquals(Arrays.asList(14), router.requests());

        // A switch click saves at once, with no submit; turning 5G off leaves 2.4G on.
        wifi.findViewById(R.id.switch_5g).performClick();
        awaitSaved(wifi);
        assertEquals("1", state("wifi_status_2_4G"));
        assertEquals("0", state("wifi_status_5G"));
        ShadowToast.reset();
        wifi.findViewById(R.id.switch_2_4g).performClick();
        awaitSaved(wifi);
        assertEquals("0", state("wifi_status_2_4G"));
        assertEquals("0", state("wifi_status_5G"));

        // startRouter sets multi-band support before each test, so only this screen and later ones
        // see a single band.
        ClientHandler.getInstance().setSupportMulti(false);
        NetworkWifiActivity single = openWifi("Home");
        for (int id : new int[] {R.id.et_ssid_5g, R.id.et_5g_password, R.id.switch_5g, R.id.textView5, R.id.textView6}) {
            assertEquals(View.INVISIBLE, single.findViewById(id).getVisibility());
        }
        assertEquals("", text(single, R.id.et_ssid_5g));
        type(single, R.id.et_ssid24g, "Solo");
        ShadowToast.reset();
        submit(single);
        awaitSaved(single);
        assertEquals("Solo", state("wifi_name_2_4G"));
        // On a single band, the save sends the 2.4G name and leaves the router's 5G name
        // unchanged.
        assertEquals("Home-5G", state("wifi_name_5G"));
    }

    private DhcpSettingsActivity openDhcp(String start) {
        DhcpSettingsActivity dhcp = launch(DhcpSettingsActivity.class);
        await("the DHCP range", () -> text(dhcp, R.id.start_ip).equals(start));
        return dhcp;
    }

    @Test
    public void dhcpSavesTheRangeAndShowsItOnTheNextOpen() {
        connect();
        DhcpSettingsActivity dhcp = openDhcp("100");
        assertTrue(((Switch) dhcp.findViewById(R.id.dhcp_switch)).isChecked());
        assertEquals("192.168.0.1", text(dhcp, R.id.tv_ip));
        assertEquals("255.255.255.0", text(dhcp, R.id.netmask));
        assertEquals("200", text(dhcp, R.id.end_ip));
        assertEquals("192.168.0.", text(dhcp, R.id.tv_ip_address_2));
        fill(dhcp, new int[] {R.id.start_ip, R.id.end_ip}, "50", "150");
        submit(dhcp);
        awaitToast(dhcp, R.string.success);
        assertEquals("192.168.0.50", state("startIP"));
        assertEquals("192.168.0.150", state("endIP"));

        DhcpSettingsActivity again = openDhcp("50");
        assertEquals("150", text(again, R.id.end_ip));
    }

    @Test
    public void dhcpRefusesBadRangesAndTakesThePrefixFromTheAddress() {
        connect();
        DhcpSettingsActivity dhcp = openDhcp("100");
        int[] range = {R.id.start_ip, R.id.end_ip};
        // These cover an empty start, start 2, end 255, and a start above the end; the accepted 3
        // to 254 later marks both limits.
        for (String[] bad : new String[][] {{"", "200"}, {"2", "200"}, {"100", "255"}, {"201", "200"}}) {
            fill(dhcp, range, bad);
            submitRefused(dhcp, R.string.invalid_input);
        }
        assertEquals(Arrays.asList(42), router.requests());

        View address = dhcp.findViewById(R.id.tv_ip);
        type(dhcp, R.id.tv_ip, "10.0.0");
        address.requestFocus();
        // Moving focus off the address field checks it; three parts are refused and both prefixes
        // stay "192.168.0.".
        dhcp.findViewById(R.id.netmask).requestFocus();
        assertEquals(dhcp.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        assertEquals("192.168.0.", text(dhcp, R.id.tv_ip_address));
        type(dhcp, R.id.tv_ip, "10.0.0.1");
        address.requestFocus();
        dhcp.findViewById(R.id.netmask).requestFocus();
        // A full address updates both prefixes when focus leaves it.
        assertEquals("10.0.0.", text(dhcp, R.id.tv_ip_address));
        assertEquals("10.0.0.", text(dhcp, R.id.tv_ip_address_2));
        fill(dhcp, range, "3", "254");
        ShadowToast.reset();
        submit(dhcp);
        awaitToast(dhcp, R.string.success);
        assertEquals("10.0.0.1", state("IP"));
        assertEquals("10.0.0.3", state("startIP"));
        assertEquals("10.0.0.254", state("endIP"));
    }

    private SystemManagerActivity openAdmin() {
        SystemManagerActivity admin = launch(SystemManagerActivity.class);
        await("the admin name", () -> text(admin, R.id.et_login_name).equals("admin"));
        return admin;
    }

    private static final int[] PASSWORDS = {R.id.et_older_password, R.id.et_login_password, R.id.et_login_password_repeat};

    @Test
    public void adminChangesThePasswordThatTheRouterThenAccepts() {
        connect();
        SystemManagerActivity admin = openAdmin();
        fill(admin, PASSWORDS, "admin", "newpass1", "newpass1");
        submit(admin);
        awaitSaved(admin);
        // md5 of "newpass1": the router's login now takes it, and the app keeps it, not the password
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", state("login_password"));
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", admin.getSharedPreferences("AUTH", 0).getString("password", null));

        // State is changed under the same lock that state() and launch take.
        synchronized (router) {
            router.state().addProperty("login_password", "changed elsewhere");
        }
        fill(admin, PASSWORDS, "newpass1", "newpass2", "newpass2");
        submit(admin);
        // The router no longer matches, so the change fails and AUTH keeps the previous hash.
        awaitToast(admin, R.string.failed);
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", admin.getSharedPreferences("AUTH", 0).getString("password", null));
    }

    @Test
    public void adminRefusesBadPasswordsAndRebootsAndResets() {
        connect();
        // The lock is held past launch, which takes it again reentrantly, so the router's reply
        // waits while the refused submit runs.
        synchronized (router) {
            // before the router's reply no old password matches
            SystemManagerActivity early = launch(SystemManagerActivity.class);
            fill(early, PASSWORDS, "admin", "newpass1", "newpass1");
            submitRefused(early, R.string.invalid_old_pass);
        }
        SystemManagerActivity admin = openAdmin();
        fill(admin, PASSWORDS, "wrong", "newpass1", "newpass1");
        submitRefused(admin, R.string.invalid_old_pass);
        fill(admin, PASSWORDS, "admin", "newpass1", "newpass2");
        submitRefused(admin, R.string.unmatch2pass);
        fill(admin, PASSWORDS, "admin", "", "");
        submitRefused(admin, R.string.empty_pass);
        fill(admin, PASSWORDS, "admin", "abcd", "abcd");
        submitRefused(admin, R.string.weekpass);
        // One request 16 comes from each screen's load; none of the refused submits sent anything.
        await("both login requests", () -> router.requests().equals(Arrays.asList(16, 16)));

        clickLabel(admin, R.string.reboot_route);
        clickLabel(admin, R.string.reset_route);
        // Each label click sends its request directly, first 3 and then 4.
        await("reboot and reset", () -> router.requests().equals(Arrays.asList(16, 16, 3, 4)));
    }
}
