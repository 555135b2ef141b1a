// Stand-in for the Vungle SDK's file-backed preferences (not served here), under the name the first commit calls: no-op.
package com.vungle.ads.internal.persistence;

public class FilePreferences {
    public static void a(FilePreferences self, java.util.HashMap values) {}
}
