package com.norlebex.base.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Intent
 */
public interface IIntentProvider extends IProvider {
    /**
     * 创建并返回一个 Intent 实例
     */
    Intent createIntent(Context context);
}
