/*
 * Edits the router's DMZ setting, which is a switch plus a host IP. onCreate looks up the two
 * views, registers a listener on the shared client and then requests the current values. The
 * MSG_GET_DMZ reply fills the switch and the field, and the MSG_SET_DMZ reply toasts success or
 * failure. The right header button sends the values back after checking them.
 */
package com.yh.yhrouterapp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.Validation;

public class DmzSettingsActivity extends HeadAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmz_settings);
        setupHead(this);
        setHeaderTitle(R.string.app_dmz_label);

        enableLeftButton(this);
        final EditText editText = findViewById(R.id.dmz_zip);
        final Switch dmzSwitch = findViewById(R.id.dmz_switch);
        // Registered before the GET request is sent, so the reply is handled. View changes go
        // through runOnUiThread so that they run on the UI thread.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_GET_DMZ:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only "1" turns the switch on; any other value leaves it off.
                                dmzSwitch.setChecked(yhPacket.getDMZenable().equals("1"));
                                editText.setText(yhPacket.getDMZIP());
                            }
                        });
                        break;

                    case ProtocolConstants.MSG_SET_DMZ:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any result other than "OK" is reported as a failure.
                                Toast.makeText(DmzSettingsActivity.this, yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed, Toast.LENGTH_LONG).show();
                            }
                        });
                        break;

                    default: break;
                }
            }
        });
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_DMZ);
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IP is checked only when DMZ is switched on. With the switch off, any text,
                // even an empty one, is sent along with enable "0".
                if (!dmzSwitch.isChecked() || Validation.checkIP(editText.getText().toString())) {
                    YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_DMZ);
                    yhPacket.setDMZenable(dmzSwitch.isChecked() ? "1" : "0");
                    yhPacket.setDMZIP(editText.getText().toString());
                    ClientHandler.getInstance().client().sendPacket(yhPacket);
                } else {
                    Toast.makeText(getBaseContext(), R.string.invalid_input, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
