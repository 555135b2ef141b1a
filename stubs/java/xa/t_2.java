// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): an HTTP protocol version; d is HTTP/1.1.
package xa;

public class t_2 {
    public static final t_2 d = new t_2("HTTP", 1, 1);

    public final String a;
    public final int b;
    public final int c;

    public t_2(String name, int major, int minor) { this.a = name; this.b = major; this.c = minor; }
}
