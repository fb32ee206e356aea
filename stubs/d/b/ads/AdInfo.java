/* Stand-in for the ad network SDK: ad info handed to native ad callbacks. */
package d.b.ads;

public class AdInfo {
    public final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + "}";
    }
}
