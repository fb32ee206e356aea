/*
 * An Activity that, once created, passes itself to the GTServiceManager singleton's
 * onActivityCreate so that service manager can act on it.
 */
package com.norlebex.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;

public class ProxyActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}
