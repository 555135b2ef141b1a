// Stand-in for an internal class of the Vungle SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class w_2 {
    public static void a(w_2 presenter, DialogInterface dialog, int which) {}
}
