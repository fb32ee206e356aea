package com.norlebex.base.utils;

/**
 * The kind of result page, which picks the configured ad list.
 */
public final class ResultType {
    public static final int CLEAN = 1;
    public static final int WECHAT = 2;
    public static final int COOL = 3;
    public static final int VIRUS = 4;
    public static final int NOTIFICATION = 5;
    public static final int SPEED = 6;
    public static final int BATTERY = 7;

    private ResultType() {
    }
}
