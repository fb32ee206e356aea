/* Stand-in for the Baidu content SDK (com.baidu.mobads.nativecpu): landing-page font sizes. */
package com.baidu.mobads.nativecpu;

public enum CpuLpFontSize { SMALL, REGULAR, LARGE, EXTRA_LARGE }
