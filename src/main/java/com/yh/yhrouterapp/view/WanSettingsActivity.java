/*
 * Lets the user view and change the router's WAN connection type (PPPoE, DHCP or static) through
 * the shared packet client. On create it installs a listener on the client and then requests the
 * current settings with MSG_GET_WAN. The reply fills the matching form fields and selects the
 * spinner entry, and the spinner's selection handler shows the PPPoE or static field group and
 * records currentType. The header's right button reads currentType, validates the fields for that
 * type, and sends a MSG_SET_WAN packet while a progress dialog is shown. The MSG_SET_WAN reply
 * hides that dialog and toasts success or failure.
 */
package com.yh.yhrouterapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class WanSettingsActivity extends HeadAppCompatActivity {

    private static final String TAG = WanSettingsActivity.class.getSimpleName() + "++++";

    @BindView(R.id.pppoe_account)
    EditText pppoeAccount;
    @BindView(R.id.pppoe_password)
    EditText pppoePassword;
    @BindView(R.id.tv_ip)
    EditText tvIp;
    @BindView(R.id.netmask)
    EditText netmask;
    @BindView(R.id.gateway)
    EditText gateway;
    @BindView(R.id.primary_dns)
    EditText primaryDns;
    @BindView(R.id.second_dns)
    EditText secondDns;

    private Spinner networkTypeSpinner = null;
    private LinearLayout pppoeLayout = null;
    private LinearLayout staticLayout = null;
    private TextView networkTypeText = null;
    private Dialog progressDialog;

    /**
     * Spinner positions are used directly as these types, so the spinner's entries must be ordered
     * PPPoE, DHCP, static.
     */
    private final int typePPPoe = 0;
    private final int typeDhcp = 1;
    private final int typeStatic = 2;
    /**
     * Written only by the spinner's selection handler and read by the save button to decide which
     * fields go into the packet; it starts as PPPoE to match the spinner's first position.
     */
    private int currentType = typePPPoe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wan_settings);
        ButterKnife.bind(this);

        networkTypeSpinner = findViewById(R.id.network_type_spinner);
        pppoeLayout = findViewById(R.id.pppoe_layout);
        staticLayout = findViewById(R.id.static_layout);
        // Created once here and reused: it is shown before each save request and hidden when the
        // MSG_SET_WAN reply arrives.
        progressDialog = DialogHelper.createProgressDialog(this);

        networkTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw position; a position outside 0 to 2 is recorded but leaves both
                // field groups as they were.
                currentType = position;
                switch (position) {
                    case typePPPoe:
                        pppoeLayout.setVisibility(View.VISIBLE);
                        staticLayout.setVisibility(View.GONE);
                        break;
                    case typeDhcp:
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                        break;
                    case typeStatic:
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupHead(this);
        setHeaderTitle(R.string.network_settings);
        enableLeftButton(this);
        // Callbacks touch views only inside runOnUiThread, so the form is changed on the UI thread
        // whatever thread delivers the packet.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    // current WAN settings
                    case ProtocolConstants.MSG_GET_WAN:
                        // Defaults to PPPoE, so a type string other than the three handled ones
                        // selects the first spinner entry without filling any fields; a null type
                        // throws in the string switch.
                        int type = typePPPoe;
                        switch (yhPacket.getWanType()) {
                            case "PPPOE":
                                type = typePPPoe;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pppoeAccount.setText(yhPacket.getPppoeUser());
                                        pppoePassword.setText(yhPacket.getPppoePass());
                                    }
                                });
                                break;
                            case "DHCP":
                                type = typeDhcp;
                                break;
                            case "STATIC":
                                type = typeStatic;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvIp.setText(yhPacket.getStaticIP());
                                        netmask.setText(yhPacket.getStaticNetmask());
                                        gateway.setText(yhPacket.getStaticGateway());
                                        primaryDns.setText(yhPacket.getStaticPriDns());
                                        secondDns.setText(yhPacket.getStaticSecDns());
                                    }
                                });
                                break;
                        }
                        // Selecting the position fires the spinner's selection handler, which
                        // switches the visible field group and sets currentType; for example a
                        // STATIC reply selects position 2 and reveals the static fields just
                        // filled in.
                        final int t = type;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                networkTypeSpinner.setSelection(t);
                            }
                        });
                        break;
                    // result of saving WAN settings
                    case ProtocolConstants.MSG_SET_WAN:
                        // Only the exact, case-sensitive string OK counts as success; any other
                        // result shows the failed message.
                        boolean result = yhPacket.getResult().equals("OK");
                        final int id = result ? R.string.success : R.string.failed;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.hide();
                                Toast.makeText(WanSettingsActivity.this, getString(id), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });
        // Sent after the listener is installed so that the reply to this request is handled by it.
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_WAN);

        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_WAN);

                // For DHCP no fields are checked, so valid stays true and the packet carries only
                // the type.
                boolean valid = true;
                switch (currentType) {
                    case typePPPoe:
                        yhPacket.setWanType("PPPOE");
                        yhPacket.setPppoePass(pppoePassword.getText().toString());
                        yhPacket.setPppoeUser(pppoeAccount.getText().toString());
                        // The packet is filled before validation, but it is sent only when these
                        // checks pass.
                        if (!Validation.checkName(pppoeAccount.getText().toString())
                                ||!Validation.checkPassword(pppoePassword.getText().toString(), false)) {
                            valid = false;
                        }
                        break;
                    case typeDhcp:
                        yhPacket.setWanType("DHCP");
                        break;
                    case typeStatic:
                        yhPacket.setWanType("STATIC");
                        yhPacket.setStaticNetmask(netmask.getText().toString());
                        yhPacket.setStaticGateway(gateway.getText().toString());
                        yhPacket.setStaticIP(tvIp.getText().toString());
                        yhPacket.setStaticPriDns(primaryDns.getText().toString());
                        yhPacket.setStaticSecDns(secondDns.getText().toString());
                        // The secondary DNS is copied into the packet without a checkIP test; the
                        // other four addresses must each pass it.
                        if (!Validation.checkIP(netmask.getText().toString())
                                || !Validation.checkIP(gateway.getText().toString())
                                || !Validation.checkIP(tvIp.getText().toString())
                                || !Validation.checkIP(primaryDns.getText().toString())) {
                            valid = false;
                        }
                        break;
                }

                // On invalid input only a toast is shown: no packet is sent and the progress
                // dialog stays hidden, so the user can correct the fields and press again.
                if (!valid) {
                    Toast.makeText(getBaseContext(), R.string.invalid_input, Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    ClientHandler.getInstance().client().sendPacket(yhPacket);
                }
            }
        });
    }
}
