/* Stand-in for the guide-overlay library (com.guideview): a view shown next to a highlighted
 * target, below or above it, offsetDp away. */
package com.guideview;

import android.view.View;

public class Component {

    public enum Placement { BELOW, ABOVE }

    private final View view;
    private final int offsetDp;
    private final Placement placement;

    private Component(View view, int offsetDp, Placement placement) {
        this.view = view;
        this.offsetDp = offsetDp;
        this.placement = placement;
    }

    /** Placed below the target. */
    public static Component below(View view, int offsetDp) {
        return new Component(view, offsetDp, Placement.BELOW);
    }

    /** Placed above the target. */
    public static Component above(View view, int offsetDp) {
        return new Component(view, offsetDp, Placement.ABOVE);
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
