// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a GMT timestamp in milliseconds.
package Ea;

public class d_2 {
    public final long a;

    public d_2(long timestamp) { this.a = timestamp; }
}
