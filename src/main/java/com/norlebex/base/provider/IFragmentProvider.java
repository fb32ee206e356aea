package com.norlebex.base.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Fragment
 */
public interface IFragmentProvider extends IProvider {
    /**
     * 创建并返回一个 Fragment 实例
     */
    Fragment createFragment();
}
