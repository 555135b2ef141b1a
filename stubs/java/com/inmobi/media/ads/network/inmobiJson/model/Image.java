// Stand-in for the InMobi SDK's native-ad image model (not served here): a type only.
package com.inmobi.media.ads.network.inmobiJson.model;

public class Image {
}
