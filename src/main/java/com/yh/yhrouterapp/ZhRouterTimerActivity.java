/*
 * Screen for the router's scheduled restart. It fetches the schedule with
 * MSG_GET_ROUTE_TIMING_INFO and shows it as a switch plus an HH:MM label. The user can pick a new
 * time, and the header's right button sends it with MSG_SET_ROUTE_TIMING_INFO. route_hour and
 * route_minute are shared by the GET reply, the time picker and onSubmit, so the time sent is
 * whichever of these wrote last. Replies arrive through the listener and reach the views through
 * runOnUiThread.
 */
package com.yh.yhrouterapp;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;
import com.yh.yhrouterapp.view.HeadAppCompatActivity;

import java.util.Calendar;

public class ZhRouterTimerActivity extends HeadAppCompatActivity {
    private Switch switch_route=null;
    private TextView route_time;
    private CheckBox communication;
    // 保存路由时间，由switch_route控制是否有效
    private boolean route_enable;
    /**
     * Starts at 0, so a disabled schedule shows "00:00" unless the picker or an earlier reply has
     * set the time.
     */
    private int route_hour;
    private int route_minute;
    /**
     * Created hidden; onSubmit shows it and the SET reply hides it.
     */
    private Dialog progressDialog =null;
    private ClientImpl socketClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_router_timer);
        switch_route = findViewById(R.id.switch_route);
        route_time = findViewById(R.id.tv_time);
        communication = findViewById(R.id.checkBox);
        progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();
        setupHead(this);
        setHeaderTitle(R.string.app_lyds_label);
        enableLeftButton(this);
        // The header's right button is the only way the screen calls onSubmit.
        enableRightButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    onSubmit(v);
                    }
               }
        );
        socketClient = ClientHandler.getInstance().client();
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_ROUTE_TIMING_INFO){
                    route_enable = yhPacket.getRoute_timing_en().equals(ProtocolConstants.ENABLE);
                    // Hour and minute are parsed only when the schedule is enabled; otherwise the
                    // previous values stay. A non-numeric field throws NumberFormatException on
                    // the listener's thread.
                    if(route_enable){
                        route_hour = Integer.valueOf(yhPacket.getRoute_hour_s());
                        route_minute = Integer.valueOf(yhPacket.getRoute_min_s());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch_route.setChecked(route_enable);
                            // Zero-padded 24-hour text; for example, hour 7 and minute 5 give
                            // "07:05".
                            String time = String.format("%02d:%02d", route_hour, route_minute);
                            route_time.setText(time);
                        }
                    });
                } else if(yhPacket.getActionNum() == ProtocolConstants.MSG_SET_ROUTE_TIMING_INFO) {
                    int resId = R.string.failed;
                    // Only "OK" counts as success, and either result only changes the toast.
                    if(yhPacket.getResult().equals("OK"))
                        resId = R.string.success;
                    final int id = resId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            Toast.makeText(ZhRouterTimerActivity.this, getString(id), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // Sent after the listener is set, so the reply reaches it.
        socketClient.sendPacket(ProtocolConstants.MSG_GET_ROUTE_TIMING_INFO);
    }

    //处理点击事件
    public void onPickerTime(View v){
        //1.获取日历实例
        Calendar calendar= Calendar.getInstance();
        // Opens at the device's current time in 24-hour mode, not at the router's stored time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        //用户选择时间后背调用此方法
                        // 添加到时间选择当中
                        route_hour = hourOfDay;
                        route_minute = minute;
                        final String time = String.format("%02d:%02d", route_hour, route_minute);
                        // onTimeSet is called on the UI thread, so runOnUiThread runs this update
                        // immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                route_time.setText(time);
                            }
                        });

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        //3.让对话框显示
        timePickerDialog.show();
    }
    public void onSubmit(View v){
        // 保存设置到路由器
        boolean isCommunication = communication.isChecked();
        progressDialog.show();
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_ROUTE_TIMING_INFO);
        // Hour and minute are sent even when the switch is off, as unpadded decimal strings such
        // as "7".
        yhPacket.setRoute_hour_s(String.valueOf(route_hour));
        yhPacket.setRoute_min_s(String.valueOf(route_minute));
        yhPacket.setRoute_timing_en(switch_route.isChecked() ? "1":"0");
        // The checkbox value goes into both the delay flag and the delay field.
        yhPacket.setRoute_delay_en(isCommunication ? "1":"0");
        yhPacket.setRoute_delay(isCommunication ? "1":"0");
        socketClient.sendPacket(yhPacket);
    }
}
