/*
 * Shows the manual binding layout with no header setup or other logic; IpMacBinderActivity's
 * onManual opens it.
 */
package com.yh.yhrouterapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yh.yhrouterapp.R;

public class ManualBindActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_bind);
    }
}
