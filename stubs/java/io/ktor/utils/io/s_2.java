// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): holds the empty body channel.
package io.ktor.utils.io;

public class s_2 {
    public static final t_2 b = new t_2();
}
