package com.norlebex.base_shandian.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.norlebex.base_shandian.ui.BaseFragment;

public interface IWebNewsProvider extends IProvider {
    Fragment createWebNewsFragment();

    /**
     * Same page as createWebNewsFragment, but typed as BaseFragment so callers can reach its base
     * hooks.
     */
    BaseFragment getWebNewsFragment();
}
