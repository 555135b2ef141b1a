// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a received response; f() is its status.
package ua;

public class b_2 {
    private final xa.u_2 status;

    public b_2(xa.u_2 status) { this.status = status; }

    public xa.u_2 f() { return status; }
}
