/*
 * Declares an ARouter service contract whose single method hands back a Fragment.
 */
package com.norlebex.base.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMineFragmentProvider extends IProvider {
    /**
     * 创建并返回一个 Fragment 实例
     */
    Fragment getMineFragment();
}
