/*
 * Declares an ARouter service contract that is started with a Context and torn down through
 * onDestroy.
 */
package com.norlebex.base.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWorkControlProvider extends IProvider {
    /**
     * 启动工作控制
     */
    void startWorkControl(Context context);

    void onDestroy();
}
