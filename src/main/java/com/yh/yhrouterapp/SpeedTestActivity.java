/*
 * Runs a router speed test while animating an arc gauge. onTest starts a Timer that moves the
 * gauge once a second through change(), disables the button, puts a listener on the shared client
 * and sends a MSG_SPEED_TEST packet with speedstart "ON". The speed-test reply cancels the timer,
 * re-enables the button and resets currentValue, then shows the reported speed or 0 with an error
 * toast. Both the timer ticks and the reply write currentValue and the gauge on the UI thread.
 */
package com.yh.yhrouterapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.shinelw.library.ColorArcProgressBar;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;

import info.hoang8f.widget.FButton;

import java.util.Timer;
import java.util.TimerTask;

public class SpeedTestActivity extends AppCompatActivity {
    private final static String TAG = SpeedTestActivity.class.getSimpleName() + "++++";
    ColorArcProgressBar colorArcProgressBar;
    FButton fButton;
    int currentValue;
    Timer progressTimer;

    /**
     * Animation only, not a measurement: below 55 it climbs 8 per tick (0, 8, ..., 48, 56), from
     * 55 to 74 it adds a random 0 to 9, and from 75 up it adds that random value minus 25,
     * dropping 16 to 25, so it swings around 55 to 85 until the reply arrives.
     */
    private int change() {
        int add = (int) (Math.random() * 10);
        if (currentValue < 55) {
            currentValue += 8;
        } else if (currentValue >= 55 && currentValue < 75) {
            currentValue += add;
        } else if (currentValue >= 75) {
            currentValue += add - 25;
        }
        Log.d(TAG, "current value: " + currentValue);
        return currentValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        colorArcProgressBar = findViewById(R.id.bar1);
        fButton = findViewById(R.id.button20);

        currentValue = 0;
    }

    public void onTest(View view) {
        // A cancelled Timer cannot be rescheduled, so each test builds a new one; the first tick
        // runs at once and then every 1000 ms.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SpeedTestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        colorArcProgressBar.setCurrentValues(change());
                    }
                });
            }
        }, 0, 1000);
        fButton.setEnabled(false);
        fButton.refresh();
        final ClientImpl socketClient = ClientHandler.getInstance().client();
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SPEED_TEST);
        yhPacket.setSpeedstart("ON");
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                if (yhPacket.getActionNum() == ProtocolConstants.MSG_SPEED_TEST) {
                    boolean isok = true;
                    String msg = "";
                    // Only the literal "error" counts as failure; any other value is formatted
                    // into the result text.
                    if (!yhPacket.getSpeed().equals("error")) {
                        msg = String.format(getString(R.string.speedformat), yhPacket.getSpeed());
                    } else {
                        isok = false;
                        msg = getString(R.string.network_error);
                    }
                    final boolean finalIsok = isok;
                    final String finalMsg = msg;
                    SpeedTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fButton.setEnabled(true);
                            fButton.refresh();
                            // Reset so the next test's animation starts again from 0.
                            currentValue = 0;
                            progressTimer.cancel();
                            if (finalIsok)
                                colorArcProgressBar.setCurrentValues(Float.valueOf(yhPacket.getSpeed()));
                            else {
                                Toast.makeText(SpeedTestActivity.this, finalMsg, Toast.LENGTH_LONG).show();
                                colorArcProgressBar.setCurrentValues(0);
                            }
                        }
                    });
                }
            }
        });
        socketClient.sendPacket(yhPacket);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread when the activity goes away before a reply has cancelled it.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        super.onDestroy();
    }
}
