package com.norlebex.base_shandian.callback;

/**
 * Called by a result page once it is shown, so the screen that opened it can follow up.
 */
public interface FragmentCallback {
    void onFragmentShown();
}
