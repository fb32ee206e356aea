/* Stand-in for the ad network SDK: listener of the rewarded, interstitial and banner ads of this
 * stand-in (package d.b.ads). Every method is a no-op default, so callers override what they need. */
package d.b.ads;

public interface AdListener {
    default void onLoaded() {
    }

    default void onShown() {
    }

    default void onReward() {
    }

    default void onClosed() {
    }

    default void onClicked() {
    }

    default void onFailed(String message) {
    }
}
