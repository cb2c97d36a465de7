/*
 * Screen that reads and edits the router's guest network over the shared socket client. onCreate
 * wires the views, registers a listener and sends MSG_GET_GUSET. The reply fills the switch, SSID,
 * password and both spinners on the UI thread. onSubmit checks the inputs and sends a
 * MSG_SET_GUEST packet, with the time and speed values scaled from the spinner choices. When that
 * reply arrives, the listener closes the progress dialog and shows the result. origStatus holds
 * the guest state the router last confirmed and drives the no-change check.
 */
package com.yh.yhrouterapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.Validation;

public class ZhGuestNetworkActivity extends AppCompatActivity {
    private Switch enableGuest;
    private EditText ssid;
    private EditText password;
    private Button submitButton;
    private ProgressDialog progressDialog;

    private Spinner spinnerEffectiveTime;
    private Spinner spinnerShareSpeed;

    private ClientImpl socketClient;
    private Handler handler;
    /**
     * Guest state last reported or accepted by the router; set by the GET reply and again after a
     * successful SET, and read by onSubmit.
     */
    private boolean origStatus = false;

    /**
     * Turns a missing value into "0", so the speed parse in the GET reply gets a number instead of
     * null.
     */
    private String ignoreNull(String str){
        String ret = str;
        if(ret == null)
            ret = "0";
        return ret;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_guest_network);

        enableGuest = findViewById(R.id.switch_enable_guest);
        ssid = findViewById(R.id.et_username);
        password = findViewById(R.id.et_password);
        submitButton = findViewById(R.id.button2);

        spinnerEffectiveTime = findViewById(R.id.spinner2);
        spinnerShareSpeed = findViewById(R.id.spinner3);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setCancelable(false);
        // Created hidden. onSubmit shows it and only a MSG_SET_GUEST reply hides it; since it
        // cannot be cancelled, it stays up until that reply comes.
        progressDialog.hide();

        enableGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ssid.setEnabled(isChecked);
                password.setEnabled(isChecked);
                // Switching guest off greys out the fields but leaves the submit button as it is,
                // so turning guest off can still be sent.
                if(isChecked && !submitButton.isEnabled())
                    submitButton.setEnabled(true);
            }
        });

        socketClient = ClientHandler.getInstance().client();
        // Created in onCreate on the UI thread, so posted runnables run on the main looper; both
        // listener branches hop to the UI thread before touching views.
        handler = new Handler();
        socketClient.setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                if(yhPacket.getActionNum() == ProtocolConstants.MSG_GET_GUSET){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            enableGuest.setChecked(yhPacket.getGuest_enable().equals("1"));
                            ssid.setText(yhPacket.getGuest_ssid());
                            password.setText(yhPacket.getGuest_password());
                            // Read after setChecked, so it holds the router's value rather than
                            // the previous screen state.
                            origStatus = enableGuest.isChecked();
                            spinnerEffectiveTime.setSelection(getPostionEffective(yhPacket.getEffectiveTime()));
                            // The router's speed is divided by 128 with integer division and
                            // matched as text against tips_set. For example, "1024" gives 8 and
                            // then "8", and a null speed becomes "0".
                            spinnerShareSpeed.setSelection(getPostionSpeed(String.valueOf(Integer.valueOf(ignoreNull(yhPacket.getShareSpeed()))/128)));
                            // With guest off, all inputs and the submit button start disabled; the
                            // switch listener enables them again.
                            if(!enableGuest.isChecked()) {
                                ssid.setEnabled(false);
                                password.setEnabled(false);
                                submitButton.setEnabled(false);
                            }
                        }
                    });
                } else if(yhPacket.getActionNum() == ProtocolConstants.MSG_SET_GUEST) {
                    int resId = R.string.failed;
                    // Only the exact result "OK" counts as success.
                    final boolean success = yhPacket.getResult().equals("OK");
                    if(success)
						resId = R.string.success;
					final int id = resId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
								if(success)
									origStatus = enableGuest.isChecked();
								progressDialog.hide();
								Toast.makeText(ZhGuestNetworkActivity.this, getString(id), Toast.LENGTH_LONG).show();                               
                        }
                    });
                }
            }
        });
        // Sent after the listener is registered, so this screen handles the reply.
        socketClient.sendPacket(ProtocolConstants.MSG_GET_GUSET);
    }

    /**
     * Returns the index of the last timeout_set entry equal to the router's effective time, or 0
     * when nothing matches or the value is null.
     */
    private int getPostionEffective(String effectiveTime){
        int position = 0;
        String[] timeout_set = getResources().getStringArray(R.array.timeout_set);
        for(int it = 0; it != timeout_set.length; ++ it){
            if(timeout_set[it].equals(effectiveTime))
                position = it;
        }
        return position;
    }
    /**
     * Same lookup against tips_set for the already divided speed; no match selects position 0.
     */
    private int getPostionSpeed(String shareSpeed){
        int position = 0;
        String[] tips_set = getResources().getStringArray(R.array.tips_set);
        for(int it = 0; it != tips_set.length; ++ it){
            if(tips_set[it].equals(shareSpeed))
                position = it;
        }
        return position;
    }

    public void onSubmit(View view) {
        // With guest off both on the router and on screen, there is nothing to send.
        if(!origStatus && !enableGuest.isChecked()){
            Toast.makeText(this, getString(R.string.nochange), Toast.LENGTH_LONG).show();
            return;
        }
        String ssidName = ssid.getText().toString();
        String passwd = password.getText().toString();
        // If either check fails, the submit stops before the dialog is shown or anything is sent.
        if(!Validation.checkName(ssidName)|| !Validation.checkPassword(passwd, false)) {
            Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_GUEST);
        yhPacket.setGuest_enable(enableGuest.isChecked() ? "1":"0");
        yhPacket.setGuest_ssid(ssid.getText().toString());
        yhPacket.setGuest_password(password.getText().toString());

        // The effective time is sent as four times the selected position; for example, position 3
        // sends "12".
        int effective = 4* spinnerEffectiveTime.getSelectedItemPosition();       //get effective time
        // The speed label is parsed as an integer and multiplied by 128, the reverse of the GET
        // division; "8" sends "1024". A non-numeric label throws NumberFormatException.
        int shareSpeed = 128 *Integer.valueOf(spinnerShareSpeed.getSelectedItem().toString());//get share speed
        yhPacket.setEffectiveTime(String.valueOf(effective));
        yhPacket.setShareSpeed(String.valueOf(shareSpeed));
        socketClient.sendPacket(yhPacket);
    }
}
