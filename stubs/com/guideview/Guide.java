/* Stand-in for the guide-overlay library (com.guideview): a translucent overlay
 * on the activity's decor view that outlines each target, shows its component next to it and calls
 * back on tap. */
package com.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private static final int DIM_COLOR = 0xB3000000;

    private final Activity activity;
    private final List<View> targets;
    private final List<Component> components;
    private final Shape shape;
    private final boolean closeOnTouch;
    private Runnable onTap;
    private FrameLayout overlay;

    Guide(Activity activity, List<View> targets, List<Component> components, Shape shape, boolean closeOnTouch) {
        this.activity = activity;
        this.targets = new ArrayList<>(targets);
        this.components = new ArrayList<>(components);
        this.shape = shape;
        this.closeOnTouch = closeOnTouch;
    }

    /** Sets the tap callback. */
    public Guide onTap(Runnable onTap) {
        this.onTap = onTap;
        return this;
    }

    /** Shows the overlay over the activity's decor view. */
    public void show() {
        if (isShowing() || activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;

        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM_COLOR);
        int[] decorLoc = new int[2];
        decor.getLocationInWindow(decorLoc);

        for (int i = 0; i < targets.size(); i++) {
            View target = targets.get(i);
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            int left = loc[0] - decorLoc[0];
            int top = loc[1] - decorLoc[1];

            // Outline of the target in the chosen shape.
            GradientDrawable outline = new GradientDrawable();
            outline.setShape(shape == Shape.Oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            outline.setStroke(Math.max(1, (int) (2 * density)), Color.WHITE);
            View highlight = new View(activity);
            highlight.setBackground(outline);
            FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
            hlp.leftMargin = left;
            hlp.topMargin = top;
            layer.addView(highlight, hlp);

            Component component = components.get(i);
            if (component == null || component.getView() == null) {
                continue;
            }
            View view = component.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int offsetPx = (int) (component.getOffsetDp() * density + 0.5f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left;
            if (component.getPlacement() == Component.Placement.ABOVE) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                lp.topMargin = Math.max(0, top - view.getMeasuredHeight() - offsetPx);
            } else {
                lp.topMargin = top + target.getHeight() + offsetPx;
            }
            layer.addView(view, lp);
        }

        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnTouch) {
                    dismiss();
                }
                if (onTap != null) {
                    onTap.run();
                }
            }
        });
        overlay = layer;
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    /** Removes the overlay. */
    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
