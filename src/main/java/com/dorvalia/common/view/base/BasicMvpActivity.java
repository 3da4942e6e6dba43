/*
 * Adds presenter and view factory hooks to BasicActivity and gives onExit an empty default.
 */
package com.dorvalia.common.view.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import mvp.BasePresenter;
import mvp.BaseView;

public abstract class BasicMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends BasicActivity {

    @Override
    public void onExit() {
    }

    /********************************************************************************* <p>
     * about life cycle : live cycle
     **************************************************************************************** */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both factories run before super.onCreate, so they finish before BasicActivity inflates
        // the layout and calls init. This class does not keep what they return, so a subclass that
        // needs the presenter or view must hold it itself.
        createPresenter();
        createView();
        super.onCreate(savedInstanceState);
    }

    /********************************************************************************* <p>
     * about life cycle : live cycle
     **************************************************************************************** */

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /********************************************************************************* <p>
     * about presenter and view method
     **************************************************************************************** */

    public abstract P createPresenter();

    public abstract V createView();

}
