/*
 * Shows a titled page whose body is an HTML file bundled in the app's assets. onCreate inflates
 * the layout, sets the title from getPageTitle and loads getPageName from the asset folder, so a
 * subclass changes the page only by overriding those two methods.
 */
package com.zenvivel.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sy.metronome.R;

public class PrivacyPolicyActivity extends Activity {

    public TextView titleView;
    public NoSensorWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        titleView = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.wvPrivacy);
        titleView.setText(getPageTitle());
        webView.loadUrl("file:///android_asset/" + getPageName());
    }

    public String getPageTitle() {
        return "隐私政策";
    }

    public String getPageName() {
        return "privacy.html";
    }
}
