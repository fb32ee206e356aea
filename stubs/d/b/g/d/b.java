/* Stand-in for the ad network SDK (obfuscated name d.b.g.d.b): native ad listener. */
package d.b.g.d;

public interface b {
    void onAdLoaded();

    /** Shown. */
    void a(d.b.d.b.b info);

    /** Clicked. */
    void c(d.b.d.b.b info);

    /** Failed. */
    void e(d.b.d.b.p error);

    /** Closed. */
    void f(d.b.d.b.b info);
}
