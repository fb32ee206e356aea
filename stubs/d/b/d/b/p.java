/* Stand-in for the ad network SDK (obfuscated name d.b.d.b.p): ad error. */
package d.b.d.b;

public class p {
    public final int code;
    public final String desc;

    public p(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", desc=" + desc + "}";
    }
}
