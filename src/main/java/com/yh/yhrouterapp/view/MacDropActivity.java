/*
 * Shows the router's dropped-MAC list and refreshes it after a delete. ButterKnife binds listView,
 * and the adapter wraps dropMacList. The listener handles two replies: a get reply replaces the
 * list contents on the UI thread. A delete reply toasts the result and, on success, requests the
 * list again so the view matches the router.
 */
package com.yh.yhrouterapp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.DropMac;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.ClientListener;
import com.yh.yhrouterapp.view.adapter.LayoutDropMacNodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MacDropActivity extends HeadAppCompatActivity {
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Backing list of the adapter, mutated only inside UI-thread runnables before
     * notifyDataSetChanged.
     */
    private List<DropMac> dropMacList = new ArrayList<>();
    private BaseAdapter baseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mac_drop);
        // Has to follow setContentView so the @BindView field finds listView in the inflated
        // layout.
        ButterKnife.bind(this);
        setupHead(this);
        setHeaderTitle(R.string.app_drop_mac);
        enableLeftButton(this);
        baseAdapter = new LayoutDropMacNodeAdapter(this, dropMacList);
        listView.setAdapter(baseAdapter);
        ClientHandler.getInstance().client().setClientListener(new ClientListener() {
            @Override
            public void onReceive(YHPacket yhPacket) {
                switch(yhPacket.getActionNum()) {
                    case ProtocolConstants.MSG_DEL_MAC_DROP: {
                        final int id;
                        final boolean success;
                        // Only exactly "OK" counts as success; any other result shows the failure
                        // string and skips the refresh.
                        if (yhPacket.getResult().equals("OK")) {
                            id = R.string.success;
                            success = true;
                        } else {
                            id = R.string.failed;
                            success = false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MacDropActivity.this, id, Toast.LENGTH_LONG).show();
                                if (success) {
                                    // The refresh is sent after the toast, and its reply lands in
                                    // the MSG_GET_MAC_DROP case below.
                                    ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_MAC_DROP);
                                }
                            }
                        });
                    } break;
                    case ProtocolConstants.MSG_GET_MAC_DROP: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing before addAll makes each get reply replace the list
                                // rather than add to it.
                                dropMacList.clear();
                                dropMacList.addAll(yhPacket.getMac_list());
                                baseAdapter.notifyDataSetChanged();
                            }
                        });
                    } break;
                }
            }
        });
        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_MAC_DROP);
    }
}
