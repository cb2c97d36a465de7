/*
 * Shows and edits a router timing schedule made of an enable flag, an hour and minute, and a
 * seven-day mask. onCreate puts its own listener on the shared client and requests the current
 * settings; the reply fills the fields and the widgets are refreshed on the UI thread. The day
 * mask lives in route_weekly as seven '0'/'1' characters, written by the day checkboxes and sent
 * by onSubmitRouter as its binary integer value. The reply to a set request hides the progress
 * dialog and shows a success or failure toast.
 */
package com.yh.yhrouterapp;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import java.util.Calendar;
import java.util.Vector;

public class RouterTimerActivity extends AppCompatActivity {

    private final static String TAG = RouterTimerActivity.class.getSimpleName() + "++++";
    Vector<CheckBox> checkBoxes;
    /**
     * Most significant day first: checkbox xq1 maps to the last character (bit 0) and xq7 to the
     * first (bit 6).
     */
    private char[] route_weekly = null;
    private ClientImpl socketClient = null;
    private int route_hour = 0, route_minute = 0;
    private boolean route_enable = false;
    private Switch switch_route = null;
    private ProgressDialog progressDialog = null;
    private TextView route_time;

    private void initWeekly() {
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checkbox index i writes position |i - 6| = 6 - i, so xq1 (index 0) sets
                // route_weekly[6] and xq7 (index 6) sets route_weekly[0].
                route_weekly[Math.abs(checkBoxes.indexOf(buttonView) - 6)] = isChecked ? '1' : '0';
            }
        };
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
        // Checking or unchecking "all" switches its label and sets all seven day boxes, whose own
        // listeners then update route_weekly.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    buttonView.setText(getString(R.string.zero));
                else
                    buttonView.setText(getString(R.string.all));
                for (CheckBox checkBox : checkBoxes) {
                    checkBox.setChecked(isChecked);
                }
            }
        });
    }

    /**
     * Walks route_weekly from its last character to its first while checkbox index climbs from 0,
     * the same mapping as the listener; "0000101" checks xq1 and xq3.
     */
    private void updateWeekly() {
        int index = 0;
        for (int i = route_weekly.length; i != 0; i--) {
            checkBoxes.get(index++).setChecked(route_weekly[i - 1] == '1');
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_timer);
        // Starts with no day set; when the router reports timing disabled, these zeros and 00:00
        // are what gets shown.
        route_weekly = "0000000".toCharArray();
        route_time = findViewById(R.id.tv_time);
        switch_route = findViewById(R.id.switch_route);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setCancelable(false);
        progressDialog.hide();
        initWeekly();
        socketClient = ClientHandler.getInstance().client();
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_ROUTE_TIMING_INFO) {
                    // Hour, minute and days are only parsed when the reply reports timing enabled.
                    route_enable = yhPacket.getRoute_timing_en().equals("1");
                    if (route_enable) {
                        route_hour = Integer.valueOf(yhPacket.getRoute_hour_s());
                        route_minute = Integer.valueOf(yhPacket.getRoute_min_s());
                        // route_day is a decimal number whose binary digits are right-aligned into
                        // the mask: "5" gives "101", copied to positions 4 to 6, making "0000101";
                        // leading positions keep their earlier values, and a value needing more
                        // than seven bits makes the copy offset negative.
                        char[] ret = Integer.toBinaryString(Short.valueOf(yhPacket.getRoute_day())).toCharArray();
                        System.arraycopy(ret, 0, route_weekly, route_weekly.length - ret.length, ret.length);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateWeekly();
                            switch_route.setChecked(route_enable);
                            String time = String.format("%02d:%02d", route_hour, route_minute);
                            route_time.setText(time);
                        }
                    });
                } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_SET_ROUTE_TIMING_INFO) {
                    // Any result other than "OK" counts as failure.
                    int msg = yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            Toast.makeText(RouterTimerActivity.this, getString(msg), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        socketClient.sendPacket(ProtocolConstants.MSG_GET_ROUTE_TIMING_INFO);
    }

    public void onPickTime(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time in 24-hour mode; the choice is only stored locally
        // until onSubmitRouter sends it.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                route_hour = hourOfDay;
                route_minute = minute;
                final String time = String.format("%02d:%02d", route_hour, route_minute);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        route_time.setText(time);
                    }
                });
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    public void onSubmitRouter(View view) {
        // Reads the mask as base 2: "0000101" gives 5; a result of 0 means no day is checked and
        // nothing is sent.
        int day = Integer.parseInt(String.valueOf(route_weekly), 2);
        if (day == 0) {
            Toast.makeText(this, getString(R.string.date_cannotbe_empty), Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show();
            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_ROUTE_TIMING_INFO);
            Log.d(TAG, "day " + day + " weekly; " + String.valueOf(route_weekly));
            yhPacket.setRoute_day(String.valueOf(day));
            yhPacket.setRoute_hour_s(String.valueOf(route_hour));
            yhPacket.setRoute_min_s(String.valueOf(route_minute));
            // The enable flag is taken from the switch as it is now, not from the value the router
            // reported.
            yhPacket.setRoute_timing_en(switch_route.isChecked() ? "1" : "0");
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
