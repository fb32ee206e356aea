/* Stand-in for the ad network SDK (obfuscated name d.b.d.b.b): ad info handed to native ad callbacks. */
package d.b.d.b;

public class b {
    public final String placementId;

    public b(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + "}";
    }
}
