package com.norlebex.base_shandian.provider;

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
}
