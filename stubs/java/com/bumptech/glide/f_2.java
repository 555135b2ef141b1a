// Stand-in for a bundled library's merged runnable (not served here), under the obfuscated name TaskRunnable kind 3 posts: no-op.
package com.bumptech.glide;

public class f_2 implements Runnable {
    public f_2(String value, int kind) {
    }

    @Override
    public void run() {
    }
}
