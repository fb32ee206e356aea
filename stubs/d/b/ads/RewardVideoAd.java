/* Stand-in for the ad network SDK: rewarded video ad. Loads at once; a show reports shown, reward and
 * closed in that order, all on the calling thread. */
package d.b.ads;

import android.content.Context;

public class RewardVideoAd extends InterstitialAd {
    public RewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void reward(AdListener l) {
        l.onReward();
    }
}
