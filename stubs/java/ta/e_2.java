// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a holder of the response-adapter attribute key a.
package ta;

public class e_2 {
    public static final Object a = new Object();
}
