package com.norlebex.base_shandian.ui;

import com.norlebex.base_shandian.ui.mvp.BaseLifecycleFragment;
import com.norlebex.base_shandian.ui.mvp.BasePresenter;

/**
 * Adds three abstract hooks that every subclass must implement; this class never calls them
 * itself.
 */
public abstract class EndBaseFragment<P extends BasePresenter> extends BaseLifecycleFragment<P> {

    public abstract void refreshData();

    public abstract void initListeners();

    public abstract void initData();
}
