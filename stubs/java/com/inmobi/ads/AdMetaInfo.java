// Stand-in for the InMobi SDK's ad metadata type (not served here): a type only.
package com.inmobi.ads;

public class AdMetaInfo {
}
