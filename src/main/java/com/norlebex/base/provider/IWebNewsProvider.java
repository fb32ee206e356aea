/*
 * Declares an ARouter service contract with two Fragment accessors, one typed as the shared
 * BaseFragment.
 */
package com.norlebex.base.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.norlebex.base.ui.BaseFragment;

public interface IWebNewsProvider extends IProvider {
    Fragment createWebNewsFragment();

    BaseFragment getWebNewsFragment();
}
