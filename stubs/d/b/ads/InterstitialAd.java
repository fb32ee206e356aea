/* Stand-in for the ad network SDK: interstitial ad. Loads at once; a show reports shown and closed in
 * that order (a rewarded ad reports its reward between them), all on the calling thread. */
package d.b.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show(Activity activity) {
        AdListener l = listener;
        if (!ready) {
            if (l != null) {
                l.onFailed("not ready");
            }
            return;
        }
        ready = false;
        showCount++;
        if (l != null) {
            l.onShown();
            reward(l);
            l.onClosed();
        }
    }

    /** What comes between shown and closed: nothing for an interstitial. */
    protected void reward(AdListener l) {
    }
}
