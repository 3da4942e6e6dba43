/*
 * Builds the about screen's content. Both constructors store the context and inflater, then call
 * initView. initView inflates the layout, fills in the app name, icon, version with channel code
 * and description, and wires up feedback mail and the privacy and agreement screens. Vibration and
 * sound toggle rows are shown only for certain package names; they store their state in
 * SettingsPrefs and log analytics events. setAppWallVisible and setIcpNumber are meant to be
 * called after construction, since they use views that initView looks up.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

import tools.DeviceInfo;
import tools.MailHelper;

import java.util.HashMap;

import stats.Analytics;
import about.DrawableRes;
import about.LayoutRes;
import about.SettingsPrefs;
import about.StringRes;
import about.ViewIds;

public class IAboutView extends LinearLayout {

    public Context context;
    public RelativeLayout privacyLayout;
    public RelativeLayout agreementLayout;
    public TextView appNameView;
    public ImageView iconView;
    public TextView versionInfoView;
    public TextView descriptionView;
    public ImageView appWallButton;
    public LinearLayout feedbackItem;
    public ImageView soundsSwitch;
    public ImageView vibrationSwitch;
    public PackageManager packageManager;
    public ApplicationInfo appInfo;
    public LayoutInflater inflater;

    public RelativeLayout icpLayout;
    public TextView icpText;
    public RelativeLayout vibrationLayout;
    public RelativeLayout soundsLayout;


    public final void initView() {
        packageManager = context.getPackageManager();
        appInfo = context.getApplicationInfo();

        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        // The tree is added as this view's child only at the end of initView.
        View layout = inflater.inflate(LayoutRes.ABOUT_VIEW, null);
        privacyLayout = layout.findViewById(ViewIds.PRIVACY_LAYOUT);
        agreementLayout = layout.findViewById(ViewIds.AGREEMENT_LAYOUT);
        appNameView = layout.findViewById(ViewIds.APP_NAME);
        iconView = layout.findViewById(ViewIds.ICON);
        descriptionView = layout.findViewById(ViewIds.DESCRIPTION);
        versionInfoView = layout.findViewById(ViewIds.VERSION_INFO);
        feedbackItem = layout.findViewById(ViewIds.FEEDBACK_ITEM);
        appWallButton = layout.findViewById(ViewIds.APP_WALL);
        icpLayout = layout.findViewById(ViewIds.ICP_LAYOUT);
        icpText = layout.findViewById(ViewIds.ICP_TEXT);
        vibrationLayout = layout.findViewById(ViewIds.VIBRATION_LAYOUT);
        vibrationSwitch = layout.findViewById(ViewIds.VIBRATION_SWITCH);
        soundsLayout = layout.findViewById(ViewIds.SOUNDS_LAYOUT);
        soundsSwitch = layout.findViewById(ViewIds.SOUNDS_SWITCH);

        feedbackItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MailHelper.helper.sendEmail(getContext(),"feedback@mail.example",
                        "意见反馈");
            }
        });

        // The vibration row is shown only for these three package names; every other package hides
        // it.
        if (context.getPackageName().equals("com.ibox.calculators")
                || context.getPackageName().equals("com.ibox.calculators.split")
                || context.getPackageName().equals("com.pocket.calculators")) {

            vibrationLayout.setVisibility(VISIBLE);
            // Only the on state sets an image here; when vibration is off, the switch keeps
            // whatever image the layout gives it.
            if (SettingsPrefs.isVibrationOn(context)) {
                vibrationSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_ON));
            }
            vibrationSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap reads the stored state rather than a field, so the switch follows
                    // SettingsPrefs even if it was changed elsewhere.
                    if (SettingsPrefs.isVibrationOn(context)) {
                        Analytics.tracker.logEvent(context.getApplicationContext(), "Vibration_close");
                        SettingsPrefs.setVibrationOn(context, false);
                        vibrationSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_OFF));
                    } else {
                        // Turning vibration on also broadcasts an intent with a custom action;
                        // turning it off sends nothing.
                        Intent intent = new Intent();
                        intent.setAction("CalculatorAction");
                        context.sendBroadcast(intent);
                        Analytics.tracker.logEvent(context.getApplicationContext(), "vibration_open");
                        SettingsPrefs.setVibrationOn(context, true);

                        vibrationSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_ON));
                    }
                }
            });
        } else {
            vibrationLayout.setVisibility(GONE);
        }

        // The sound row uses the same check with one more package name, so a package can show
        // sounds without vibration.
        if (context.getPackageName().equals("com.ibox.calculators")
                || context.getPackageName().equals("com.ibox.calculators.split")
                || context.getPackageName().equals("com.pocket.calculators")
                || context.getPackageName().equals("com.readily.calculators")) {

            soundsLayout.setVisibility(VISIBLE);
            if (SettingsPrefs.isSoundsOn(context)) {
                soundsSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_ON));
            }
            soundsSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingsPrefs.isSoundsOn(context)) {
                        Analytics.tracker.logEvent(context.getApplicationContext(), "sounds_close");
                        SettingsPrefs.setSoundsOn(context, false);
                        soundsSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_OFF));
                    } else {
                        Analytics.tracker.logEvent(context.getApplicationContext(), "sounds_open");
                        SettingsPrefs.setSoundsOn(context, true);
                        soundsSwitch.setImageDrawable(context.getResources().getDrawable(DrawableRes.ICON_ON));
                    }
                }
            });
        } else {
            soundsLayout.setVisibility(GONE);
        }

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AgreementActivity.class));
            }
        });

        // The app name and icon come from this application's own ApplicationInfo, not from fixed
        // text.
        appNameView.setText(packageManager.getApplicationLabel(appInfo));
        // Version name and channel code are joined by two spaces into one line.
        versionInfoView.setText(DeviceInfo.getVersionName(context,context.getPackageName()) +"  "+ DeviceInfo.getChannelCode(context));

        iconView.setBackgroundResource(appInfo.icon);
        descriptionView.setText(StringRes.DESCRIPTION);
        // Added last, so the inflated tree is complete and every listener is set before it joins
        // this layout.
        addView(layout);
    }

    /**
     * Hiding uses GONE, so the button takes no space. The click listener is set either way, but a
     * GONE view receives no clicks.
     */
    public void setAppWallVisible(boolean visible) {
        if (visible) {
            appWallButton.setVisibility(VISIBLE);
        } else {
            appWallButton.setVisibility(GONE);
        }
        appWallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Starts the app wall by class name inside this package. If no such activity
                    // exists, startActivity throws and the catch prints it, and the analytics
                    // event is logged only after a successful start.
                    intent.setClassName(context.getPackageName(), "com.sydo.appwall.AppWallActivity");
                    context.startActivity(intent);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", "setting_banner");
                    Analytics.tracker.logEventWithParams(context, "app_wall_entrance_click", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void setIcpNumber(String num) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so a missing extra
        // hides the ICP row.
        if (!TextUtils.isEmpty(num)) {
            icpText.setText(num);
            icpLayout.setVisibility(VISIBLE);
        } else {
            icpLayout.setVisibility(GONE);
        }
    }

    public IAboutView(Context context) {
        super(context);
        // The inflater and context must be assigned before initView, which uses both immediately.
        inflater = LayoutInflater.from(context);
        this.context = context;
        initView();
    }

    public IAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation-from-XML path; it has the same order requirement as the one-argument
        // constructor.
        inflater = LayoutInflater.from(context);
        this.context = context;
        initView();
    }
}
