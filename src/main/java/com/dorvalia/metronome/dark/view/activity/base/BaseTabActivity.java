/*
 * Switches tabs over fragments. Each CustomerFrameLayout tab button holds its fragment class and,
 * once the fragment exists, the fragment itself.
 */
package com.dorvalia.metronome.dark.view.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvalia.common.widght.CustomerFrameLayout;

public abstract class BaseTabActivity extends BaseActivity {

    public abstract Context getHostContext();

    public void removeAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        // Commits synchronously and allows state loss, so the fragments are gone when this
        // returns, even after onSaveInstanceState.
        ft.commitNowAllowingStateLoss();
    }

    public CustomerFrameLayout switchTab(CustomerFrameLayout current, CustomerFrameLayout target, int containerId) {
        // Tapping the tab that is already selected changes nothing.
        if (current == target) return target;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            // Hides rather than removes the fragment, so the old tab keeps its state.
            if (current.getmFragment() != null) ft.hide(current.getmFragment());
            current.setSelected(false);
        }
        Fragment fragment = target.getmFragment();
        if (fragment == null) {
            // On the first visit, builds the fragment by class name through the FragmentFactory
            // and caches it on the tab, so later visits only show it.
            fragment = fm.getFragmentFactory().instantiate(getHostContext().getClassLoader(), target.getmClass().getName());
            target.setmFragment(fragment);
            ft.add(containerId, fragment);
        } else {
            ft.show(fragment);
        }
        target.setSelected(true);
        // Commits synchronously so the fragment is attached by the time the caller gets the new
        // current tab back.
        ft.commitNowAllowingStateLoss();
        return target;
    }
}
