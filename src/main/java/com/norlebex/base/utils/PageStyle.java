package com.norlebex.base.utils;

/**
 * How a screen colours its status bar: DEFAULT leaves it, CLEAN makes it the cleaning green.
 */
public enum PageStyle {
    DEFAULT, CLEAN
}
