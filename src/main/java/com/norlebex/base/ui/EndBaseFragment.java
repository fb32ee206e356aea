package com.norlebex.base.ui;

import com.norlebex.base.ui.mvp.BaseLifecycleFragment;
import com.norlebex.base.ui.mvp.BasePresenter;

/**
 * Adds three abstract hooks that every subclass must implement; this class never calls them
 * itself.
 */
public abstract class EndBaseFragment<P extends BasePresenter> extends BaseLifecycleFragment<P> {

    public abstract void refreshData();

    public abstract void initListeners();

    public abstract void initData();

    /**
     * Told by the result screen when its ad has been shown, closed or failed; it may come more than
     * once for one ad.
     */
    public void onAdComplete() {
    }
}
