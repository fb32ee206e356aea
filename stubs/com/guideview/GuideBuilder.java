/* Stand-in for the guide-overlay library (com.guideview): guide builder. */
package com.guideview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    private final Activity activity;
    private final List<View> targets = new ArrayList<>();
    private final List<Component> components = new ArrayList<>();
    private Shape shape = Shape.Rectangle;
    private boolean closeOnTouch;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Adds a target with its component; a null target is skipped. */
    public GuideBuilder addTarget(View target, Component component) {
        if (target != null) {
            targets.add(target);
            components.add(component);
        }
        return this;
    }

    /** Sets the highlight shape. */
    public GuideBuilder setShape(Shape shape) {
        this.shape = shape;
        return this;
    }

    /** Makes the overlay close on any tap. */
    public GuideBuilder closeOnTouch() {
        this.closeOnTouch = true;
        return this;
    }

    /** Creates the guide. */
    public Guide create() {
        return new Guide(activity, targets, components, shape, closeOnTouch);
    }
}
