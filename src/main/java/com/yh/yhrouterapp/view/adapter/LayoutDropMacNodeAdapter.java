/*
 * Builds one row for each drop-list device, showing its name and MAC, and sends a delete request
 * with that MAC through the shared client when the row's button is pressed. The adapter reads the
 * caller's list on every call, so the rows follow what that list holds when the list view is next
 * refreshed. The click only sends the request; it does not change the list.
 */
package com.yh.yhrouterapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.DropMac;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;

import java.util.List;

/**
 * Rows of the drop list: name, MAC and a button that asks the router (32) to remove the device.
 * It keeps the list it is given, not a copy.
 */
public class LayoutDropMacNodeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<DropMac> objects;

    public LayoutDropMacNodeAdapter(Context context, List<DropMac> objects) {
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // Reads the shared list each time, so the count changes as soon as the caller changes that
        // list.
        return objects.size();
    }

    @Override
    public DropMac getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new row is inflated, with no parent.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_drop_mac_node, null);
        }
        final DropMac object = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(object.getName());
        ((TextView) convertView.findViewById(R.id.tv_mac)).setText(object.getMac());
        Button remove = convertView.findViewById(R.id.remove);
        // The listener is replaced on every bind, so a recycled row's button removes the device it
        // now shows, not the one it showed before.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries only the MAC; the name is not sent.
                YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_DEL_MAC_DROP);
                yhPacket.setDropmac(object.getMac());
                ClientHandler.getInstance().client().sendPacket(yhPacket);
            }
        });
        return convertView;
    }
}
