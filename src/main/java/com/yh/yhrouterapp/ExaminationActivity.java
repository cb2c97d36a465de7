/*
 * Runs a router health check screen: a timer fills a wave progress gauge from 0 to 100 over about
 * ten seconds, and four seconds in, an examination request goes out over the shared socket client.
 * The reply handler checks the admin password, the 2.4G Wi-Fi password and, when dual band is
 * supported, the 5G Wi-Fi password, then the free memory ratio and the CPU load. Each check
 * appends one red alert line or one normal line to a vertical list. Any alert clears the isPerfect
 * flag, which recolors the gauge and picks the closing bottom title when progress reaches 100.
 */
package com.yh.yhrouterapp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ExaminationActivity extends AppCompatActivity {

    private WaveLoadingView waveLoadingView ;
    /**
     * Progress percentage of the gauge, advanced by one per timer tick on the UI thread.
     */
    private int progressValue = 0 ;
    private LinearLayout linearLayout = null ;
    /**
     * Stays true until addAlertView runs once. It is read when results arrive and again on the
     * final tick, so the bottom title reflects only alerts added before the hundredth tick.
     */
    private boolean isPerfect = true ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);

        waveLoadingView = findViewById(R.id.waveLoadingView) ;
        linearLayout = findViewById(R.id.questionLayout) ;
        waveLoadingView.setProgressValue(progressValue);

        // The first tick comes after 50 ms, then one every 100 ms, so 100 is reached at about 50 +
        // 99 × 100 = 9950 ms, after the request sent at 4000 ms.
        final Timer progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread, so the counter and the view
                // updates are moved to the UI thread and touched from that one thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressValue++;
                        waveLoadingView.setProgressValue(progressValue);
                        // On the hundredth tick the counter is reset and the timer cancelled so no
                        // more ticks run; the completion lines are appended after any check
                        // results already in the list.
                        if(progressValue == 100){
                            progressValue = 0 ;
                            progressTimer.cancel();
                            //update ui
                            waveLoadingView.endAnimation();

                            addNormalView(R.string.detected_completed);
                            addNormalView(R.string.examination_completed) ;
                            waveLoadingView.setCenterTitle(getString(R.string.examination_completed));
                            waveLoadingView.setTopTitle("");

                            if(isPerfect)
                            {
                                waveLoadingView.setBottomTitle(getString(R.string.perfect));
                            }
                            else
                            {
                                waveLoadingView.setBottomTitle(getString(R.string.suggest));
                            }

                        }
                    }
                });

            }
        } , 50 , 100) ;

        // The listener set on the shared client here is the one that receives the examination
        // reply.
        final ClientImpl socketClient = ClientHandler.getInstance().client();
        /**
         * 先做密码检查，4 秒后请求路由器状态
         */
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                // Packets with any other action number are ignored.
                if(yhPacket.getActionNum() == ProtocolConstants.MSG_SET_EXAMINATION)
                {
                    final String userPassword = yhPacket.getPassword()  ;
                    // Memory sizes arrive with a "kB" suffix, which is stripped so the numbers can
                    // be parsed below.
                    final String total = yhPacket.getTotal_memory().replace("kB" , "");
                    final String free = yhPacket.getResidual_memory().replace("kB" , "") ;
                    final String cpu  = yhPacket.getCpu() ;
                    final String wifi2_4gPassword = yhPacket.getPassword_2_4G() ;
                    final String wifi5gPassword = yhPacket.getPassword_5G() ;



                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //password
                            //只含数字、只含字母或只含符号的密码视为简单密码
                            String validateStr = "^(?:\\d+|[a-zA-Z]+|[!@#$%^&*]+)$";
                            Pattern pattern = Pattern.compile(validateStr);

                            // The length rule is checked first, so a short password gets only the
                            // length alert even if it is also simple; for example "abc12" fails on
                            // length, while "abcdefgh" passes length and then matches the
                            // all-letters pattern.
                            if(userPassword.length() < 6){
                                addAlertView(R.string.user_error_password_length);
                            }else if(pattern.matcher(userPassword).matches()){
                                addAlertView(R.string.user_error_password_simple);
                            }else{
                                addNormalView(R.string.user_validate_ok);
                            }

                            //wifi 2.4g
                            if(wifi2_4gPassword.length() < 8){
                                addAlertView(R.string.wifi_2_4g_error_password_length);
                            }else if(pattern.matcher(wifi2_4gPassword).matches()){
                                addAlertView(R.string.wifi_2_4g_error_password_simple);
                            }else{
                                addNormalView(R.string.wifi_2_4g_validate_ok);
                            }

                            //wifi 5g
                            if(ClientHandler.getInstance().isSupportMulti()){
                                    if(wifi5gPassword.length() < 8)
                                    {
                                        addAlertView(R.string.wifi_5g_error_password_length);
                                    }else if(pattern.matcher(wifi5gPassword).matches()){
                                        addAlertView(R.string.wifi_5g_error_password_simple);
                                    }else {
                                        addNormalView(R.string.wifi_5g_validate_ok);
                                    }
                            }

                            //memory
                            if(Float.valueOf(free) / Float.valueOf(total) < 0.5)
                            {
                                addAlertView(R.string.error_memory_too_low);
                            }else{
                                addNormalView(R.string.memory_validate_ok);
                            }

                            //cpu
                            if(Integer.valueOf(cpu) > 80)
                            {
                                addAlertView(R.string.error_cpu_usage_too_high);
                            }else{
                                addNormalView(R.string.cpu_validate_ok);
                            }


                            // isPerfect is false here only if one of the checks above added an
                            // alert.
                            if(!isPerfect)
                            {
                                waveLoadingView.setBorderColor(getResources().getColor(R.color.mediumvioletred));
                                waveLoadingView.setWaveColor(getResources().getColor(R.color.red));
                            }

                        }
                    });
                }
            }
        });

        // Created on the UI thread, so the request runs on the main looper 4 seconds after
        // onCreate.
        Handler handler = new Handler() ;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                socketClient.sendPacket(ProtocolConstants.MSG_SET_EXAMINATION);
            }
        } , 4000);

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

    /**
     * Appends a larger red line and marks the examination as not perfect; every failed check goes
     * through here.
     */
    public void addAlertView(int id)
    {
        isPerfect = false ;
        TextView textView = new TextView(this);
        textView.setText(getString(id));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        textView.setTextSize(22);
        linearLayout.addView(textView);
    }

    /**
     * Appends a smaller line in the primary color and leaves isPerfect unchanged.
     */
    public void addNormalView(int id)
    {
        TextView textView = new TextView(this);
        textView.setText(getString(id));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextSize(18);
        linearLayout.addView(textView);
    }

}
