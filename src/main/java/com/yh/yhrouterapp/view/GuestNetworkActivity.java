/*
 * Shows and edits the router's guest network settings over the shared socket client. onCreate
 * points the header's right button at onSubmit, installs a reply listener on the client, then
 * sends a get request. The get reply fills the switch, names, password and both spinners on the UI
 * thread and records origStatus. onSubmit validates the fields and sends a set packet; the set
 * reply hides the progress dialog, toasts the result and, on success, updates origStatus. The 5G
 * SSID row is shown, filled, validated and sent only when ClientHandler reports multi support.
 */
package com.yh.yhrouterapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;
import com.yh.yhrouterapp.util.Validation;

public class GuestNetworkActivity extends HeadAppCompatActivity {
    private Switch enableGuest;
    private EditText ssid;
    private EditText password;
    private EditText ssid5g;
    private Spinner spinnerEffectiveTime;
    private Spinner spinnerShareSpeed;
    private Dialog progressDialog;
    /**
     * Guest-enabled state as last read from, or accepted by, the router. onSubmit sends only when
     * this or the switch is on, so leaving an off network off reports no change.
     */
    private boolean origStatus = false;
    private Button submitButton;
    private ClientImpl socketClient;
    private Handler handler;

    /**
     * Maps the router's effective-time string to a spinner index. Each timeout_set entry that
     * contains the string overwrites the result, so the last match wins, and 0 is returned when
     * nothing matches.
     */
    private int getPostionEffective(String effectiveTime) {
        int position = 0;
        String[] timeout_set = getResources().getStringArray(R.array.timeout_set);
        for (int it = 0; it != timeout_set.length; it++) {
            if (timeout_set[it].contains(effectiveTime)) {
                position = it;
            }
        }
        return position;
    }

    /**
     * Same lookup for share speed but with exact equality. For example, "2" picks the index of the
     * entry equal to "2", and an unmatched value falls back to index 0.
     */
    private int getPostionSpeed(String shareSpeed) {
        int position = 0;
        String[] tips_set = getResources().getStringArray(R.array.tips_set);
        for (int it = 0; it != tips_set.length; it++) {
            if (tips_set[it].equals(shareSpeed)) {
                position = it;
            }
        }
        return position;
    }

    /**
     * Supplies "0" for a null share speed so the Integer.valueOf in the get reply always receives
     * a number.
     */
    private String ignoreNull(String value) {
        String ret = value;
        if (ret == null) {
            ret = "0";
        }
        return ret;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_network);
        enableGuest = findViewById(R.id.switch_enable_guest);

        ssid = findViewById(R.id.et_username);
        ssid5g = findViewById(R.id.et_ssid_5g);

        password = findViewById(R.id.et_password);
        spinnerEffectiveTime = findViewById(R.id.spinner2);
        spinnerShareSpeed = findViewById(R.id.spinner3);
        setupHead(this);

        enableLeftButton(this);
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
            }
        });
        // Aliases the header's right button, so it has to run after setupHead and
        // enableRightButton have set and enabled that button.
        submitButton = rightButton;
        if (ClientHandler.getInstance().isSupportMulti()) {
            RelativeLayout layout = findViewById(R.id.layout_5g_ssid);
            layout.setVisibility(View.VISIBLE);
        }
        // Created once and hidden; onSubmit shows it and the set reply hides it again.
        progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();
        // The input fields follow the switch. Turning it on re-enables submit, which the get reply
        // disables for an off network. Turning it off leaves submit enabled so the disable can
        // still be sent.
        enableGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ssid.setEnabled(isChecked);
                ssid5g.setEnabled(isChecked);
                password.setEnabled(isChecked);
                if (isChecked) {
                    if (!submitButton.isEnabled()) {
                        submitButton.setEnabled(true);
                    }
                }
            }
        });
        socketClient = ClientHandler.getInstance().client();
        handler = new Handler();
        // Replaces whatever listener the shared client held, so replies route to this screen from
        // now on. It is set before the get request so that reply reaches it.
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_GUSET) {
                    // The update is posted to the Handler created in onCreate, which runs it on
                    // the UI thread where the views may be touched.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            enableGuest.setChecked(yhPacket.getGuest_enable().equals("1"));
                            ssid.setText(yhPacket.getGuest_ssid());
                            if (ClientHandler.getInstance().isSupportMulti()) {
                                ssid5g.setText(yhPacket.getGuest_ssid_5g());
                            }
                            password.setText(yhPacket.getGuest_password());
                            // Read after setChecked so it mirrors the router's value rather than
                            // the previous switch state.
                            origStatus = enableGuest.isChecked();
                            spinnerEffectiveTime.setSelection(getPostionEffective(yhPacket.getEffectiveTime()));
                            // Null becomes "0", then the number is divided by 128 with integer
                            // division before the string lookup. For example, "384" gives 3 and
                            // selects "3"; "200" gives 1.
                            spinnerShareSpeed.setSelection(getPostionSpeed(String.valueOf(Integer.valueOf(ignoreNull(yhPacket.getShareSpeed()))/128)));
                            // With guest off, the fields and submit start disabled; the switch
                            // listener re-enables them.
                            if (!enableGuest.isChecked()) {
                                ssid.setEnabled(false);
                                ssid5g.setEnabled(false);
                                password.setEnabled(false);
                                submitButton.setEnabled(false);
                            }
                        }
                    });
                } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_SET_GUEST) {
                    // Only a result of exactly "OK" counts as success; any other text shows the
                    // failure string and leaves origStatus unchanged.
                    final int id = yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed;
                    final boolean success = yhPacket.getResult().equals("OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                origStatus = enableGuest.isChecked();
                            }
                            progressDialog.hide();
                            Toast.makeText(GuestNetworkActivity.this, getString(id), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        socketClient.sendPacket(ProtocolConstants.MSG_GET_GUSET);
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

    public void onSubmit(View view) {
        // Sends only if the network was on or is being turned on; off to off just shows the
        // no-change toast.
        if (origStatus || enableGuest.isChecked() )  {
            String ssidName = ssid.getText().toString();
            String ssidName5g = ssid5g.getText().toString();
            String passwd   = password.getText().toString();

            // The 5G name counts as valid unless its row is shown, in which case it must pass
            // checkName.
            boolean validate5g = true;
            if (ClientHandler.getInstance().isSupportMulti()) {
                if (!Validation.checkName(ssidName5g)) {
                    validate5g = false;
                }
            }
            if (Validation.checkName(ssidName) &&
                validate5g &&
                Validation.checkPassword(passwd, false)) {
                // The dialog stays up until the set reply's handler hides it.
                progressDialog.show();
                YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_GUEST);
                yhPacket.setGuest_enable(enableGuest.isChecked() ? "1":"0");
                yhPacket.setGuest_ssid(ssid.getText().toString());
                if (ClientHandler.getInstance().isSupportMulti()) {
                    yhPacket.setGuest_ssid_5g(ssid5g.getText().toString());
                }
                yhPacket.setGuest_password(password.getText().toString());
                // The spinner position times 4 is sent; for example, position 3 goes out as "12".
                int effective = spinnerEffectiveTime.getSelectedItemPosition() * 4;
                // A selected entry that is not all digits is sent as 0. Otherwise it is multiplied
                // by 128, the reverse of the get reply's division; for example, "5" is sent as
                // "640".
                String oriShareSpeed = spinnerShareSpeed.getSelectedItem().toString();
                if (!TextUtils.isDigitsOnly(oriShareSpeed)) {
                    oriShareSpeed = "0";
                }
                int shareSpeed = Integer.valueOf(oriShareSpeed) * 128;
                yhPacket.setEffectiveTime(String.valueOf(effective));
                yhPacket.setShareSpeed(String.valueOf(shareSpeed));
                socketClient.sendPacket(yhPacket);
            } else {
                Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.nochange), Toast.LENGTH_LONG).show();
        }
    }
}
