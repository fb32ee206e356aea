/*
 * Activity base that builds the presenter in onCreate and, when it is not null, registers it as an
 * observer of this activity's lifecycle, then calls initViews so subclasses can use the presenter
 * there.
 */
package com.norlebex.base.ui.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norlebex.base.ui.BaseActivity;

public abstract  class BaseLifecycleActivity<T extends BasePresenter> extends BaseActivity {

    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }

        initViews();
    }

    protected abstract void initViews();

    protected abstract T createPresenter();
}
