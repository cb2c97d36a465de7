/*
 * Lists the router's connected devices from the shared settingsItems list and opens
 * DeviceInformationActivity for the tapped row. On resume it asks the router for the user list.
 * When notified as an Observer it refreshes the adapter. Both happen only while the fragment is
 * visible to the user.
 */
package com.yh.yhrouterapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.util.ClientHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DevicesFragment extends HeadFragment implements Observer {
    private ListView listView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> settingsItems;
    private List<String> deviceLists;

    private void initData() {
        // The adapter reads this list object directly, so a refresh shows only changes made to
        // this same list.
        settingsItems = RouteInfoHandler.getInstance().getSettingsItems();
        deviceLists = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        setupHead(view);
        setTitle(R.string.tab_device);
        listView = view.findViewById(R.id.listView);

        initData();
        adapter = new SimpleAdapter(getContext(),
                settingsItems, R.layout.layout_devices_node,
                new String[] {"name", "icon", "up", "down"},
                new int[] {R.id.device_name, R.id.device_icon, R.id.up_speed, R.id.down_speed});
        // Each row maps "name", "icon", "up" and "down" to the node's views. This binder handles
        // only the image view.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // The "icon" value must be an Integer drawable id, or the cast throws. Returning
                // false for other views lets SimpleAdapter set their text itself.
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource((Integer) data);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), DeviceInformationActivity.class);
                // DeviceInformationActivity uses this row position as an index into
                // getRouterUsers(), so that list must be in the same order as settingsItems.
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // getUserVisibleHint is false for a page that is not showing, so a hidden fragment sends
        // no request.
        if (getUserVisibleHint()) {
            ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_GET_USER_LIST);
        }
        super.onResume();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (getUserVisibleHint()) {
            adapter.notifyDataSetChanged();
        }
    }
}
