/*
 * FrameLayout base for the tab widgets that only stores a target class and a fragment through
 * getters and setters; nothing in this class reads them.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CustomerFrameLayout extends FrameLayout {
    //填充fragment使用的
    public Class<?> targetClass;

    /**
     * Set independently of targetClass, so one does not imply the other.
     */
    public Fragment fragment;

    public Class<?> getmClass() {
        return targetClass;
    }

    public void setmClass(Class<?> mClass) {
        this.targetClass = mClass;
    }

    public Fragment getmFragment() {
        return fragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.fragment = mFragment;
    }

    public CustomerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
