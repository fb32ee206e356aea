/* Stand-in for the ad network SDK: native ad. Loads at once and shows a
 * plain placeholder ("AD" with a close "X"); everything runs on the calling thread. */
package d.b.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A second show without a new load fails with "not ready", because show sets shown and only load
 * clears it; a null container fails too, and both failures reach onAdFailed with code -1.
 */
public class NativeAd {
    private final Context context;
    private final AdInfo info;
    private final NativeAdListener listener;
    private boolean loaded;
    private boolean shown;

    public NativeAd(Context context, String placementId, NativeAdListener listener) {
        this.context = context;
        this.info = new AdInfo(placementId);
        this.listener = listener;
    }

    /** Loads: reports onAdLoaded at once. */
    public void load() {
        loaded = true;
        shown = false;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Ready: loaded and not yet shown. */
    public boolean isReady() {
        return loaded && !shown;
    }

    /** Shows the placeholder in the container. */
    public void show(Activity activity, final ViewGroup container) {
        if (!isReady() || container == null) {
            if (listener != null) {
                listener.onAdFailed(new AdError(-1, container == null ? "no container" : "not ready"));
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
                    listener.onAdClicked(info);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(frame);
                if (listener != null) {
                    listener.onAdClosed(info);
                }
            }
        });

        container.addView(frame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onAdShow(info);
        }
    }
}
