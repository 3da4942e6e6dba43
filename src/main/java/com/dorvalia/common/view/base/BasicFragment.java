/*
 * Base fragment that inflates its layout once and keeps it in rootView, and pads an optional title
 * bar below the status bar each time the view is created. It calls initData only the first time a
 * view is created. The navigate helpers all lead into navigateToWithBundle, which starts the
 * target activity, calls afterNavigate, and can finish the host activity.
 */
package com.dorvalia.common.view.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import helper.ActivityUtils;

import app.web.IntentKeys;
import app.web.WebViewIds;

public abstract class BasicFragment extends Fragment {

    public View rootView;
    /**
     * Set after the first onViewCreated and stays true for the life of this fragment instance,
     * even when the view is recreated.
     */
    public boolean viewInitialized;

    /********************************************************************************* <p>
     * about life cycle and basic method
     **************************************************************************************** */
    public View getRootView() {
        return this.rootView;
    }

    public abstract int getLayoutId();

    public abstract void afterNavigate();

    public void onAttachContext(Context context) {
    }

    public abstract void initData();

    public void navigateTo(Class<? extends Activity> activityClass) {
        navigateToAndFinish(activityClass, false);
    }

    public void navigateToAndFinish(Class<? extends Activity> activityClass, boolean isFinish) {
        navigateToWithBundle(activityClass, isFinish, null);
    }

    /**
     * When a bundle is given, it travels as a single extra under IntentKeys.bundleKey rather than
     * being merged into the intent's extras. afterNavigate runs after startActivity but before the
     * host finishes.
     */
    public void navigateToWithBundle(Class<? extends Activity> activityClass, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        if (bundle != null) {
            intent.putExtra(IntentKeys.bundleKey, bundle);
        }
        startActivity(intent);
        afterNavigate();
        if (isFinish) {
            getActivity().finish();
        }
    }

    /********************************************************************************* <p>
     * about life cycle and override method
     **************************************************************************************** */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Lets subclasses react to attachment without overriding onAttach.
        onAttachContext(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same view object, so widget
        // state persists when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        RelativeLayout titleBar = rootView.findViewById(WebViewIds.titleBar);

        if (titleBar != null) {
            titleBar.setPadding(0, ActivityUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs at most once per instance; a later onViewCreated for the cached rootView
        // skips it.
        if (!viewInitialized) {
            initData();
        }
        viewInitialized = true;
    }
}
