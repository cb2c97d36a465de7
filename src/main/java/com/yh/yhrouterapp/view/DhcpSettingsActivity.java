/*
 * Edits the router's DHCP settings: the LAN IP, the netmask, the on/off switch, and the host part
 * of the pool's start and end addresses. onCreate registers a listener on the shared client and
 * then requests the current settings. The MSG_GET_DHCP reply fills the form, and the MSG_SET_DHCP
 * reply hides the progress dialog and toasts the result. The right header button checks the two
 * host numbers and sends a MSG_SET_DHCP packet. Two labels show the pool's network prefix, and
 * they follow the LAN IP field when it loses focus.
 */
package com.yh.yhrouterapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;
import com.yh.yhrouterapp.util.Validation;

public class DhcpSettingsActivity extends HeadAppCompatActivity {
    @BindView(R.id.tv_ip) EditText tvIp;
    @BindView(R.id.netmask) EditText netmask;
    @BindView(R.id.start_ip) EditText startIp;
    @BindView(R.id.end_ip) EditText endIp;
    @BindView(R.id.dhcp_switch) Switch dhcpSwitch;
    @BindView(R.id.tv_ip_address) TextView tvIpAddress;
    @BindView(R.id.tv_ip_address_2) TextView tvIpAddress2;

    /**
     * This dialog is only ever hidden here, when the set reply arrives.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhcp_settings);
        ButterKnife.bind(this);
        setupHead(this);
        setHeaderTitle(R.string.dhcp_settings);
        progressDialog = DialogHelper.createProgressDialog(this);
        enableLeftButton(this);
        tvIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    String ipEdit = tvIp.getText().toString();
                    if (Validation.checkIP(ipEdit)) {
                        int index = ipEdit.lastIndexOf('.');
                        tvIpAddress.setText(ipEdit.substring(0, index + 1));
                        tvIpAddress2.setText(ipEdit.substring(0, index + 1));
                    } else {
                        Toast.makeText(getBaseContext(), R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Registered before the GET request is sent, so its reply is not missed.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_GET_DHCP:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dhcpSwitch.setChecked(yhPacket.getDhcpEnabled().equals("1"));
                                tvIp.setText(yhPacket.getIP());
                                netmask.setText(yhPacket.getMask());
                                startIp.setText(yhPacket.getStartIP().substring(yhPacket.getStartIP().lastIndexOf('.') + 1));
                                endIp.setText(yhPacket.getEndIP().substring(yhPacket.getEndIP().lastIndexOf('.') + 1));
                                tvIpAddress.setText(yhPacket.getStartIP().substring(0, yhPacket.getStartIP().lastIndexOf('.') + 1));
                                tvIpAddress2.setText(yhPacket.getEndIP().substring(0, yhPacket.getEndIP().lastIndexOf('.') + 1));
                            }
                        });
                        break;

                    case ProtocolConstants.MSG_SET_DHCP:
                        int id = R.string.failed;
                        boolean success = yhPacket.getResult().equals("OK");
                        if (success) id = R.string.success;
                        final int finalId = id;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.hide();
                                Toast.makeText(DhcpSettingsActivity.this, getString(finalId), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;

                    default: break;
                }
            }
        });
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_DHCP);
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startip = startIp.getText().toString();
                String endip = endIp.getText().toString();
                int istart;
                int iend;
                try {
                    // Empty or non-numeric text throws NumberFormatException, which only shows a
                    // toast and sends nothing.
                    istart = Integer.valueOf(startip);
                    iend = Integer.valueOf(endip);
                } catch (NumberFormatException e) {
                    Toast.makeText(getBaseContext(), R.string.invalid_input, Toast.LENGTH_LONG).show();
                    return;
                }
                // Accepts host numbers from 3 to 254, with start not after end. For example, 100
                // and 200 pass, while 2 and 200, or 150 and 100, are rejected.
                if (istart <= iend && iend < 255 && istart > 2) {
                    YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_DHCP);
                    yhPacket.setDhcpEnabled(dhcpSwitch.isChecked() ? "1" : "0");
                    yhPacket.setIP(tvIp.getText().toString());
                    yhPacket.setMask(netmask.getText().toString());
                    // The full pool addresses are rebuilt by putting the prefix label's text
                    // before the host numbers, for example "192.168.1." + "100".
                    yhPacket.setStartIP(tvIpAddress.getText() + startIp.getText().toString());
                    yhPacket.setEndIP(tvIpAddress.getText() + endIp.getText().toString());
                    ClientHandler.getInstance().client().sendPacket(yhPacket);
                } else {
                    Toast.makeText(getBaseContext(), R.string.invalid_input, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
