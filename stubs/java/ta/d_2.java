// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a request's data; f holds its attributes.
package ta;

public class d_2 {
    public final c_2 f = new c_2();
}
