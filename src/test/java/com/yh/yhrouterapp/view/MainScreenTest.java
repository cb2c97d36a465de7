/*
 * Tests the main screen, BeautyActivity, and the screens it opens, all under Robolectric, by
 * checking what the views show against the router field's state and the action numbers it has
 * recorded. Most tests call openMainScreen, may seed router state first, move to a tab page with
 * the page helper and read that fragment's views. Replies come back over the connection rather
 * than at once, so conditions are waited for with await instead of asserted straight away.
 * Expected values that a test does not set itself, such as 80.3, Phone or the client count, depend
 * on the router's starting state.
 */
package com.yh.yhrouterapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.RouterTestCase;
import com.yh.yhrouterapp.SystemManagerActivity;
import com.yh.yhrouterapp.TimerManagerActivity;
import com.yh.yhrouterapp.ZhRouterTimerActivity;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.util.ClientHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MainScreenTest extends RouterTestCase {

    /**
     * Pages to the fragment and returns it.
     */
    private static Fragment page(BeautyActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.container);
        pager.setCurrentItem(index);
        // Callers read getView on the result, so this depends on getItem returning the fragment
        // the pager already shows, not a fresh one.
        return ((BeautyActivity.PagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static int imageOf(ImageView view) {
        // Gives the resource id that the drawable was created from, through Robolectric's shadow,
        // so an icon can be compared with an R.mipmap id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String started(android.app.Activity activity) {
        // Gives the full class name of the activity that awaitStarted reports, in the same form as
        // Class.getName(), which the tests compare against.
        return awaitStarted(activity).getComponent().getClassName();
    }

    @Test
    public void thePollingTimerEndsWithTheScreen() {
        connect();
        // Threads are recorded before the screen starts, so the Timer thread found next belongs to
        // this screen and not to an earlier test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<BeautyActivity> main = Robolectric.buildActivity(BeautyActivity.class).setup();
        // java.util.Timer names its threads Timer-N by default; the first new one is taken as the
        // polling timer, and get() fails the test if there is none.
        Thread polling = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread)).findFirst().get();
        // The full lifecycle down to destroy runs here; the test passes only if that teardown lets
        // the timer thread end.
        main.pause().stop().destroy();
        await("the timer to end", () -> !polling.isAlive());
    }

    @Test
    public void aRequestDoesNotWaitForThePauseBetweenQueuedOnes() {
        connect();
        ClientHandler.getInstance().client().sendPacket(6);
        ClientHandler.getInstance().client().sendPacket(44);
        await("the first request", () -> router.requests().contains(6));
        // Once 6 has reached the router, the call that sends 7 must return within 300
        // milliseconds, so sendPacket must not hold the caller for any gap between queued packets.
        long start = System.currentTimeMillis();
        ClientHandler.getInstance().client().sendPacket(7);
        assertTrue(System.currentTimeMillis() - start < 300);
        // equals needs exactly these three actions in this order, so any other request the client
        // sends on its own also fails the test.
        await("all three", () -> router.requests().equals(Arrays.asList(6, 44, 7)));
    }

    @Test
    public void tabsAndPagerMoveTogetherWhileThePagePolls() {
        // Seeded before the screen opens; the test later expects isSupportMulti to be false once
        // the devices page has polled.
        router.state().addProperty("wifi_band", "0");
        BeautyActivity main = openMainScreen();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.container);
        tabs.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
        // lastIndexOf(36) > 1 means a 36 sits at index 2 or later in the list, past its first two
        // entries.
        await("the devices page polling 36", () -> router.requests().lastIndexOf(36) > 1);
        assertFalse(ClientHandler.getInstance().isSupportMulti());

        pager.setCurrentItem(0);
        // Compares last positions. For requests [6, 44, 36, 36], lastIndexOf(44) is 1 and
        // lastIndexOf(36) is 3, so the wait goes on until a 44 follows the latest 36 and shows
        // that the status page is polling again.
        await("the status page polling 6 and 44", () -> router.requests().contains(6)
                && router.requests().lastIndexOf(44) > router.requests().lastIndexOf(36));
    }

    @Test
    public void statusTabShowsSpeedsGuestAndLinkAndOpensTheWifiScreens() {
        // Set in the router's state before the screen opens, so the first status reply already
        // carries them.
        router.state().addProperty("conn_status", "NO");
        router.state().addProperty("wanup", "3.5");
        BeautyActivity main = openMainScreen();
        View status = page(main, 0).getView();
        // The link icon is expected to be weilianjie for conn_status NO, and the up speed to echo
        // the wanup value set above.
        await("the speeds and the link", () -> "3.5".equals(((TextView) status.findViewById(R.id.up_speed)).getText().toString())
                && imageOf(status.findViewById(R.id.connect_status)) == R.mipmap.weilianjie);
        assertFalse(RouteInfoHandler.getInstance().isNetworkStatus());
        // 80.3 and Guest are not set by this test, so they come from the router's starting state.
        assertEquals("80.3", ((TextView) status.findViewById(R.id.down_speed)).getText().toString());
        assertEquals("Guest", ((TextView) status.findViewById(R.id.guest_ssid)).getText().toString());

        status.findViewById(R.id.personal_network_layout).performClick();
        assertEquals(NetworkWifiActivity.class.getName(), started(main));
        status.findViewById(R.id.guest_network_layout).performClick();
        assertEquals(GuestNetworkActivity.class.getName(), started(main));
    }

    @Test
    public void devicesTabListsClientsWithVendorIconsAndOpensOne() {
        BeautyActivity main = openMainScreen();
        ListView list = page(main, 1).getView().findViewById(R.id.listView);
        // The list fills only after the router answers, so the row count is waited for rather than
        // asserted.
        await("four clients", () -> list.getAdapter().getCount() == 4);
        // getView with a null convertView builds a fresh row for position 0, so its text and icon
        // can be read even though the list is not laid out.
        View phone = list.getAdapter().getView(0, null, list);
        assertEquals("Phone", ((TextView) phone.findViewById(R.id.device_name)).getText().toString());
        assertEquals("1.2 KB/s", ((TextView) phone.findViewById(R.id.up_speed)).getText().toString());
        assertEquals("30.5 KB/s", ((TextView) phone.findViewById(R.id.down_speed)).getText().toString());
        assertEquals(R.mipmap.com_apple_new, imageOf(phone.findViewById(R.id.device_icon)));
        // a vendor without an icon of its own
        View unknown = list.getAdapter().getView(2, null, list);
        assertEquals(R.mipmap.shebei_weizhishebei, imageOf(unknown.findViewById(R.id.device_icon)));

        // Position 1 and id 1 stand for a tap on the second row; the started intent must carry
        // that position as its index extra.
        list.performItemClick(null, 1, 1);
        Intent details = awaitStarted(main);
        assertEquals(DeviceInformationActivity.class.getName(), details.getComponent().getClassName());
        // -1 as the default makes a missing extra fail the check instead of reading as 0.
        assertEquals(1, details.getIntExtra("index", -1));
    }

    @Test
    public void deviceDetailsDropTheClientButNotAnOfflineOne() {
        // The main screen is opened first and not kept, so the details screens below start after
        // it has run.
        openMainScreen();
        // Index 0 is the first client, the one the devices tab shows as Phone.
        DeviceInformationActivity phone = launch(DeviceInformationActivity.class,
                new Intent().putExtra("index", 0));
        assertEquals("Phone", text(phone, R.id.tv_name));
        assertEquals("192.168.0.101", text(phone, R.id.tv_ip));
        assertEquals("a4:5e:60:01:02:03", text(phone, R.id.tv_mac));
        assertEquals(phone.getString(R.string.status_online), text(phone, R.id.status));
        phone.findViewById(R.id.drop).performClick();
        awaitToast(phone, R.string.success);
        assertFalse(phone.findViewById(R.id.drop).isEnabled());
        List<String> dropped = new ArrayList<>();
        // The router's mac_list is read after the success toast to confirm that the drop reached
        // it as an entry of MAC and name.
        for (JsonElement device : router.state().getAsJsonArray("mac_list")) {
            dropped.add(device.getAsJsonObject().get("mac").getAsString() + " " + device.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(dropped.contains("a4:5e:60:01:02:03 Phone"));

        // Index 3 is a client expected to be offline in the router's starting state, so its drop
        // button starts disabled.
        DeviceInformationActivity laptop = launch(DeviceInformationActivity.class,
                new Intent().putExtra("index", 3));
        assertEquals(laptop.getString(R.string.status_offline), text(laptop, R.id.status));
        assertFalse(laptop.findViewById(R.id.drop).isEnabled());
    }

    @Test
    public void applicationTabOpensEachToolAndItsBannerStopsAtBothEnds() {
        BeautyActivity main = openMainScreen();
        View application = page(main, 2).getView();
        ListView list = application.findViewById(R.id.listView);
        List<String> screens = new ArrayList<>();
        // Clicks every row in order and records what each one starts, so a new, removed or
        // reordered row changes the list and fails the comparison.
        for (int i = 0; i != list.getAdapter().getCount(); ++i) {
            list.performItemClick(null, i, i);
            screens.add(started(main));
        }
        assertEquals(Arrays.asList(ZhRouterTimerActivity.class.getName(), TimerManagerActivity.class.getName(),
                IpMacBinderActivity.class.getName(), DmzSettingsActivity.class.getName(),
                PowerSettingActivity.class.getName(), MacDropActivity.class.getName(),
                DdnsSettingActivity.class.getName(), GuestNetworkActivity.class.getName()), screens);

        View banner = application.findViewById(R.id.imageSwitcher);
        ViewGroup dots = application.findViewById(R.id.viewGroup);
        // -1 moves the finger 50 px to the left (x from 100 to 50) and 1 moves it 50 px to the
        // right (x from 100 to 150).
        int[] swipes = {-1, -1, -1, 1, 1, 1};   // three to the left, then three to the right
        // Left swipes move the selected dot from 0 to 1 to 2, and a third left swipe stays on 2;
        // right swipes go back to 1 and 0 and then stay on 0, so the banner does not wrap at
        // either end.
        int[] selected = {1, 2, 2, 1, 0, 0};
        for (int i = 0; i != swipes.length; ++i) {
            // A down at x=100 followed by an up at the shifted x, with no move events in between,
            // is the whole gesture the banner receives.
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + 50 * swipes[i], 10, 0));
            // Only the dot at the expected index may show point_selected; every other dot must
            // show point_unselected.
            for (int dot = 0; dot != dots.getChildCount(); ++dot) {
                assertEquals(dot == selected[i] ? R.drawable.point_selected : R.drawable.point_unselected,
                        shadowOf(dots.getChildAt(dot).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void settingsTabOpensItsScreensAndRebootsOrResetsOnlyWhenConfirmed() {
        BeautyActivity main = openMainScreen();
        ListView list = page(main, 3).getView().findViewById(R.id.listView);
        List<String> screens = new ArrayList<>();
        // Rows 4 and 5 are left out here because they open confirmation dialogs instead of
        // screens.
        for (int i : new int[]{0, 1, 2, 3, 6}) {
            list.performItemClick(null, i, i);
            screens.add(started(main));
        }
        assertEquals(Arrays.asList(WanSettingsActivity.class.getName(), NetworkWifiActivity.class.getName(),
                DhcpSettingsActivity.class.getName(), SystemManagerActivity.class.getName(),
                AboutActivity.class.getName()), screens);

        list.performItemClick(null, 4, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        list.performItemClick(null, 5, 5);
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.are_you_sure), shadowOf(reset).getMessage().toString());
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the reset", () -> router.requests().contains(4));
        // 3 is still absent after the reset has arrived, which shows that the dialog cancelled
        // first sent nothing; 3 is then awaited from the confirmed one.
        assertFalse(router.requests().contains(3));
        list.performItemClick(null, 4, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the reboot", () -> router.requests().contains(3));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = launch(AboutActivity.class);
        // The newline in the expected text means the name and the version share one TextView.
        assertEquals("YH Router\nVersion 1.0.5", text(about, R.id.about_text));
    }
}
