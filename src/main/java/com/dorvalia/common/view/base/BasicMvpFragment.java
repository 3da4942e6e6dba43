/*
 * Adds presenter and view factory hooks to BasicFragment.
 */
package com.dorvalia.common.view.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import mvp.BasePresenter;
import mvp.BaseView;

public abstract class BasicMvpFragment<P extends BasePresenter<V>, V extends BaseView> extends BasicFragment {

    /********************************************************************************* <p>
     * about life cycle : live cycle
     **************************************************************************************** */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factories run after super.onCreate and before onCreateView, so they finish before
        // the layout is inflated and initData runs. Unlike BasicMvpActivity, the base lifecycle
        // call comes first here, and the results are not stored by this class.
        createPresenter();
        createView();
    }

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
