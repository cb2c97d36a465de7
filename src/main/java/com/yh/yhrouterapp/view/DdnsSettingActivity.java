/*
 * Lets the user view and change the router's DDNS settings. onCreate binds the form, sets a client
 * listener, then asks the router for the current settings, and the reply fills the form on the UI
 * thread. The header's right button shows a progress dialog and sends the form through onSubmit.
 * The matching reply hides the dialog and shows a success or failure toast.
 */
package com.yh.yhrouterapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.util.DialogHelper;

public class DdnsSettingActivity extends HeadAppCompatActivity {

    private Switch ddnsSwitch = null;
    private Spinner ddnsServers = null;
    private EditText account = null;
    private EditText key = null;
    private EditText domainName = null;
    private TextView status = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddns_setting);

        setupHead(this);
        setHeaderTitle(R.string.app_ddns_label);
        enableLeftButton(this);

        ddnsSwitch = findViewById(R.id.ddns_switch);
        ddnsServers = findViewById(R.id.ddns_server);
        account = findViewById(R.id.account);
        key = findViewById(R.id.key);
        domainName = findViewById(R.id.domainname);
        status = findViewById(R.id.status);

        // Created once and hidden at once; it is shown on submit and hidden again when the set
        // reply arrives.
        final Dialog progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.hide();

        // Registered before the get request below is sent, so that its reply is handled here.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(final YHPacket yhPacket) {
                switch (yhPacket.getActionNum())
                {
                    case ProtocolConstants.MSG_GET_DDNS:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only an enabled configuration is copied into the form; when
                                // enable is anything other than "1", the switch and fields keep
                                // their layout defaults.
                                boolean isEnable = yhPacket.getEnable().equals("1");

                                if(isEnable) {
                                    ddnsSwitch.setChecked(isEnable);
                                    // getPostion turns the server name into a spinner index.
                                    ddnsServers.setSelection(getPostion(yhPacket.getServer()));
                                    account.setText(yhPacket.getAdmin());
                                    key.setText(yhPacket.getKey());
                                    domainName.setText(yhPacket.getDomainname());
                                    status.setText(yhPacket.getStatus().equals("1") ?
                                            R.string.status_connected : R.string.status_disconnected);
                                }
                            }
                        });
                        break;
                    case ProtocolConstants.MSG_SET_DDNS:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.hide();
                                // Starts as failure; only a result of exactly "OK" changes it to
                                // success.
                                int resource = R.string.failed;
                                if(yhPacket.getActionNum() == ProtocolConstants.MSG_SET_DDNS){
                                    if(yhPacket.getResult().equals("OK"))
                                        resource = R.string.success;
                                    Toast.makeText(getBaseContext(), resource, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_DDNS);

        enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                onSubmit();
            }
        });
    }

    private void onSubmit(){
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_DDNS);

        // The switch is sent as "1" or "0", the same form that is read back from the get reply.
        yhPacket.setEnable(ddnsSwitch.isChecked() ? "1" : "0");
        // The cast requires the spinner's items to be strings.
        yhPacket.setServer((String) ddnsServers.getSelectedItem());
        yhPacket.setAdmin(account.getText().toString());
        yhPacket.setKey(key.getText().toString());
        yhPacket.setDomainname(domainName.getText().toString());

        ClientHandler.getInstance().client().sendPacket(yhPacket);
    }

    private int getPostion(String server){
        // Returns the index of the first entry in ddns_server_set equal to server. If none
        // matches, including a name that differs only in case, the result stays 0 and the first
        // server is selected. For example, a server equal to the third entry gives 2.
        int position = 0;
        String[] servers = getResources().getStringArray(R.array.ddns_server_set);
        for(int i = 0; i != servers.length; ++i){
            if(servers[i].equals(server)){
                position = i;
                break;
            }
        }
        return position;
    }
}
