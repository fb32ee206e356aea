/* Stand-in for the ad network SDK: what every ad has. It loads at once (reporting loaded on the
 * calling thread), knows whether it is ready, and counts its shows. */
package d.b.ads;

import android.content.Context;

public abstract class Ad {
    protected final Context context;
    private final String placementId;
    protected AdListener listener;
    protected boolean ready;
    protected int showCount;

    protected Ad(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getShowCount() {
        return showCount;
    }
}
