/*
 * Reads and sets the router's Wi-Fi transmit power through two seek bars, one per band, with the
 * 5G row hidden on single-band routers. onCreate puts an anonymous listener on the shared client
 * and then sends MSG_GET_WIFI_POWER. A MSG_GET_WIFI_POWER reply turns numeric power values into
 * seek bar positions. The header's right button turns those positions back into values from fixed
 * tables and sends MSG_SET_WIFI_POWER. A progress dialog covers the time between that send and its
 * reply.
 */
package com.yh.yhrouterapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;

public class PowerSettingActivity extends HeadAppCompatActivity {
    private SeekBar seekBar2_4g, seekBar5g;
    private LinearLayout layout5GPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_setting);
        setupHead(this);
        setHeaderTitle(R.string.app_xhtj_label);
        enableLeftButton(this);
        seekBar2_4g = findViewById(R.id.seekBar2_4g);
        seekBar5g = findViewById(R.id.seekBar5g);
        layout5GPower = findViewById(R.id.layout_5g_power);
        if (!ClientHandler.getInstance().isSupportMulti()) {
            layout5GPower.setVisibility(View.GONE);
        }
        final Dialog progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_GET_WIFI_POWER:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply's value is divided by 50 to get a seek bar index: for
                                // 2.4G, "10" gives 0, "50" gives 1 and "100" gives 2, the same
                                // positions that power2_4g maps back. A non-numeric value makes
                                // Integer.valueOf throw NumberFormatException.
                                seekBar2_4g.setProgress(Integer.valueOf(yhPacket.getWifi_power_2_4G()) / 50);
                                if (ClientHandler.getInstance().isSupportMulti()) {
                                    seekBar5g.setProgress(Integer.valueOf(yhPacket.getWifi_power_5G()) / 50);
                                }
                            }
                        });
                        break;
                    case ProtocolConstants.MSG_SET_WIFI_POWER:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.hide();
                                // Any MSG_SET_WIFI_POWER reply hides the dialog and shows success;
                                // its result field is not read.
                                Toast.makeText(getBaseContext(), R.string.success, Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });

        // Indexed by seek bar progress when sending, so each bar's maximum must stay below its
        // table's length; 2.4G progress 1 sends "50".
        final String[] power2_4g = {"10", "50", "100"};
        final String[] power5g = {"10", "100"};
        // Sent after the listener is set so the reply is handled here.
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_WIFI_POWER);
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI_POWER);
                yhPacket.setWifi_power_2_4G(power2_4g[seekBar2_4g.getProgress()]);
                if (ClientHandler.getInstance().isSupportMulti()) {
                    yhPacket.setWifi_power_5G(power5g[seekBar5g.getProgress()]);
                }
                ClientHandler.getInstance().client().sendPacket(yhPacket);
            }
        });
    }
}
