/*
 * Builds the settings tab as a list of rows, each with a label and an icon, and opens a screen or
 * a confirm dialog when a row is tapped. The parallel names and images arrays fix both the row
 * order and the action of each row. initData turns them into maps for a SimpleAdapter, and a
 * custom ViewBinder sets the icons. onItemClicked maps the tapped position back through names to
 * choose what happens. Reboot and reset only send their packet after the dialog confirms.
 */
package com.yh.yhrouterapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.SystemManagerActivity;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.util.ClientHandler;
import com.yh.yhrouterapp.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsFragment extends HeadFragment {

    private static final String TAG = SettingsFragment.class.getSimpleName() + "++++";
    /**
     * One map per row with the keys "name", "status" and "image", built from the arrays in
     * initData.
     */
    private List<HashMap<String, Object>> settingsItems;
    /**
     * Maps each bound ImageButton to the Integer it was bound with; onClicked only logs this
     * value.
     */
    private Map<ImageButton, Integer> buttonIndexs;
    /**
     * Row order of the list; onItemClicked reads names[position], so reordering this array also
     * changes what each row opens.
     */
    private int[] names = {R.string.network_settings,
            R.string.wireless_settings,
            R.string.dhcp_settings,
            R.string.admin_manager,
            R.string.reboot_route,
            R.string.reset_route,
            R.string.about};
    /**
     * Row icons, matched to names by index, so both arrays must stay the same length.
     */
    private int[] images = {R.mipmap.shangwangshezhi,
            R.mipmap.wuxianshezhi,
            R.mipmap.dhcp,
            R.mipmap.xiugaiguanliyuanmima,
            R.mipmap.zhongqiluyouqi,
            R.mipmap.huifuchuchangshezhi,
            R.mipmap.guanyu
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        final ListView listView = v.findViewById(R.id.listView);
        initData();

        // The "status" key is bound to tv_status, and initData always sets it to an empty string.
        SimpleAdapter simAdapter = new SimpleAdapter(getContext(), settingsItems, R.layout.layout_settings_node, new String[]{"name", "status", "image"}, new int[]{R.id.tv_name, R.id.tv_status, R.id.imageView4});

        simAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object o, String s) {

                Log.d(TAG, "view : " + view.toString());
                boolean rc = true;
                // ImageButton extends ImageView, so it must be tested first or buttons would fall
                // into the icon branch.
                if (view instanceof ImageButton) {
                    ImageButton imageButton = (ImageButton) view;
                    // ListView reuses row views, so a reused button's entry is overwritten with
                    // its new value.
                    buttonIndexs.put(imageButton, (Integer) o);
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClicked(view);
                        }
                    });


                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource((Integer) o);
                } else
                    rc = false;

                return rc;
            }
        });
        listView.setAdapter(simAdapter);
        setupHead(v);
        setTitle(R.string.tab_settings);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onItemClicked(view, i);
            }
        });
        return v;
    }

    private void onClicked(View view) {
        Log.d(TAG, "button index: " + String.valueOf(buttonIndexs.get(view)));
    }

    private void onItemClicked(View view, int position) {
        // Switches on the row's string resource id rather than on its position, so each case keeps
        // working if the array is reordered.
        switch (names[position]) {
            case R.string.admin_manager:
                startActivity(new Intent(getContext(), SystemManagerActivity.class));
                break;
            case R.string.network_settings:
                startActivity(new Intent(getContext(), WanSettingsActivity.class));
                break;
            case R.string.about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.string.wireless_settings:
                startActivity(new Intent(getContext(), NetworkWifiActivity.class));
                break;
            case R.string.dhcp_settings:
                startActivity(new Intent(getContext(), DhcpSettingsActivity.class));
                break;
            case R.string.reboot_route:
                // The packet is sent only from the dialog's confirm listener; closing the dialog
                // sends nothing.
                DialogHelper.createDialog(getContext(), R.string.reboot_route, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "reboot router");
                        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_REBOOT);
                    }
                }).show();
                break;
            case R.string.reset_route:
                DialogHelper.createDialog(getContext(), R.string.reset_route, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "reboot router");
                        ClientHandler.getInstance().client().sendPacket(ProtocolConstants.MSG_RESET);
                    }
                }).show();
                break;
            case R.string.lan_settings:
                DialogHelper.createProgressDialog(getContext()).show();
                break;
        }
    }

    private void initData() {
        settingsItems = new ArrayList<>();
        buttonIndexs = new HashMap<>();

        // Loops up to names.length and indexes images with the same counter, so images needs at
        // least as many entries as names.
        for (int it = 0; it != names.length; ++it) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("name", getString(names[it]));
            item.put("status", "");
            item.put("image", images[it]);
            settingsItems.add(item);
        }
    }
}
