/*
 * Sets up the about screen with the shared header and a back button, and fills its one text view
 * with the app name and version.
 */
package com.yh.yhrouterapp.view;

import android.os.Bundle;
import android.widget.TextView;

import com.yh.yhrouterapp.BuildConfig;
import com.yh.yhrouterapp.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends HeadAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupHead(this);
        setHeaderTitle(R.string.about);
        enableLeftButton(this);
        TextView text = findViewById(R.id.about_text);
        // about_format takes the app name first and the version name second.
        text.setText(String.format(getString(R.string.about_format), getString(R.string.app_name), BuildConfig.VERSION_NAME));
    }
}
