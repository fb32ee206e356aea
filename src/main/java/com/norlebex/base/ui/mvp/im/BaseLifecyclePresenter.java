package com.norlebex.base.ui.mvp.im;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A presenter that follows the lifecycle of the screen it belongs to.
 */
public interface BaseLifecyclePresenter extends DefaultLifecycleObserver {
}
