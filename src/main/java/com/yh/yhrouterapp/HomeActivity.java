/*
 * Main control screen for a connected router. On creation it registers one listener with the
 * shared ClientHandler and asks for the network status, the Wi-Fi band and the Wi-Fi power. The
 * listener dispatches each reply by action number: it updates status labels, caches power values,
 * or shows toasts and dialogs, and it returns the user to LoginActivity when binding fails or
 * after a successful reboot or reset. The listener is unregistered and the status-poll timer
 * cancelled in onPause, and both are restored in onResume. Button handlers open feature screens or
 * send commands through the same client, and a disconnect reported through HostStatusListener
 * triggers an automatic re-login.
 */
package com.yh.yhrouterapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.bean.ParentalControl;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.HostStatusListener;
import com.yh.yhrouterapp.util.Validation;
import com.yh.yhrouterapp.view.DeviceInformationActivity;
import com.yh.yhrouterapp.view.GuestNetworkActivity;
import com.yh.yhrouterapp.view.NetworkWifiActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity implements HostStatusListener {

    private static final String TAG = HomeActivity.class.getSimpleName() + "++++";
    /**
     * Set by the first back press and cleared 2 seconds later; a second back press while it is set
     * exits the app.
     */
    private boolean isExit = false;

    /**
     * Last power values received from the router or last sent to it, used to preselect the
     * spinners in the power dialog.
     */
    private String power2_4g ;
    private String power5g ;

    /**
     * Created anew in every onResume and cancelled in onPause, since a cancelled java.util.Timer
     * cannot schedule tasks again.
     */
    private Timer updateStatusTimer ;
    /**
     * Kept in a field so the same listener can be registered again in onResume after onPause
     * unregisters it.
     */
    private ClientListener clientListener = null ;
    private ClientImpl socketClient = null ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = false;
        Log.d(TAG,"key :" + keyCode);
        // Back is routed to exit() without calling super.onKeyDown, and false is returned. Other
        // keys go to the superclass, and U first opens the user list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                    exit(); returnValue = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_U) {
                startActivity(new Intent(HomeActivity.this,UserListActivity.class));
            }
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }
    private void exit() {
        // The first press shows a hint and arms a 2-second window; presses at 0 s and 1.5 s exit,
        // while presses at 0 s and 2.5 s only show the hint twice.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(),
                    getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // On a second press inside the window the activity finishes, the shared client is
            // quit, and the process is ended.
            finish();
            ClientHandler.getInstance().client().quit();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ImageView icon = findViewById(R.id.status_icon);
        final TextView status = findViewById(R.id.status);
        final TextView model = findViewById(R.id.model);
        final TextView frequency = findViewById(R.id.frequency);
        final TextView method = findViewById(R.id.method);
        socketClient = ClientHandler.getInstance().client();

        if (socketClient.isCloud()) {
            method.setText(getString(R.string.remote_method));
        }

        // The label is hidden whatever text was set just above.
        method.setVisibility(View.INVISIBLE);

        // Each view change and toast below is posted with runOnUiThread, so the listener can be
        // called from any thread.
        clientListener = new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                /**
                 * update status
                 */
                if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_NETWORK_STATUS)
                {
                    // The match is case-insensitive; any value other than YES shows offline.
                    if(yhPacket.getConn_status().equalsIgnoreCase("YES"))
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                status.setText(getString(R.string.status_online)) ;
                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                status.setText(getString(R.string.status_offline)) ;
                            }
                        });
                    }
                }
                else if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_WIFI_BAND)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setText(yhPacket.getModel());
                            // "1" shows dual band and any other value shows single, but only "0"
                            // clears the shared support flag, which the power dialog and the
                            // examination screen read to skip 5G.
                            frequency.setText(yhPacket.getWifi_band().equals("1")? getString(R.string.multi):getString(R.string.single));
                            if(yhPacket.getWifi_band().equals("0")){
                                ClientHandler.getInstance().setSupportMulti(false);
                            }

                        }
                    });
                }
                else if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_WIFI_POWER)
                {
                    // Only cached; nothing is shown until the power dialog opens.
                    power2_4g  = yhPacket.getWifi_power_2_4G() ;
                    power5g = yhPacket.getWifi_power_5G() ;
                }
                else if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_CONTROL)
                {
                    // The control list is parsed and only logged here.
                    ArrayList<ParentalControl> parentalControls = ParentalControl.parse(yhPacket.getControl_list()) ;
                    Log.d(TAG , "parse " + parentalControls.size() + " str: " + ParentalControl.ArrayToString(parentalControls));
                }
                else if(yhPacket.getActionNum() == ProtocolConstants.MSG_BIND_ROUTE)
                {
                    // A NOK bind result shows the route-offline message and returns to login;
                    // other bind results do nothing.
                    if(yhPacket.getResult().equals("NOK")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HomeActivity.this , getString(R.string.route_offline) , Toast.LENGTH_LONG).show();
                                relogin();
                            }
                        });

                    }
                }
                else if(yhPacket.getActionNum() == ProtocolConstants.MSG_SPEED_TEST)
                {
                    final String s ;
                    final boolean showDialog ;
                    // The literal "error" selects a short toast; any other value is put into the
                    // speed format string and shown in a dialog.
                    if(yhPacket.getSpeed().equals("error")){
                        s = getString(R.string.network_error) ;
                        showDialog = false ;
                    }else{
                        s = String.format(getString(R.string.speedformat) , yhPacket.getSpeed()) ;
                        showDialog = true ;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(showDialog){
                                new AlertDialog.Builder(HomeActivity.this).setTitle(R.string.speedtest).setMessage(s)
                                        .setPositiveButton(android.R.string.ok , null).show();
                            }else{
                                Toast.makeText(HomeActivity.this , s , Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                }
                else{
                    // Fallback for every other action: a generic success or failure toast. If
                    // getResult returns null, equals throws, and the exception is caught and
                    // printed, so no toast appears.
                    try {
                        // After a successful reboot or reset the session returns to login, and the
                        // success toast is still posted after that.
                        if (yhPacket.getResult().equals("OK") && ( yhPacket.getActionNum() == ProtocolConstants.MSG_REBOOT || yhPacket.getActionNum() == ProtocolConstants.MSG_RESET) ){

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relogin();
                                }
                            });

                        }
                        final int id = yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HomeActivity.this, getString(id), Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        };
        // The same listener is registered again in onResume, which runs right after onCreate.
        ClientHandler.getInstance().regirster(clientListener);
        ClientHandler.getInstance().setHostStatusListener(this);

        // Three initial queries whose replies are handled by the branches of the listener above.
        socketClient.sendPacket(ProtocolConstants.MSG_GET_NETWORK_STATUS);
        socketClient.sendPacket(ProtocolConstants.MSG_GET_WIFI_BAND);
        socketClient.sendPacket(ProtocolConstants.MSG_GET_WIFI_POWER);
        getSharedPreferences("AUTH" , MODE_PRIVATE).getString("temp_mac" , "");


    }

    public void onStartExamination(View view) {
        startActivity(new Intent(this, ExaminationActivity.class));
    }

    public void onStartDeviceInfo(View view) {
        startActivity(new Intent(this, DeviceInformationActivity.class));
    }

    public void onStartNetworkWifi(View view) {
        startActivity(new Intent(this,NetworkWifiActivity.class));
    }

    public void onStartGuestWifi(View view) {
        startActivity(new Intent(this,GuestNetworkActivity.class));
    }

    public void onStartSystemManager(View view) {
        startActivity(new Intent(this,SystemManagerActivity.class));
    }

    public void onStartTimer(View view) {
        startActivity(new Intent(this,TimerManagerActivity.class));
    }

    public void onLogout(View view) {
        relogin();
    }

    /**
     * The reset command is sent only after confirmation; its reply reaches the fallback branch of
     * the listener.
     */
    public void onReset(View view) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.reset)).setMessage(getString(R.string.are_you_sure))
                .setPositiveButton(android.R.string.ok , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        socketClient.sendPacket(ProtocolConstants.MSG_RESET);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void onReboot(View view) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.reboot)).setMessage(getString(R.string.are_you_sure))
                .setPositiveButton(android.R.string.ok , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        socketClient.sendPacket(ProtocolConstants.MSG_REBOOT);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void onStartRouterTimer(View view) {
        startActivity(new Intent(this, RouterTimerActivity.class));
    }

    private String toDisplayPower(String power){
        return power ;
    }

    private String toRealPower(String power , int index) {
        return power ;
    }

    /**
     * Builds a dialog from two spinners preselected from the cached values; OK validates both and
     * sends one set-power packet.
     */
    public void onSetPower(View view) {

        LayoutInflater layoutInflater = getLayoutInflater();
        View adjustPower = layoutInflater.inflate(R.layout.layout_dialog_adjust_power, findViewById(R.id.adjust_power));
        final Spinner etPower2_4g = adjustPower.findViewById(R.id.et_power_24g);
        // getSelection maps the cached value to a spinner index and falls back to 0 when it is
        // unknown.
        etPower2_4g.setSelection(getSelection(toDisplayPower(power2_4g)));



        final Spinner etPower5g = adjustPower.findViewById(R.id.et_power_5g);
        TextView lable5g = adjustPower.findViewById(R.id.textView8);
        // On single-band routers the 5G spinner and its label are hidden rather than removed, so
        // the spinner still holds a selected value.
        if(ClientHandler.getInstance().isSupportMulti()){
            etPower5g.setSelection(getSelection(toDisplayPower(power5g)));

        }else{
            etPower5g.setVisibility(View.INVISIBLE);
            lable5g.setVisibility(View.INVISIBLE);
        }

        new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.power_adjust).setView(adjustPower)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String p2_4g = toRealPower(etPower2_4g.getSelectedItem().toString() ,etPower2_4g.getSelectedItemPosition() );
                        String p5g  = toRealPower(etPower5g.getSelectedItem().toString() ,etPower5g.getSelectedItemPosition() );
                        // Both values must pass Validation.checkPower, including the hidden 5G one
                        // on single-band routers.
                        if (Validation.checkPower(p2_4g) && Validation.checkPower(p5g)) { // success
                            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI_POWER);
                            // The cached values are updated before sending, so the dialog shows
                            // the new value next time, whatever the router replies.
                            power2_4g = p2_4g;
                            yhPacket.setWifi_power_2_4G(power2_4g);

                            // The 5G field is set only for dual-band routers.
                            if(ClientHandler.getInstance().isSupportMulti()){
                                power5g = p5g;
                                yhPacket.setWifi_power_5G(power5g);
                            }

                            socketClient.sendPacket(yhPacket);

                        }else{ // failed
                            Toast.makeText(HomeActivity.this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Returns the installed versionName, or an empty string if the lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void onAbout(View view) {
        new AlertDialog.Builder(this).setTitle(R.string.about).setMessage(String.format(getString(R.string.about_format), getString(R.string.app_name), getVersion())).setPositiveButton(android.R.string.ok, null).show();
    }

    public void onSpeedTest(View view) {
        startActivity(new Intent(this,SpeedTestActivity.class));

    }

    /**
     * Linear search of the power_set array, where the last matching entry wins and no match,
     * including a null power, yields 0. With entries "10", "20", "30" and power "20", the result
     * is 1.
     */
    private int getSelection(String power) {
        int current = 0;
        String[] powers = getResources().getStringArray(R.array.power_set);
        for (int it=0; it!=powers.length;++it) {
            if (powers[it].equals(power))
                current = it;
        }
        return current;
    }

    @Override
    protected void onPause() {
        // The listener and the poll timer are stopped while the screen is in the background;
        // onResume restores both.
        ClientHandler.getInstance().unregirster();
        updateStatusTimer.cancel();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClientHandler.getInstance().regirster(clientListener);

        updateStatusTimer = new Timer() ;
        // The first status request goes out 100 ms after resume, then every 120 × 1000 = 120000
        // ms, or two minutes.
        updateStatusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                socketClient.sendPacket(ProtocolConstants.MSG_GET_NETWORK_STATUS);
            }
        } , 100 , 120 * 1000);

        MobclickAgent.onResume(this);



    }

    @Override
    protected void onDestroy() {
        // Cancelling again after onPause has no further effect, since Timer.cancel may be called
        // more than once.
        updateStatusTimer.cancel();
        super.onDestroy();
    }

    /**
     * Timeouts are not acted on; only onDisconnected leads back to login.
     */
    @Override
    public void onTimeout() {

    }

    @Override
    public void onDisconnected() {
        // Posted to the UI thread because starting an activity and finishing this one must run
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                autoRelogin();
            }
        });
    }


    /**
     * Same steps as relogin, plus the boolean extra "auto" set to true on the login intent.
     */
    private void autoRelogin() {
        // called from onDisconnected

        ClientHandler.getInstance().client().quit();
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        intent.putExtra("auto" ,true);
        startActivity(intent);
        finish();
    }


    /**
     * Quits the shared client, opens LoginActivity and finishes this activity; used by logout, a
     * failed bind, and a successful reboot or reset.
     */
    private void relogin() {
        ClientHandler.getInstance().client().quit();
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRouteConnected() {

    }

    @Override
    public void onCloudConnected() {

    }
}
