/*
 * Shows a login form prefilled from the "AUTH" preferences, starts the shared ClientHandler
 * connection when created, and registers itself as packet and host-status listener, dropping both
 * in onPause and restoring them in onResume. Host-status callbacks hide the progress dialog, ask
 * the router for its MAC or send a bind packet, and log in by themselves when the activity was
 * started with the "auto" extra and stored credentials. onLogin sends a login packet, preceded by
 * a bind packet on a cloud link that is not yet bound. onReceive saves the credentials and MAC on
 * an "OK" login reply and then opens BeautyActivity.
 */
package com.yh.yhrouterapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ByteUtil;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientImpl;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.HostHandler;
import com.yh.yhrouterapp.util.HostStatusListener;
import com.yh.yhrouterapp.view.BeautyActivity;

public class LoginActivity extends AppCompatActivity implements ClientListener, HostStatusListener {

    private final static String TAG = LoginActivity.class.getSimpleName() + "++++";
    private EditText editTextUsername = null;
    private TextView editTextPassword = null;
    private Button btnLogin = null;
    private String username;
    private String password;
    private ClientImpl client;
    private SharedPreferences sp;
    private boolean isExit = false;
    private boolean hasMAC = false;
    private String mac = null;
    private String cloudHost = null;
    private boolean binded = false;
    private ProgressDialog progressDialog = null;
    private boolean autoLogin = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the default back handling does not close
        // the activity; exit() decides instead.
        boolean retValue = false;// 默认值为false，即默认不执行任何操作
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  // 物理返回键的键值为 KEYCODE_BACK
                exit();
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    /**
     * Needs two back presses: the first sets isExit and shows a hint, and a Handler clears the
     * flag 2000 ms later; a second press inside that window finishes the activity, quits the
     * shared client and ends the process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            ClientHandler.getInstance().client().quit();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        editTextUsername = findViewById(R.id.et_username);
        editTextPassword = findViewById(R.id.et_password);
        Intent intent = getIntent();
        if (intent != null) {
            autoLogin = intent.getBooleanExtra("auto", false);
        }
        // "AUTH" holds username, the password as it was last sent, the authed flag, the confirmed
        // mac and a pending temp_mac.
        sp = getSharedPreferences("AUTH", MODE_PRIVATE);
        if (sp.getBoolean("authed", false)) {
            username = sp.getString("username", null);
            password = sp.getString("password", null);
            editTextUsername.setText(username);
            editTextPassword.setText(password);
        }
        mac = sp.getString("mac", "");
        // A stored MAC means an earlier login succeeded; only then is cloudHost set, so start
        // receives null when no MAC is known.
        if (!mac.isEmpty()) {
            Log.d(TAG, "has mac: " + mac);
            hasMAC = true;
            cloudHost = System.getProperty("cloud.host", "203.0.113.10");
        }
        ClientHandler.getInstance().setContext(getApplicationContext());
        ClientHandler.getInstance().start(new HostHandler().getRequestUri(), cloudHost);
        client = ClientHandler.getInstance().client();
        ClientHandler.getInstance().regirster(this);
        ClientHandler.getInstance().setHostStatusListener(LoginActivity.this);
        // The dialog is created hidden; the connection callbacks hide it again once a link is up.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.connecting));
        progressDialog.setCancelable(false);
        progressDialog.hide();
    }

    /**
     * Also called with a null view by the auto-login paths, so the view argument must not be used.
     */
    public void onLogin(View view) {
        username = editTextUsername.getText().toString();
        password = editTextPassword.getText().toString();
        // the form is filled with the kept md5, which is sent as it is
        if (!password.equals(sp.getString("password", null))) {
            // Any other text, including a retyped plain password, is hashed with ByteUtil.md5
            // before sending.
            password = ByteUtil.md5(password);
        }
        if (!TextUtils.isEmpty(username)) {
            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_LOGIN);
            yhPacket.setUsername(username);
            yhPacket.setPassword(password);
            // On a cloud link the bind packet, carrying the MAC, goes out before the login; binded
            // turns true only on a bind reply that is not "NOK", so the bind is repeated on each
            // login until one arrives.
            if (client.isCloud() && !binded) {
                Log.d(TAG, "unbind,send bind packet");
                sendBindPacket();
            }
            ClientHandler.getInstance().client().sendPacket(yhPacket);
        } else {
            Toast.makeText(this, getString(R.string.empty_user),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        // While another activity is in front, this one neither receives packets nor host-status
        // events.
        ClientHandler.getInstance().unregirster();
        ClientHandler.getInstance().setHostStatusListener(null);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        ClientHandler.getInstance().setHostStatusListener(LoginActivity.this);
        ClientHandler.getInstance().regirster(this);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onReceive(YHPacket yhPacket) {
        // Saves the password exactly as it was sent, so a later onLogin sees it equal to the
        // stored value and does not hash it again.
        if (yhPacket.getActionNum() == ProtocolConstants.MSG_LOGIN && yhPacket.getResult().equals("OK")) {
            sp.edit().putString("username", username).apply();
            sp.edit().putString("password", password).apply();
            sp.edit().putBoolean("authed", true).apply();
            // The MAC read from the router becomes the confirmed mac only here, after a successful
            // login; with no temp_mac the current mac is kept.
            sp.edit().putString("mac", sp.getString("temp_mac", mac)).apply();
            startActivity(new Intent(this, BeautyActivity.class));
            finish();

        } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_MAC) {
            // Held as temp_mac so a MAC from a router whose login fails never replaces the
            // confirmed one.
            sp.edit().putString("temp_mac", yhPacket.getMac()).apply();
        } else if (yhPacket.getActionNum() == ProtocolConstants.MSG_BIND_ROUTE) {// bind packet
            if (yhPacket.getResult().equals("NOK")) {
                binded = false;
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                binded = true;
            }
        } else {//login failed
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginActivity.this, getString(R.string.invalid_auth),
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onTimeout() {
        Log.d(TAG, "onTimeout");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, getString(R.string.cannot_connect),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");
        // Cleared so the next cloud login sends a fresh bind packet first.
        binded = false;
    }

    @Override
    public void onRouteConnected() {
        Log.d(TAG, "onRouteConnected");
        // The MAC is only requested when none is stored; the reply arrives in onReceive as
        // MSG_GET_MAC.
        if (!hasMAC) {
            client.sendPacket(ProtocolConstants.MSG_GET_MAC);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
                // username and password are non-empty only when onCreate loaded them from saved
                // credentials or an earlier onLogin set them.
                if (autoLogin && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    onLogin(null);
                }
            }
        });
    }

    @Override
    public void onCloudConnected() {
        Log.d(TAG, "onCloudConnected");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
                // Auto-login binds first when needed through onLogin; otherwise the bind packet
                // goes out right away so a manual login finds the route already bound.
                if (autoLogin && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
                {
                    onLogin(null);
                } else {
                    sendBindPacket();
                }
            }
        });
    }

    private void sendBindPacket() {
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_BIND_ROUTE);
        // mac is the stored value, or "" when no MAC has been confirmed yet.
        yhPacket.setMac(mac);
        client.sendPacket(yhPacket);
    }
}
