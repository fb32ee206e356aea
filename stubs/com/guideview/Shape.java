/* Stand-in for the guide-overlay library (com.guideview): highlight shape. */
package com.guideview;

public enum Shape { Oval, Rectangle }
