/* Stand-in for the ad network SDK: ad error. */
package d.b.ads;

public class AdError {
    public final int code;
    public final String desc;

    public AdError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", desc=" + desc + "}";
    }
}
