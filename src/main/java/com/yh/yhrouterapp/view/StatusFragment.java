/*
 * Shows the router's up and down speeds, guest SSID and connection state, and opens the Wi-Fi or
 * guest network screen when its section is tapped. onCreateView fills the views once from the
 * RouteInfoHandler singleton. As an Observer, update reloads the same values each time it is
 * notified. Updates are skipped while getUserVisibleHint reports the fragment as not visible to
 * the user.
 */
package com.yh.yhrouterapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.bean.RouteInfoHandler;
import com.yh.yhrouterapp.util.ClientHandler;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class StatusFragment extends Fragment implements Observer {

    private static final String TAG = StatusFragment.class.getSimpleName() + "++++";
    private TextView upSpeed, downSpeed;
    private View personalLayout, guestLayout;
    private ImageView connect_status;
    private boolean isShowed = false;
    private Handler handler = null;
    private Timer timer;
    private TimerTask timerTask;

    private TextView guestSsid = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_status, container, false);
        upSpeed = v.findViewById(R.id.up_speed);
        downSpeed = v.findViewById(R.id.down_speed);
        upSpeed.setText(RouteInfoHandler.getInstance().getUpSpeed());
        downSpeed.setText(RouteInfoHandler.getInstance().getDownSpeed());
        personalLayout = v.findViewById(R.id.personal_network_layout);
        guestLayout = v.findViewById(R.id.guest_network_layout);
        guestSsid = v.findViewById(R.id.guest_ssid);
        // The initial values come from whatever RouteInfoHandler holds at the time the view is
        // inflated, so they may be empty until the first update.
        guestSsid.setText(RouteInfoHandler.getInstance().getGuestSSID());
        connect_status = v.findViewById(R.id.connect_status);
        LinearLayout layout5gTag = v.findViewById(R.id.layout_5g_tag);
        // The 5G tag is only made visible here, never hidden, so single-band routers keep its
        // visibility from the layout.
        if (ClientHandler.getInstance().isSupportMulti()) {
            layout5gTag.setVisibility(View.VISIBLE);
        }
        handler = new Handler();

        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NetworkWifiActivity.class));
            }
        });
        guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), GuestNetworkActivity.class));
            }
        });
        return v;
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume,visible: " + getUserVisibleHint());
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "DestoryView");
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Skipped while hidden, so a hidden tab keeps its old values until the next notify after
        // it becomes visible.
        if (getUserVisibleHint()) {
            upSpeed.setText(RouteInfoHandler.getInstance().getUpSpeed());
            downSpeed.setText(RouteInfoHandler.getInstance().getDownSpeed());
            guestSsid.setText(RouteInfoHandler.getInstance().getGuestSSID());
            int resId = R.mipmap.yilianjie;
            // The icon defaults to the connected image and is switched to the disconnected one
            // only when isNetworkStatus is false.
            if (!RouteInfoHandler.getInstance().isNetworkStatus())
                resId = R.mipmap.weilianjie;
            connect_status.setImageResource(resId);
        }
    }
}
