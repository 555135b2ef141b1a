// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a type only.
package Aa;

public class c_2 {
}
