// Stand-in for the Vungle SDK (not served here): called members only; nothing is loaded or shown.
package com.vungle.ads;

public interface BaseAdListener {
}
