/*
 * About screen activity. onCreate sets the layout and reads two optional values from the launch
 * intent: whether to show the banner and an ICP number. It then builds an IAboutView into the
 * container and passes both values to it. Configuration changes also go through the getResources
 * override below.
 */
package com.pelverix.body;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import about.LayoutRes;
import about.ViewIds;

public class AboutActivity extends Activity {

    public LinearLayout container;
    public IAboutView aboutView;
    public TextView titleView;
    public ImageView closeButton;
    public String icpNumber;
    public boolean showBanner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ABOUT_ACTIVITY);
        // Must run before initViews, which hands showBanner and icpNumber to the view.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle b = intent.getBundleExtra("extraData");
            if (null != b) {
                // Missing from the bundle means false, which hides the app wall button.
                showBanner = b.getBoolean("isShowBanner", false);
            }

            // Left null when the extra is absent; setIcpNumber then hides the ICP row.
            if (intent.hasExtra("icpnum")) {
                icpNumber = intent.getStringExtra("icpnum");
            }
        }
    }

    public final void initViews() {
        container = findViewById(ViewIds.CONTAINER);
        titleView = findViewById(ViewIds.TITLE);

        aboutView = new IAboutView(this);
        container.addView(aboutView);

        closeButton = findViewById(ViewIds.CLOSE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing just finishes this activity; no result is set.
                finish();
            }
        });

        aboutView.setAppWallVisible(showBanner);
        aboutView.setIcpNumber(icpNumber);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // The call matters only for its side effect: the override below updates the
            // configuration, and the returned object is discarded.
            getResources();

        }
        super.onConfigurationChanged(newConfig);
    }

    // Resets the font scale to the default so the layout ignores the system text size
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config;
        // Runs on every call while fontScale differs from 1; once the update applies, later calls
        // skip it.
        if (res.getConfiguration().fontScale != 1) {
            config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
