/*
 * Base fragment that sends initData to bindViews. In onCreate it registers with the default
 * EventBus, but only when its class has a public @Subscribe method. It unregisters in onDestroy.
 */
package com.dorvalia.metronome.dark.view.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorvalia.common.view.base.BasicFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BaseFragment extends BasicFragment {

    public abstract void bindViews();

    @Override
    public void initData() {
        bindViews();
    }

    @Override
    public void afterNavigate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register throws for a class with no @Subscribe methods, which is why the check
        // comes first; the isRegistered test prevents registering twice.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final boolean hasSubscriber() {
        // getMethods returns public methods, inherited ones included, so a @Subscribe method on a
        // parent class also counts.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
