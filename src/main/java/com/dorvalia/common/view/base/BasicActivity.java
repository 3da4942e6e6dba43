/*
 * Base activity that fixes the startup order for its subclasses. onCreate sets a transparent
 * status bar, pan-style soft input, the layout from getLayoutId, and a keyboard watcher whose
 * events go to onKeyboardHeightChanged and onKeyboardHidden; it then calls init and finally
 * initCommonViews. initCommonViews wires whichever of the shared back button, title, title bar and
 * right title exist in that layout. closeActivity finishes the activity and then calls onExit,
 * which subclasses implement.
 */
package com.dorvalia.common.view.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import helper.ActivityUtils;
import helper.SoftKeyboardHelper;

import app.web.WebViewIds;

public abstract class BasicActivity extends AppCompatActivity {

    public SoftKeyboardHelper keyboardHelper;

    /********************************************************************************* <p>
     * about life cycle and basic method
     **************************************************************************************** */

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only uiMode from the override and takes every other setting from the base
        // resources, so values such as fontScale in the override are replaced by the base ones.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    /**
     * The back button in initCommonViews calls this. onExit runs right after finish() is
     * requested, not after the activity is destroyed.
     */
    public void closeActivity() {
        finish();
        onExit();
    }

    public abstract void onExit();

    /********************************************************************************* <p>
     * view init
     **************************************************************************************** */

    public abstract int getLayoutId();

    public abstract void init();

    public void setupTitleView(TextView rightTitleView) {

    }

    public String getTitleText() {
        return null;
    }

    /**
     * Each view is optional, and a layout without one of these ids skips that step. This runs
     * after init, so getTitleText and setupTitleView can depend on state set there.
     */
    public final void initCommonViews() {
        ImageView backButton = findViewById(WebViewIds.backButton);
        TextView titleTextView = findViewById(WebViewIds.titleText);
        RelativeLayout titleBar = findViewById(WebViewIds.titleBar);
        TextView rightTitleView = findViewById(WebViewIds.rightTitle);

        if (backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        if (titleTextView != null) {
            titleTextView.setText(getTitleText());
        }
        if (titleBar != null) {
            // Pushes the title bar content below the status bar, which onCreate made transparent
            // with the content laid out behind it.
            titleBar.setPadding(0, ActivityUtils.getStatusBarHeight(this), 0, 0);
        }
        if (rightTitleView != null)
            setupTitleView(rightTitleView);
    }

    public void onKeyboardHidden() {
    }

    public void onKeyboardHeightChanged(int height) {
    }

    /**
     * @param isDark true lays the content out behind a transparent status bar,
     *               false shows a white status bar
     */
    public void setLightStatusBar(boolean isDark) {
        if (isDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            ActivityUtils.setTransparentStatusBar(this);
        } else {
            ActivityUtils.setStatusBarColor(this, Color.WHITE, 0);
            ActivityUtils.setLightStatusBar(this);
        }
    }

    /********************************************************************************* <p>
     * about life cycle and override method : live cycle
     **************************************************************************************** */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView and before init, so a subclass that calls
        // setLightStatusBar(false) in init overrides this default.
        setLightStatusBar(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());

        // Watches the root content view. It is created before init so subclasses can already use
        // keyboardHelper there.
        keyboardHelper = new SoftKeyboardHelper(getWindow().getDecorView().findViewById(android.R.id.content));
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                BasicActivity.this.onKeyboardHeightChanged(height);
            }

            @Override
            public void onKeyboardHidden() {
                BasicActivity.this.onKeyboardHidden();
            }
        });

        // When the activity is relaunched from the launcher onto a task that already has
        // activities below it, this copy finishes at once and returns before init and
        // initCommonViews, leaving the existing task in front.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        init();
        initCommonViews();
    }

}
