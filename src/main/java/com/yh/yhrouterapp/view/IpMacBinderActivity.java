/*
 * Lists IP–MAC bindings read from the router together with other known devices that have no
 * binding. onCreate sets up the header and back button, binds the adapter to mac2IPList, replaces
 * the shared client's listener, then requests the binding list. The get reply copies the router's
 * bindings and appends each router user whose MAC is absent and whose status is not "0". It then
 * adds these rows on the UI thread. The set reply toasts success or failure, and onManual opens
 * ManualBindActivity.
 */
package com.yh.yhrouterapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.Mac2IP;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.bean.RouterUser;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.view.adapter.LayoutIpBindAdapter;

import java.util.ArrayList;
import java.util.List;

public class IpMacBinderActivity extends HeadAppCompatActivity  {
    private ListView listView;
    /**
     * Backing list of the adapter; it is changed only on the UI thread and followed by
     * notifyDataSetChanged.
     */
    List<Mac2IP> mac2IPList;
    private BaseAdapter baseAdapter;



    private void initMacList() {
    }

    public void onManual(View view) {
        startActivity(new Intent(this, ManualBindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_mac_binder);
        listView = findViewById(R.id.listView);
        mac2IPList = new ArrayList<Mac2IP>();
        initMacList();
        setupHead(this);
        setHeaderTitle(R.string.app_ipbd_label);
        enableLeftButton(this);
        baseAdapter = new LayoutIpBindAdapter(this, mac2IPList);
        listView.setAdapter(baseAdapter);
        // Replaces any listener the shared client held, and is installed before the get request is
        // sent so its reply arrives here.
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                switch (yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_GET_BIND: {
                        List<Mac2IP> list = yhPacket.getBind_list();
                        // A new ArrayList, so appending devices leaves the packet's own list,
                        // which is still used for the MAC check, unchanged.
                        final List<Mac2IP> rows = new ArrayList<>(list);
                        List<RouterUser> userList = RouteInfoHandler.getInstance().getRouterUsers();
                        //add other devices
                        for(RouterUser user: userList) {
                            // A user counts as bound if any binding's MAC equals theirs by exact,
                            // case-sensitive string equality.
                            boolean exists = false;
                            for (Mac2IP bind: list) {
                                if (bind.getMac().equals(user.getMac())) {
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                // Users with status "0" are skipped. For example, an unbound user
                                // with status "1" becomes a row built from their name, MAC and IP.
                                if (!user.getStatus().equals("0")) {
                                    Mac2IP guest = new Mac2IP(user.getName(), user.getMac(), user.getIp());
                                    rows.add(guest);
                                }
                            }
                        }
                        // The rows are added on the UI thread, together with the adapter refresh.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mac2IPList.addAll(rows);
                                baseAdapter.notifyDataSetChanged();
                            }
                        });
                    } break;
                    // The reply to 41 shows success or failed from its result.
                    case ProtocolConstants.MSG_SET_BIND: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result of exactly "OK" shows the success string; any other
                                // result shows the failure string.
                                Toast.makeText(IpMacBinderActivity.this, yhPacket.getResult().equals("OK") ? R.string.success : R.string.failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    } break;
                }
            }
        });
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_BIND);
    }
}
