/*
 * Declares an ARouter service contract that returns an Android Service instance.
 */
package com.norlebex.base.provider;

import android.app.Service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IServiceProvider extends IProvider {
    /**
     * 返回一个 Service 实例
     */
    Service getService();
}
