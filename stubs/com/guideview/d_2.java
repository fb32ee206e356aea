/* Stand-in for the guide-overlay library (com.guideview, obfuscated name d_2): highlight shape. */
package com.guideview;

public enum d_2 { Oval, Rectangle }
