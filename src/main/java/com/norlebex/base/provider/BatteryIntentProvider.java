/*
 * Declares an ARouter service contract: a charging query and a factory that builds an Intent from
 * a Context.
 */
package com.norlebex.base.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BatteryIntentProvider extends IProvider{
    boolean isCharging();
    public  Intent createBatteryIntent(Context context);

}
