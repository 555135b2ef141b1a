// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

import kotlinx.coroutines.Job;

public class Aa_2 {
    public static void a(Aa_2 owner, String tag, Job job, Throwable error) {}
}
