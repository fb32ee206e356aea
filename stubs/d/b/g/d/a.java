/* Stand-in for the ad network SDK (obfuscated name d.b.g.d.a): native ad. Loads at once and shows a
 * plain placeholder ("AD" with a close "X"); everything runs on the calling thread. */
package d.b.g.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class a {
    private final Context context;
    private final d.b.d.b.b info;
    private final b listener;
    private boolean loaded;
    private boolean shown;

    public a(Context context, String placementId, b listener) {
        this.context = context;
        this.info = new d.b.d.b.b(placementId);
        this.listener = listener;
    }

    /** Loads: reports onAdLoaded at once. */
    public void d() {
        loaded = true;
        shown = false;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Ready: loaded and not yet shown. */
    public boolean c() {
        return loaded && !shown;
    }

    /** Shows the placeholder in the container. */
    public void g(Activity activity, final ViewGroup container) {
        if (!c() || container == null) {
            if (listener != null) {
                listener.e(new d.b.d.b.p(-1, container == null ? "no container" : "not ready"));
            }
            return;
        }
        shown = true;
        Context ctx = activity != null ? activity : context;

        final FrameLayout frame = new FrameLayout(ctx);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(ctx);
        label.setText("AD");
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(ctx);
        close.setText("X");
        frame.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.c(info);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(frame);
                if (listener != null) {
                    listener.f(info);
                }
            }
        });

        container.addView(frame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.a(info);
        }
    }
}
