// Stand-in for the InMobi SDK's native ad type (not served here): a type only.
package com.inmobi.ads;

public class InMobiNative {
}
