/*
 * Shows the devices the router reports as its users, in a list of IP, MAC and name rows. onCreate
 * binds an empty list to a SimpleAdapter, registers with ClientHandler and requests
 * MSG_GET_USER_LIST. Each user-list reply replaces routerUsers, and the rows are rebuilt from it
 * on the UI thread.
 */
package com.yh.yhrouterapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.RouterUser;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserListActivity extends AppCompatActivity implements ClientListener {

    private static final String TAG = UserListActivity.class.getSimpleName() + "++++";
    /**
     * Starts empty and is replaced only by a MSG_GET_USER_LIST reply, so other packets redraw
     * whatever list was last received.
     */
    private ArrayList<RouterUser> routerUsers = new ArrayList<>();
    private ListView listView;
    private List<HashMap<String, Object>> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        listView = findViewById(R.id.router_user_list);
        listData = new ArrayList<HashMap<String, Object>>();
        SimpleAdapter adapter = new SimpleAdapter(this, listData, R.layout.layout_router_user, new String[]{"ip", "mac", "name"}, new int[]{R.id.tv_ip, R.id.tv_mac, R.id.tv_name});
        listView.setAdapter(adapter);

        ClientHandler.getInstance().regirster(this);
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_USER_LIST);
    }

    @Override
    public void onReceive(YHPacket yhPacket) {
        Log.d(TAG, "onReceive packet: " + yhPacket.getActionNum());
        if (yhPacket.getActionNum() == ProtocolConstants.MSG_GET_USER_LIST) {
            routerUsers = yhPacket.getList();
        }

        // Runs for every packet, not only the user list. It rebuilds listData from scratch and
        // binds a fresh adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listData.clear();
                for (RouterUser user : routerUsers) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ip", user.getIp());
                    map.put("mac", user.getMac());
                    // A name of exactly "--" is shown as R.string.invalid_username instead.
                    map.put("name", user.getName().equals("--") ? getString(R.string.invalid_username) : user.getName());
                    map.put("status", user.getStatus());
                    listData.add(map);
                }

                SimpleAdapter adapter = new SimpleAdapter(UserListActivity.this, listData, R.layout.layout_router_user, new String[]{"ip", "mac", "name"}, new int[]{R.id.tv_ip, R.id.tv_mac, R.id.tv_name});
                listView.setAdapter(adapter);
            }
        });


    }

}
