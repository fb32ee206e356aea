/* Stand-in for the ad network SDK: banner ad. Loads at once; show() puts a plain grey "AD" placeholder,
 * 50dp high, into the container. Everything runs on the calling thread. */
package d.b.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd extends Ad {
    private final ViewGroup container;
    private TextView placeholder;

    public BannerAd(Context context, String placementId, ViewGroup container) {
        super(context, placementId);
        this.container = container;
    }

    /** Adds the placeholder to the container (once) and reports shown; the container's visibility is the app's. */
    public void show() {
        if (container == null) {
            if (listener != null) {
                listener.onFailed("no container");
            }
            return;
        }
        if (placeholder == null || placeholder.getParent() != container) {
            Context ctx = context != null ? context : container.getContext();
            placeholder = new TextView(ctx);
            placeholder.setText("AD");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.GRAY);
            placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClicked();
                    }
                }
            });
            int height = (int) (50 * ctx.getResources().getDisplayMetrics().density + 0.5f);
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        showCount++;
        if (listener != null) {
            listener.onShown();
        }
    }

    /** Removes the placeholder and forgets the listener. */
    public void destroy() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
        super.destroy();
    }
}
