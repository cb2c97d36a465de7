/*
 * Shows and edits the router's Wi-Fi names, passwords and on/off states for the 2.4G band, and for
 * the 5G band when the router supports multiple bands. onCreate binds the views, builds one
 * ClientListener and asks the shared socket client for the current settings with MSG_GET_WIFI. The
 * reply fills the fields and only then attaches the switch listeners; each toggle sends a status
 * packet carrying both bands. The submit button sends names and passwords. Replies to either set
 * request hide the progress dialog and toast the result. The listener is unregistered in onPause
 * and registered again in onResume.
 */
package com.yh.yhrouterapp.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.Validation;

public class NetworkWifiActivity extends HeadAppCompatActivity {

    private static final String TAG = NetworkWifiActivity.class.getSimpleName() + "++++";
    /**
     * Edit fields for both bands; the 5G ones stay empty and hidden on single-band routers.
     */
    private EditText ssid_5g, ssid_2g, password_5g, password_2g;
    private Switch switch_2g, switch_5g;

    /**
     * Shared by the switch toggles and onSubmit, and hidden again only when a MSG_SET_WIFI or
     * MSG_SET_WIFI_STATUS reply arrives, so each send should have one matching reply.
     */
    private ProgressDialog progressDialog = null;

    private ClientImpl socketClient;
    /**
     * Kept as a field so onResume can register the same instance with ClientHandler after a pause.
     */
    ClientListener clientListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_wifi);
        ssid_5g = findViewById(R.id.et_ssid_5g);
        ssid_2g = findViewById(R.id.et_ssid24g);
        password_5g = findViewById(R.id.et_5g_password);
        password_2g = findViewById(R.id.et_24g_password);
        switch_2g = findViewById(R.id.switch_2_4g);
        switch_5g = findViewById(R.id.switch_5g);
        TextView labelSsid5g = findViewById(R.id.textView5);
        TextView lablePassword5g = findViewById(R.id.textView6);
        progressDialog = new ProgressDialog(this);
        // The dialog is created hidden and is shown only while a set request is waiting for its
        // reply.
        progressDialog.hide();
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setCancelable(false);
        setupHead(this);
        enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit(view);
            }
        });
        setHeaderTitle(R.string.wireless_settings);

        // INVISIBLE rather than GONE keeps the 5G rows' space in the layout, so the 2.4G controls
        // do not move.
        if (!ClientHandler.getInstance().isSupportMulti()) {
            password_5g.setVisibility(View.INVISIBLE);
            ssid_5g.setVisibility(View.INVISIBLE);
            switch_5g.setVisibility(View.INVISIBLE);
            labelSsid5g.setVisibility(View.INVISIBLE);
            lablePassword5g.setVisibility(View.INVISIBLE);
        }

        clientListener = new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                // Replies arrive on the client's thread, so every view update is posted with
                // runOnUiThread.
                if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_WIFI) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ssid_2g.setText(yhPacket.getWifi_name_2_4G());
                            password_2g.setText(yhPacket.getWifi_password_2_4G());
                            // Only the exact string "1" counts as on; any other status leaves the
                            // switch off.
                            switch_2g.setChecked(yhPacket.getWifi_status_2_4G().equals("1"));
                            // Attached after setChecked, so filling in the reply's state does not
                            // send a status packet back to the router.
                            switch_2g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    progressDialog.show();
                                    YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI_STATUS);
                                    yhPacket.setWifi_status_2_4G(b ? "1" : "0");
                                    // The status packet carries both bands, so the other band's
                                    // current switch state is sent unchanged; for example, turning
                                    // 2.4G off while 5G is checked sends "0" and "1".
                                    yhPacket.setWifi_status_5G(switch_5g.isChecked() ? "1" : "0");
                                    socketClient.sendPacket(yhPacket);
                                }
                            });
                            if (ClientHandler.getInstance().isSupportMulti()) {
                                ssid_5g.setText(yhPacket.getWifi_name_5G());
                                password_5g.setText(yhPacket.getWifi_password_5G());
                                switch_5g.setChecked(yhPacket.getWifi_status_5G().equals("1"));
                                switch_5g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        progressDialog.show();
                                        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI_STATUS);
                                        yhPacket.setWifi_status_5G(b ? "1" : "0");
                                        // Mirror of the 2.4G toggle: the new 5G value plus the
                                        // 2.4G switch's current state.
                                        yhPacket.setWifi_status_2_4G(switch_2g.isChecked() ? "1" : "0");
                                        socketClient.sendPacket(yhPacket);
                                    }
                                });
                            }
                        }
                    });
                } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_SET_WIFI || yhPacket.getActionNum() == ProtocolConstants.MSG_SET_WIFI_STATUS) {
                    //设置wifi 成功与否的结果返回
                    final int id = yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed;
                    // The id was chosen off the UI thread by comparing the result with "OK": an
                    // exact match gives success and anything else gives failed. Only the final id
                    // is passed in.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            Toast.makeText(NetworkWifiActivity.this, getString(id), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Packets with other action numbers are only logged and change nothing on
                    // screen.
                    Log.d(TAG, "invalid action number: " + yhPacket.getActionNum());
                }
            }
        };
        // The listener is attached before the first request, so the MSG_GET_WIFI reply reaches
        // this screen.
        socketClient = ClientHandler.getInstance().client();
        socketClient.setClientListener(clientListener);
        socketClient.sendPacket(ProtocolConstants.MSG_GET_WIFI);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // While paused, replies are not routed to this screen; onResume registers clientListener
        // again.
        ClientHandler.getInstance().unregirster();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        ClientHandler.getInstance().regirster(clientListener);
        super.onResume();
    }

    /**
     * Sends the edited names and passwords as action 15. 5G fields are validated and sent only
     * when the router supports multiple bands. Otherwise valid5g stays true and only the 2.4G
     * fields decide. Any failed check shows a toast and sends nothing.
     */
    public void onSubmit(View view) {
        String ssid5g = ssid_5g.getText().toString();
        String ssid2g = ssid_2g.getText().toString();
        String wifipass5g = password_5g.getText().toString();
        String wifipass2g = password_2g.getText().toString();
        // Starts true so a single-band router is judged on its 2.4G fields alone.
        boolean valid5g = true;
        if (ClientHandler.getInstance().isSupportMulti()) {
            valid5g = Validation.checkName(ssid5g) && Validation.checkPassword(wifipass5g, true);
        }
        // The && chain stops at the first failed check, so later validators are not called.
        if (Validation.checkPassword(wifipass2g, true) && Validation.checkName(ssid2g) && valid5g) {
            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WIFI);
            yhPacket.setWifi_name_2_4G(ssid2g);
            yhPacket.setWifi_password_2_4G(wifipass2g);
            if (ClientHandler.getInstance().isSupportMulti()) {
                yhPacket.setWifi_name_5G(ssid5g);
                yhPacket.setWifi_password_5G(wifipass5g);
            }
            socketClient.sendPacket(yhPacket);
            // Hidden by the listener when the MSG_SET_WIFI reply comes back.
            progressDialog.show();
        } else {
            Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
        }
    }
}
