package com.norlebex.base.ui.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlebex.base.ui.BaseFragment;

public abstract class BaseLifecycleFragment<T extends BasePresenter> extends BaseFragment {

    protected T presenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every onViewCreated, so each view recreation creates a new presenter; it
        // follows the view's lifecycle, so the old one is destroyed with its view. It is ready
        // before initViews(view).
        presenter = createPresenter();
        if (presenter != null) {
            getViewLifecycleOwner().getLifecycle().addObserver(presenter);
        }

        initViews(view);
    }

    protected abstract void initViews(View view);

    protected abstract T createPresenter();
}
