/*
 * Lets the user change the router's admin password and send reboot or factory-reset commands. On
 * creation it registers with ClientHandler and asks for the current login. The reply fills the
 * read-only user name and keeps the router's stored password value in oldPasswordString. onSubmit
 * checks the typed old password against that value, validates the new pair and sends MSG_SET_LOGIN
 * while a progress dialog shows. The reply in onReceive hides the dialog, toasts the outcome and,
 * on "OK", saves the new value locally; onReceive may run off the UI thread, so every view change
 * it makes goes through runOnUiThread.
 */
package com.yh.yhrouterapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ByteUtil;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;
import com.yh.yhrouterapp.util.Validation;
import com.yh.yhrouterapp.view.HeadAppCompatActivity;

public class SystemManagerActivity extends HeadAppCompatActivity implements ClientListener {

    private EditText oldPassword;

    private EditText username;
    private EditText password;
    private EditText passwordRepeat;
    private Dialog progressDialog;
    /**
     * Holds the login_password from the last MSG_GET_LOGIN reply, and after a successful change
     * the ByteUtil.md5 form of the new password. It stays null until the first reply, so until
     * then onSubmit rejects every old password, because equals(null) is false.
     */
    private String oldPasswordString;

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // Unregistering while paused keeps login replies from reaching this activity while another
        // screen is in front; onResume registers it again.
        ClientHandler.getInstance().unregirster();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        ClientHandler.getInstance().regirster(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);

        username = findViewById(R.id.et_login_name);
        password = findViewById(R.id.et_login_password);
        oldPassword = findViewById(R.id.et_older_password);
        passwordRepeat = findViewById(R.id.et_login_password_repeat);
        // The user name comes from the router reply and cannot be edited here; onSubmit sends it
        // back unchanged.
        username.setEnabled(false);

        // Created once and kept hidden; onSubmit shows it and the MSG_SET_LOGIN reply hides it.
        progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();

        // Registered before the request is sent, so this activity is the listener when the
        // MSG_GET_LOGIN reply comes back.
        ClientHandler.getInstance().regirster(this);
        // request the current login info
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_LOGIN);

        setupHead(this);
        setHeaderTitle(R.string.admin_manager);
        enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
            }
        });
    }

    /**
     * Sends the action with no confirmation, as does OnReset. onReceive handles only the two login
     * action numbers, so no reply to either is shown.
     */
    public void OnReboot(View view) {
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_REBOOT);
    }

    public void OnReset(View view) {
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_RESET);
    }

    @Override
    public void onReceive(final YHPacket yhPacket) {
        if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_LOGIN) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    username.setText(yhPacket.getLogin_name());
                    oldPasswordString = yhPacket.getLogin_password();
                }
            });
        } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_SET_LOGIN) {
            // Any result other than the exact string "OK" counts as failure.
            if (yhPacket.getResult().equals("OK")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SystemManagerActivity.this, getString(R.string.success), Toast.LENGTH_LONG).show();
                        if (yhPacket.getActionNum() == ProtocolConstants.MSG_SET_LOGIN) {
                            // Stores the new password in the private AUTH preferences under
                            // "password", in the same ByteUtil.md5 form that was sent to the
                            // router. The field is read again at reply time.
                            getSharedPreferences("AUTH", MODE_PRIVATE).edit().putString("password", ByteUtil.md5(password.getText().toString())).apply();
                            // Updating the stored value lets a second change in the same session
                            // be checked against the new password.
                            oldPasswordString = ByteUtil.md5(password.getText().toString());
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SystemManagerActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Runs after either outcome, so any MSG_SET_LOGIN reply takes the dialog down.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                }
            });
        }


    }

    public void onSubmit(View view) {
        // Checks run in order, and the first failure shows its toast and stops: old password,
        // matching repeat, non-empty, then Validation.isWeakPassword. The old-password check
        // compares ByteUtil.md5 of the typed text with the router's value.
        if (!ByteUtil.md5(oldPassword.getText().toString()).equals(oldPasswordString)) {
            Toast.makeText(this, getString(R.string.invalid_old_pass), Toast.LENGTH_LONG).show();
        } else if (!password.getText().toString().equals(passwordRepeat.getText().toString())) {
            Toast.makeText(this, getString(R.string.unmatch2pass), Toast.LENGTH_LONG).show();
        } else if (password.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_pass), Toast.LENGTH_LONG).show();
        } else if (Validation.isWeakPassword(password.getText().toString())) {
            Toast.makeText(this, getString(R.string.weekpass), Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show();
            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_LOGIN);
            yhPacket.setLogin_name(username.getText().toString());
            // The new password goes out as ByteUtil.md5 of the typed text, while the old one is
            // the value held in oldPasswordString rather than what was typed.
            yhPacket.setLogin_password(ByteUtil.md5(password.getText().toString()));
            yhPacket.setLogin_password_old(oldPasswordString);
            ClientHandler.getInstance().client().sendPacket(yhPacket);
        }
    }

}
