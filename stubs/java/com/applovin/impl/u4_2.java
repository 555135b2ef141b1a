// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import java.util.concurrent.Executor;

public class u4_2 {
    public static void a(u4_2 self, Executor executor, b_2 listener) {}

    public interface b_2 {
    }
}
