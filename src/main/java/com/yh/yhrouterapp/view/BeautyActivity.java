/*
 * Hosts the main screen: a four-tab bar kept in step with a ViewPager whose PagerAdapter holds the
 * status, device, application and settings fragments. While resumed, it registers a client
 * listener that stores router replies in RouteInfoHandler. For user-list and WAN speed replies,
 * the listener also pushes an update to the status and device fragments through the adapter's
 * Observable. A Timer polls the router every 2 seconds, requesting only the data for whichever of
 * those two fragments is visible, and sends nothing while the activity is paused. Back must be
 * pressed twice within 2 seconds to close the app.
 */
package com.yh.yhrouterapp.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.bean.RouterUser;
import com.yh.yhrouterapp.bean.VendorType;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class BeautyActivity extends AppCompatActivity {

    private static final String TAG = BeautyActivity.class.getSimpleName()+"++++";
    /**
     * Set by the first Back press and cleared 2 seconds later; a second press while it is set
     * shuts the app down.
     */
    private boolean isExit = false;
    /**
     * Read on the timer thread so that polling is skipped between onPause and onResume.
     */
    private boolean isPaused = false;
    private boolean statusIsShowed = true;

    /**
     * tabIDs, tabs, tabIcons and clazzs are parallel, with index i describing one tab; their order
     * must match the fragment order in PagerAdapter so that a tab index and a page index mean the
     * same page.
     */
    private String[] tabIDs = {"status", "device", "application", "settings"};

    private int[] tabs = {
            R.string.tab_status, R.string.tab_device,
            R.string.tab_app, R.string.tab_settings,
    };
    private int[] tabIcons = {
            R.drawable.zhuangtai_selector, R.drawable.shebei_selector,
            R.drawable.yingyong_selector, R.drawable.shezhi_selector,
    };
    private Class<?>[] clazzs = {
            StatusFragment.class, DevicesFragment.class,
            ApplicationFragment.class, SettingsFragment.class
    };

    /**
     * Maps a vendor name string from VendorType to the icon shown for a connected device; filled
     * by initIcons.
     */
    private Map<String, Integer> deviceIcons;

    /**
     * {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections.
     */
    private PagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed to exit() and kept from super, so a single press does not close the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit(){
        // First press: show the hint and open a 2000 ms window in which a second press exits.
        if(!isExit){
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // Second press: close the screen, quit the client connection, then end the process.
            finish();
            ClientHandler.getInstance().client().quit();
            System.exit(0);
        }
    }

    private View getView(int index){
        // Builds one tab indicator from the icon and label at the same index.
        View v = getLayoutInflater().inflate(R.layout.layout_tabcontent, null);
        ImageView icon = v.findViewById(R.id.icon_indicator);
        TextView  text = v.findViewById(R.id.text_indicator);
        icon.setImageResource(tabIcons[index]);
        text.setText(getString(tabs[index]));
        return  v;
    }

    private TimerTask uiUpdateTask;
    private Timer uiUpdator;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beauty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Must run before any user-list reply is handled, since the listener looks icons up in
        // deviceIcons.
        initIcons();

        final FragmentTabHost fragmentTabHost = findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        for(int i = 0; i != tabs.length; ++i){
           // The tab host is given fragment classes, while the pager shows the instances held by
           // PagerAdapter; only those instances are registered as observers.
           fragmentTabHost.addTab(fragmentTabHost.newTabSpec(tabIDs[i]).setIndicator(getView(i)), clazzs[i], null);
        }

        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int position = fragmentTabHost.getCurrentTab();
                Log.d(TAG, "tabId: "+tabId+" postion: "+position);
                // Tab selection drives the pager, and onPageSelected below drives the tab back, so
                // swiping and tapping end on the same index.
                mViewPager.setCurrentItem(position);
            }
        });

        //当页面状态改变时，改变相应状态栏
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                fragmentTabHost.setCurrentTab(position);
                // Makes the pager rebind its pages after each page change.
                mViewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        uiUpdator = new Timer();
        uiUpdateTask = new TimerTask() {
            //通过tick的值来确定任务的频率
            int tick = 0;
            @Override
            public void run() {
                // A paused run returns before tick moves, so the cycle picks up where it stopped.
                if(isPaused) return;

                ++tick;
                // Run 1 sends only the WAN speed request, and only if the status page is visible.
                // Run 2 also sends the network status request, and sends the user list request if
                // the device page is visible. So WAN speed is requested every 2 s, and network
                // status and the user list every 4 s.
                if(mSectionsPagerAdapter.statusIsShowing()) {
                    if(tick == 2) {
                        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_NETWORK_STATUS);
                    }
                    ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_WAN_SPPED);
                }
                if(tick == 2) {
                    tick = 0;
                    if (mSectionsPagerAdapter.devicesIsShowing()) {
                        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_USER_LIST);
                    }
                }
            }
        };

        // First run after 100 ms, then every 2000 ms on the Timer's own thread until onDestroy
        // cancels it.
        uiUpdator.schedule(uiUpdateTask, 100, 2000);
    }

    private void initIcons(){
        deviceIcons = new HashMap<>();

        deviceIcons.put(VendorType.samsung.toString(), R.mipmap.com_samsung_new);
        deviceIcons.put(VendorType.apple.toString(), R.mipmap.com_apple_new);
        deviceIcons.put(VendorType.huawei.toString(), R.mipmap.com_huawei_new);
        deviceIcons.put(VendorType.xiaomi.toString(), R.mipmap.com_xiaomi_new);
        deviceIcons.put(VendorType.meizu.toString(), R.mipmap.com_meizu_new);
        deviceIcons.put(VendorType.leshi.toString(), R.mipmap.le_yueshi);
        deviceIcons.put(VendorType.oppo.toString(), R.mipmap.com_oppo_new);
        deviceIcons.put(VendorType.sony.toString(), R.mipmap.com_sony_new);

        deviceIcons.put(VendorType.acer.toString(), R.mipmap.com_acer_new);
        deviceIcons.put(VendorType.nokia.toString(), R.mipmap.com_nokia_new);
        deviceIcons.put(VendorType.asus.toString(), R.mipmap.com_asus_new);
        deviceIcons.put(VendorType.lenovo.toString(), R.mipmap.com_lenovo_new);
        deviceIcons.put(VendorType.htc.toString(), R.mipmap.com_htc_new);
        deviceIcons.put(VendorType.moto.toString(), R.mipmap.com_moto_new);
        deviceIcons.put(VendorType.amoi.toString(), R.mipmap.amoi_xiaxin);
        deviceIcons.put(VendorType.zte.toString(), R.mipmap.com_zte_new);
        deviceIcons.put(VendorType.google.toString(), R.mipmap.com_google_new);

        deviceIcons.put(VendorType.hisense.toString(), R.mipmap.shebei_weizhishebei);
        deviceIcons.put(VendorType.tcl.toString(), R.mipmap.tcl);
        deviceIcons.put(VendorType.gionee.toString(), R.mipmap.gionee);
        deviceIcons.put(VendorType.tenda.toString(), R.mipmap.tenda);

        deviceIcons.put(VendorType.amazon.toString(), R.mipmap.amazon);
        deviceIcons.put(VendorType.smartisan.toString(), R.mipmap.smartisan);
        deviceIcons.put(VendorType.oneplus.toString(), R.mipmap.oneplus);
        deviceIcons.put(VendorType.lg.toString(), R.mipmap.com_lg_new);
        deviceIcons.put(VendorType.sonyericsson.toString(), R.mipmap.com_sony_new);
        deviceIcons.put(VendorType.phlips.toString(), R.mipmap.phlips);

        deviceIcons.put(VendorType.tplink.toString(), R.mipmap.com_tplink_new);
        deviceIcons.put(VendorType.ktouch.toString(), R.mipmap.shebei_weizhishebei);
        deviceIcons.put(VendorType.coolpad.toString(), R.mipmap.com_coolpad_new);
        deviceIcons.put(VendorType.arnove.toString(), R.mipmap.shebei_weizhishebei);
        // The unknown entry is the fallback icon for any link type that has no key of its own.
        deviceIcons.put(VendorType.unknown.toString(), R.mipmap.shebei_weizhishebei);
    }

    @Override
    protected void onResume() {

        // Set on every resume, so this listener is installed again after screens such as
        // DdnsSettingActivity have called setClientListener with their own.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                switch(yhPacket.getActionNum()){
                    case ProtocolConstants.MSG_GET_NETWORK_STATUS: // 状态
                        // Network status, Wi-Fi band support and guest SSID are only stored,
                        // without touching any view, so they are not posted to the UI thread.
                        RouteInfoHandler.getInstance().setNetworkStatus(yhPacket.getConn_status().equalsIgnoreCase("YES"));
                        break;
                    case ProtocolConstants.MSG_GET_WIFI_BAND:
                        ClientHandler.getInstance().setSupportMulti(yhPacket.getWifi_band().equals("1"));
                        break;
                    case ProtocolConstants.MSG_GET_USER_LIST: // 终端
                        // The device rows are rebuilt on the UI thread, and the observers are
                        // notified from there as well.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The shared list is cleared first, so each reply fully replaces
                                // the previous device rows instead of adding to them.
                                RouteInfoHandler.getInstance().getSettingsItems().clear();
                                RouteInfoHandler.getInstance().setRouterUsers(yhPacket.getList());
                                for (final RouterUser ru : yhPacket.getList()) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", ru.getName());

                                    // Starts from the unknown vendor icon and switches only if the
                                    // link type is a key in deviceIcons.
                                    int icon = deviceIcons.get(VendorType.unknown.toString());
                                    if(deviceIcons.containsKey(ru.getLinkType()))
                                        icon = deviceIcons.get(ru.getLinkType());

                                    map.put("icon", icon);
                                    // Speeds are shown as the received value with a KB/s suffix
                                    // appended.
                                    map.put("up", ru.getUploadSpeed() + " KB/s");
                                    map.put("down", ru.getDownloadSpeed() + " KB/s");
                                    RouteInfoHandler.getInstance().getSettingsItems().add(map);
                                }
                                mSectionsPagerAdapter.updateFragments();
                            }
                        });

                        break;
                    case ProtocolConstants.MSG_GET_WAN_SPPED: // 实时网速
                        RouteInfoHandler.getInstance().setUpSpeed(yhPacket.getWanup());
                        RouteInfoHandler.getInstance().setDownSpeed(yhPacket.getWandown());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSectionsPagerAdapter.updateFragments();
                            }
                        });
                        break;
                    case ProtocolConstants.MSG_GET_GUSET: // guest ssid
                        RouteInfoHandler.getInstance().setGuestSSID(yhPacket.getGuest_ssid());
                        break;
                }
            }
        });

        // Guest SSID, user list and Wi-Fi band are requested once on each resume; after that the
        // timer sends the periodic requests.
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_GUSET);
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_USER_LIST);
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_WIFI_BAND);
        // Cleared before super.onResume so that the next timer run sends again.
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling Timer; without this its thread would keep running after the activity
        // is gone.
        uiUpdator.cancel();
        super.onDestroy();
    }

    /**
     * A FragmentStatePagerAdapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * java.util.Observable notifies observers only while its changed flag is set, so this
         * override sets the flag on every call, and each updateFragments call reaches all
         * observers.
         */
        private Observable mObservers = new Observable(){
            @Override
            public void notifyObservers() {
                setChanged();
                super.notifyObservers();
            }
        };

        /**
         * One instance per page, created once here and handed out again by getItem.
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentList.add(new StatusFragment());
            fragmentList.add(new DevicesFragment());
            fragmentList.add(new ApplicationFragment());
            fragmentList.add(new SettingsFragment());
            // 加入观察者
            mObservers.addObserver((Observer)fragmentList.get(0));
            mObservers.addObserver((Observer)fragmentList.get(1));
        }

        @Override
        public Fragment getItem(int position) {
            statusIsShowed = position==0;
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void updateFragments() {
            mObservers.notifyObservers();
        }

        public boolean statusIsShowing() {
            // FragmentStatePagerAdapter marks only its current primary page as user-visible, so
            // this and devicesIsShowing are true only while that page is the selected one.
            return fragmentList.get(0).getUserVisibleHint();
        }

        public boolean devicesIsShowing() {
            return fragmentList.get(1).getUserVisibleHint();
        }
    }
}
