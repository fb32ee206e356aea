/* Stand-in for the guide-overlay library (com.guideview, obfuscated name b): guide builder. */
package com.guideview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final Activity activity;
    private final List<View> targets = new ArrayList<>();
    private final List<f> components = new ArrayList<>();
    private d_2 shape = d_2.Rectangle;
    private boolean closeOnTouch;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** Adds a target with its component; a null target is skipped. */
    public b e(View target, f component) {
        if (target != null) {
            targets.add(target);
            components.add(component);
        }
        return this;
    }

    /** Sets the highlight shape. */
    public b q(d_2 shape) {
        this.shape = shape;
        return this;
    }

    /** Makes the overlay close on any tap. */
    public b g() {
        this.closeOnTouch = true;
        return this;
    }

    /** Creates the guide. */
    public c a() {
        return new c(activity, targets, components, shape, closeOnTouch);
    }
}
