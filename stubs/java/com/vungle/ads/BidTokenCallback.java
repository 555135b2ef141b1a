// Stand-in for the Vungle SDK's bid token callback (not served here): a type only.
package com.vungle.ads;

public interface BidTokenCallback {
}
