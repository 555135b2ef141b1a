// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a response body channel, a type only.
package io.ktor.utils.io;

public class t_2 {
}
