/*
 * Extends WebView so each constructor, after the superclass one, tries by reflection to switch off
 * device sensors on the view and geolocation on its settings. Every reflective step has its own
 * catch, so a missing method leaves that setting unchanged and the view usable.
 */
package com.zenvivel.dtcommon.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * WebView: block sensors & geolocation APIs
 */
public class NoSensorWebView extends WebView {
    public NoSensorWebView(final Context context) {
        super(context);
        this.applyPrivacyRestrictions();
    }

    /**
     * The sensor method is looked up on the runtime class's direct superclass, which is WebView
     * for a plain instance; geolocation is still tried when the sensor step fails.
     */
    public final void disableSensors() {
        try {
            final Class<?> superclass = this.getClass().getSuperclass();
            try {
                final Method sensorsMethod = superclass.getDeclaredMethod("setDeviceSensorsEnabled", boolean.class);
                sensorsMethod.setAccessible(true);
                sensorsMethod.invoke(this, false);
            } catch (final Exception ignored) {
            }

            try {
                final Method geolocationMethod = WebSettings.class.getDeclaredMethod("setGeolocationEnabled", boolean.class);
                geolocationMethod.setAccessible(true);
                geolocationMethod.invoke(getSettings(), false);
            } catch (final Exception ignored) {
            }

        } catch (final Exception ignored) {
        }
    }

    public final void applyPrivacyRestrictions() {
        try {
            this.disableSensors();
        } catch (final Exception ignored) {
        }

    }

    /**
     * Exceptions from the superclass resume are discarded rather than reaching the caller.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (final Exception ignored) {
        }

    }

    /**
     * Constructors used for layout inflation apply the same restrictions.
     */
    public NoSensorWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.applyPrivacyRestrictions();
    }

    public NoSensorWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyPrivacyRestrictions();
    }
}
