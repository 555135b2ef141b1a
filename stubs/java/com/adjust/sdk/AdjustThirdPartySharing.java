// Stand-in for an internal class of the Adjust SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.adjust.sdk;

public class AdjustThirdPartySharing {
}
