/* Stand-in for the guide-overlay library (com.guideview, obfuscated name f): a view shown next to a
 * highlighted target, below it (a) or above it (c_2), offsetDp away. */
package com.guideview;

import android.view.View;

public class f {

    public enum Placement { BELOW, ABOVE }

    private final View view;
    private final int offsetDp;
    private final Placement placement;

    private f(View view, int offsetDp, Placement placement) {
        this.view = view;
        this.offsetDp = offsetDp;
        this.placement = placement;
    }

    /** Placed below the target. */
    public static f a(View view, int offsetDp) {
        return new f(view, offsetDp, Placement.BELOW);
    }

    /** Placed above the target. */
    public static f c_2(View view, int offsetDp) {
        return new f(view, offsetDp, Placement.ABOVE);
    }

    public View getView() {
        return view;
    }

    public int getOffsetDp() {
        return offsetDp;
    }

    public Placement getPlacement() {
        return placement;
    }
}
