/*
 * Declares an ARouter service contract: a charge-monitoring query and a factory that builds an
 * Intent from a Context.
 */
package com.norlebex.base.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChargeIntentProvider extends IProvider{
    boolean isChargeMonitoring();
    public  Intent createChargeIntent(Context context);

}
