package com.norlebex.base.provider;

/**
 * 锁屏接口
 */
public interface ScreenLockProvider extends IIntentProvider {
    /**
     * 检查锁屏功能是否启用
     */
    boolean isScreenLockEnabled();

    /**
     * 设置锁屏功能启用状态
     */
    void setScreenLockEnabled(boolean enabled);

    /**
     * Queried separately from isScreenLockEnabled, which reports the stored setting; the Intent
     * comes from the inherited createIntent.
     */
    boolean isLocked();

    boolean isScreenLockRunning();

    /**
     * Tells the provider whether the screen has just turned on.
     */
    void setScreenOn(boolean screenOn);

    /**
     * Opens the lock view unless it already shows; true when it was opened.
     */
    boolean showScreenLockView();
}
