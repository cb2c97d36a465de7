/*
 * Edits the router's Wi-Fi timer: an on/off switch, a start and end time, and a set of weekdays.
 * onCreate installs a listener directly on the shared ClientImpl and requests
 * MSG_GET_WIFI_TIMING_INFO, and the reply fills the fields and views. onSubmitWifi sends the
 * fields back as MSG_SET_WIFI_TIMING_INFO, and that reply hides the progress dialog and toasts the
 * result. Weekdays live in wifi_weekly, a seven-character string of '0' and '1' read as a binary
 * number, with the first checkbox on the lowest bit. The hour, minute and weekday fields are
 * written by the network reply, the time pickers and the checkbox listeners, and are read when
 * submitting.
 */
package com.yh.yhrouterapp;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;
import com.yh.yhrouterapp.view.HeadAppCompatActivity;

import java.util.Calendar;
import java.util.Vector;

public class TimerManagerActivity extends HeadAppCompatActivity {

    private static final String TAG = TimerManagerActivity.class.getSimpleName() + "++++";
    private Switch switch_wifi = null;
    /**
     * Hours and minutes are 24-hour values. They stay 0 when the router reports the timer off, so
     * the labels then show 00:00.
     */
    private int wifi_start_hour = 0;
    private int wifi_start_minute = 0;
    private int wifi_end_hour = 0;
    private int wifi_end_minute = 0;
    private TextView wifi_start_time ;
    private TextView wifi_end_time ;
    /**
     * Index 0 is the highest bit (value 64) and index 6 the lowest (value 1).
     */
    private char[] wifi_weekly = null;
    /**
     * Holds the seven day boxes in layout order, xq1 to xq7. The all box is not added, so loops
     * over this touch only day boxes.
     */
    Vector<CheckBox> checkBoxes;
    private boolean wifi_enable = false;
    private ClientImpl socketClient = null;
    private Dialog progressDialog = null;



    private void initWeekly()
    {
        // The box at position i writes char index |i - 6|, which is 6 - i for i in 0..6. So xq1
        // sets the lowest bit (value 1) and xq7 the highest (value 64).
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkbox order is reversed relative to the bit string
                wifi_weekly[Math.abs(checkBoxes.indexOf(buttonView) - 6)] = isChecked ? '1':'0';
            }
        };


        // Each box gets the same listener, and its position in checkBoxes decides its bit, so the
        // add order must stay xq1 to xq7.
        checkBoxes = new Vector<>();
        CheckBox cb = findViewById(R.id.xq1);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq2);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq3);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq4);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq5);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq6);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.xq7);
        cb.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(cb);
        cb = findViewById(R.id.all);
        // Checking all ticks every day box and relabels itself with R.string.zero; unchecking
        // clears them and restores R.string.all. Each day box's own listener writes its bit, so
        // checking all ends with wifi_weekly at "1111111".
        CompoundButton.OnCheckedChangeListener listen = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    buttonView.setText(getString(R.string.zero));
                }else {
                    buttonView.setText(getString(R.string.all));
                }
                for (CheckBox cb: checkBoxes) {
                    cb.setChecked(isChecked);
                }
            }
        };
        cb.setOnCheckedChangeListener(listen);

    }

    /**
     * Pushes wifi_weekly into the boxes. it counts 7 down to 1 while i counts 0 up to 6, so box i
     * reads char 6 - i, the same mapping the box listener writes. Any setChecked that changes a
     * box fires that listener, which writes the same character back.
     */
    private void updateWeekly(){
        for (int i=0, it = wifi_weekly.length; it != 0; --it, ++i)
        {
            checkBoxes.get(i).setChecked(wifi_weekly[it-1] == '1');
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer_manager);
        wifi_start_time = findViewById(R.id.tv_start_time);
        wifi_end_time = findViewById(R.id.tv_end_time);

        switch_wifi = findViewById(R.id.switch_wifi);
        socketClient = ClientHandler.getInstance().client();
        // Must be set before initWeekly and before any reply, since both the box listeners and the
        // reply handler write into this array.
        wifi_weekly = "0000000".toCharArray();

        setupHead(this);
        setHeaderTitle(R.string.app_wifi_timer_label);
        enableLeftButton(this);
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitWifi(v);
            }
        });

        initWeekly();

        progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();

        // The listener is set on the ClientImpl taken from ClientHandler, and onPause and onResume
        // leave it in place.
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_WIFI_TIMING_INFO) {
                    // Only the exact string "1" enables the timer. When it is off, times and days
                    // are not read from the packet and keep their current values.
                    wifi_enable = yhPacket.getWifi_timing_en().equals("1");
                    if (wifi_enable) {
                        wifi_start_hour = Integer.valueOf(yhPacket.getWifi_hour_s());
                        wifi_start_minute = Integer.valueOf(yhPacket.getWifi_min_s());
                        wifi_end_hour = Integer.valueOf(yhPacket.getWifi_hour_e());
                        wifi_end_minute = Integer.valueOf(yhPacket.getWifi_min_e());
                        // wifi_day is a decimal number whose binary digits are copied
                        // right-aligned into wifi_weekly. For example, "5" gives "101", written to
                        // indices 4 to 6, so an all-zero array becomes "0000101" and xq1 and xq3
                        // end up checked.
                        char[] ret = Integer.toBinaryString(Short.valueOf(yhPacket.getWifi_day())).toCharArray();
                        System.arraycopy(ret, 0, wifi_weekly, wifi_weekly.length - ret.length, ret.length);
                    }
                    // Fields are filled on the receiving thread, then the views are updated on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateWeekly();

                            switch_wifi.setChecked(wifi_enable);
                            String time = String.format("%02d:%02d", wifi_start_hour, wifi_start_minute);
                            wifi_start_time.setText(time);
                            time = String.format("%02d:%02d", wifi_end_hour, wifi_end_minute);
                            wifi_end_time.setText(time);
                        }
                    });
                }else if(yhPacket.getActionNum() == ProtocolConstants.MSG_SET_WIFI_TIMING_INFO){
                    // Any result other than exactly "OK" shows the failure text.
                    int resId = R.string.failed;
                    if(yhPacket.getResult().equals("OK")){
                        resId = R.string.success;
                    }
                    // resId is reassigned above, so this copy gives the Runnable an effectively
                    // final value to capture.
                    int id = resId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            Toast.makeText(TimerManagerActivity.this, getString(id), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        socketClient.sendPacket(ProtocolConstants.MSG_GET_WIFI_TIMING_INFO);


    }

    public void onPickStartTime(View view) {
        // The picker opens at the current clock time, not at the stored start time. A chosen time
        // only updates the fields and the label; it is sent on submit.
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                wifi_start_hour = hourOfDay;
                wifi_start_minute = minute;
                final String time = String.format("%02d:%02d", wifi_start_hour, wifi_start_minute);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wifi_start_time.setText(time);
                    }
                });
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Works like onPickStartTime, but for the end fields and label.
     */
    public void onPickEndTime(View view) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                wifi_end_hour = hourOfDay;
                wifi_end_minute = minute;
                final String time = String.format("%02d:%02d", wifi_end_hour, wifi_end_minute);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wifi_end_time.setText(time);
                    }
                });
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    public void onSubmitWifi(View view) {
        // Reads the seven characters as base 2, so "0000101" gives 5. Zero means no day is ticked;
        // that is refused with a toast and nothing is sent.
        int day = Integer.parseInt(String.valueOf(wifi_weekly), 2);
        if(day == 0){
            Toast.makeText(this, getString(R.string.date_cannotbe_empty), Toast.LENGTH_LONG).show();
        }else {
            progressDialog.show();
            final YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI_TIMING_INFO);
            Log.d(TAG, "day " + day + " weekly; " + String.valueOf(wifi_weekly));
            // Numbers go out as plain decimal strings with no padding, so 7:05 sends hour "7" and
            // minute "5". The switch state is read from the view at submit time.
            yhPacket.setWifi_day(String.valueOf(day));
            yhPacket.setWifi_hour_s(String.valueOf(wifi_start_hour));
            yhPacket.setWifi_min_s(String.valueOf(wifi_start_minute));
            yhPacket.setWifi_hour_e(String.valueOf(wifi_end_hour));
            yhPacket.setWifi_min_e(String.valueOf(wifi_end_minute));
            yhPacket.setWifi_timing_en(switch_wifi.isChecked() ? "1" : "0");
            socketClient.sendPacket(yhPacket);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
