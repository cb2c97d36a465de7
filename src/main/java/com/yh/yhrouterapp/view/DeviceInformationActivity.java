/*
 * Shows one device, chosen by list index from the shared router-user list, and lets the user drop
 * it. onCreate fills the name, IP, MAC and status views. It disables the drop button when the
 * status is "0" or when the device's IP equals this phone's Wi-Fi address. A click installs a
 * reply listener on the shared client, then sends a drop packet built from the shown MAC and name.
 * An "OK" reply shows a success toast and disables the button.
 */
package com.yh.yhrouterapp.view;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.bean.RouterUser;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;

public class DeviceInformationActivity extends HeadAppCompatActivity {
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_ip) TextView tvIp;
    @BindView(R.id.tv_mac) TextView tvMac;
    @BindView(R.id.status) TextView status;
    @BindView(R.id.drop) Button drop;

    /**
     * The listener is installed before the packet is sent, so the MSG_SET_MAC_DROP reply is
     * handled. Replies with any other action number are ignored.
     */
    @OnClick(R.id.drop)
    public void onClickDrop(View view) {
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_SET_MAC_DROP:
                        int id = R.string.failed;
                        boolean success = yhPacket.getResult().equals("OK");
                        if (success) id = R.string.success;
                        final int finalId = id;
                        // The toast and the button change are posted with runOnUiThread, so they
                        // run on the UI thread whatever thread delivers the reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DeviceInformationActivity.this, finalId, Toast.LENGTH_LONG).show();
                                if (success) {
                                    drop.setEnabled(false);
                                }
                            }
                        });
                        break;

                    default: break;
                }
            }
        });
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_MAC_DROP);
        // The MAC and name are read back from the text views, so they are exactly what onCreate
        // copied in from the router user.
        yhPacket.setDropmac(tvMac.getText().toString());
        yhPacket.setDropname(tvName.getText().toString());
        ClientHandler.getInstance().client().sendPacket(yhPacket);
    }


    /**
     * Turns the int from WifiInfo.getIpAddress, whose lowest byte is the first octet, into dotted
     * text. For example, 0x0101A8C0 gives 192.168.1.1. The & 0xFF masks keep each octet in 0..255
     * even when the int is negative, as it is for 10.0.0.200.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + ((i >> 24) & 0xFF);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information);
        ButterKnife.bind(this);
        setupHead(this);
        enableLeftButton(this);


        // The index is the tapped row's position. A missing extra falls back to 0, and an index
        // past the end of the list makes get throw.
        int postion = getIntent().getIntExtra("index", 0);
        RouterUser routerUser = RouteInfoHandler.getInstance().getRouterUsers().get(postion);
        tvName.setText(routerUser.getName());
        tvIp.setText(routerUser.getIp());
        tvMac.setText(routerUser.getMac());
        status.setText(routerUser.getStatusStringId());

        // A status of "0" disables dropping from the start.
        if (routerUser.getStatus().equals("0")) {
            drop.setEnabled(false);
        }

        WifiManager wifi = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String ip = intToIp(info.getIpAddress());
        // The device whose IP matches this phone's own Wi-Fi address cannot be dropped from here.
        if (ip.equals(routerUser.getIp())) {
            drop.setEnabled(false);
        }
    }
}
