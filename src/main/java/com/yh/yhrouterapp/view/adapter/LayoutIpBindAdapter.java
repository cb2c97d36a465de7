/*
 * Adapts a list of Mac2IP entries to rows showing an IP, the entry's name and a bind toggle.
 * getView inflates a row only when no recycled view is given, stores a ViewHolder in its tag, and
 * then writes the current item into that holder. A tap on the toggle sends a MSG_SET_BIND packet
 * through the shared client and records the new state on the item, so redrawn rows keep the chosen
 * state.
 */
package com.yh.yhrouterapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.Mac2IP;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;
import com.yh.yhrouterapp.util.ClientHandler;

import java.util.List;

public class LayoutIpBindAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes made to this list by its owner show once the
     * adapter is told its data changed.
     */
    private List<Mac2IP> objects = null;

    public LayoutIpBindAdapter(Context context, List<Mac2IP> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Mac2IP getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Mac2IP object = getItem(position);
        ViewHolder viewHolder = null;

        // A recycled view already carries its holder in the tag; only a new view gets one, and the
        // item passed to it is replaced by initializeViews right after.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_ip_bind, null);
            viewHolder = new ViewHolder(convertView, object);
            convertView.setTag(viewHolder);
        }

        initializeViews(object, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(Mac2IP object, final ViewHolder holder) {
        // recycled views must act on the item they currently show
        holder.item = object;
        holder.tvIp.setText(object.getIp());
        // The view bound to tv_mac shows the entry's name, and that name is also what the bind
        // packet carries.
        holder.tvMac.setText(object.getName());
        if (object.isBinded()) {
            holder.bind.setChecked(true);
        } else {
            holder.bind.setChecked(false);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_ip)
        TextView tvIp;
        @BindView(R.id.tv_mac)
        TextView tvMac;
        @BindView(R.id.bind)
        ToggleButton bind;
        Mac2IP item = null;

        ViewHolder(View view, Mac2IP item) {
            ButterKnife.bind(this, view);
            this.item = item;
        }

        @OnClick(R.id.bind)
        public void onBindClick(View view) {
            // The packet carries the state this click chose, the toggle's: tapping a bound item
            // sends bind 0, and item then becomes unbound, matching the unchecked toggle.
            YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_BIND);
            yhPacket.setMac(item.getMac());
            yhPacket.setIp(item.getIp());
            yhPacket.setBind(bind.isChecked() ? 1 : 0);
            yhPacket.setName(item.getName());
            ClientHandler.getInstance().client().sendPacket(yhPacket);
            item.setBinded(bind.isChecked());
        }
    }
}
