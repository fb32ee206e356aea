/* Stand-in for the ad network SDK: native ad listener. */
package d.b.ads;

public interface NativeAdListener {
    void onAdLoaded();

    void onAdShow(AdInfo info);

    void onAdClicked(AdInfo info);

    void onAdFailed(AdError error);

    void onAdClosed(AdInfo info);
}
