// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package com.inmobi.media;

public class xn {
}
