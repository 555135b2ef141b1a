/*
 * Opens a URL in a browser app and remembers which package it launched, so later calls target the
 * same one. getDefaultBrowser picks a package by querying PackageManager, falling back to
 * getBrowserList and an installed-package check. openB runs that choice on every call, caches the
 * chosen package in the browserPackage field of the instance returned by getInstance, and falls
 * back first through a fixed list of browser packages and then to a VIEW intent with no package
 * set.
 */
package com.android.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrowserUtils {
    /**
     * Created lazily by getInstance and shared by every caller, so the cached browserPackage in it
     * is shared as well.
     */
    private static BrowserUtils sInstance;

    /**
     * Empty means no browser has been chosen yet; openB sets it after a successful launch and
     * resets it to empty when a launch throws.
     */
    private String browserPackage = "";

    /**
     * Lists the package of every activity that can open a browsable https VIEW intent. MATCH_ALL
     * includes activities that are not marked as defaults. A package appears once per matching
     * activity, so duplicates are possible.
     */
    private static List<String> getBrowserList(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com"));
        intent.addCategory("android.intent.category.BROWSABLE");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        List<String> packageNames = new ArrayList<>();
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();

        while(iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            // Skip the system resolver/chooser
            if(!"android".equals(resolveInfo.activityInfo.packageName)) {
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        }
        return packageNames;
    }


    /**
     * Returns the first package that resolves a browsable http VIEW intent under
     * MATCH_DEFAULT_ONLY. If none resolves, it falls back to the full browser list, preferring
     * com.android.chrome when present. It returns an empty string only when nothing resolves and
     * Chrome is not installed.
     */
    private static String getDefaultBrowser(Context context) {
        String browser = "";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        intent.addCategory("android.intent.category.BROWSABLE");
        java.util.List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Only the first match is used; the activity name read below does not affect the result.
        if(!resolveInfos.isEmpty()) {
            ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;
            browser = activityInfo.packageName;
            String activityName = activityInfo.name;
            return browser;
        } else {
            List<String> browserList = getBrowserList(context);
            if(!browserList.isEmpty()) {
                if(browserList.contains("com.android.chrome")) {
                    browser = "com.android.chrome";
                } else {
                    browser = browserList.get(0);
                }

                return browser;
            } else {
                // Last resort: Chrome counts even when it did not show up in either query, as long
                // as PackageManager knows the package.
                browser = isAppInstalled(context, "com.android.chrome")?"com.android.chrome":"";
                return browser;
            }
        }
    }

    /**
     * Synchronized so two threads calling this at the same moment cannot create two instances with
     * separate caches.
     */
    public static synchronized BrowserUtils getInstance() {
        if(sInstance == null) {
            sInstance = new BrowserUtils();
        }

        return sInstance;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception is
     * the only signal used here.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true when some activity was started, whether pinned to a package or not, and false
     * only when even the plain fallback intent throws.
     */
    public boolean openB(Context context, String url) {
        Uri uri = Uri.parse(url);

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setData(uri);
            // Computed on every call, even when a browser is already cached and the result goes
            // unused.
            String defaultBrowser = getDefaultBrowser(context);
            // Three paths: no cached browser and no default, which tries the candidates; no cached
            // browser but a default, which pins to the default; or a cached browser, which is
            // reused.
            if(this.browserPackage.isEmpty()) {
                if(defaultBrowser.isEmpty()) {
                    // Tried in this order. The first package whose startActivity does not throw is
                    // cached, so later calls skip this loop.
                    String[] candidates = new String[]{"com.android.chrome", "com.sec.android.app.sbrowser", "org.mozilla.firefox", "com.android.browser", "com.huawei.browser", "com.miui.browser", "com.coloros.browser", "com.vivo.browser", "com.microsoft.emmx", "com.opera.browser"};
                    int count = candidates.length;

                    for(int index = 0; index < count; ++index) {
                        String candidate = candidates[index];
                        intent.setPackage(candidate);

                        try {
                            context.startActivity(intent);
                            // Reached only after startActivity returned normally for this
                            // candidate.
                            this.browserPackage = candidate;
                            return true;
                        } catch (Exception e) {
                            // Not installed or not launchable; try the next one
                        }
                    }

                    // No candidate started, so the package is cleared and the system picks the
                    // handler. If this launch throws, the outer catch retries once more.
                    this.browserPackage = "";
                    intent.setPackage(null);
                    context.startActivity(intent);
                } else {
                    intent.setPackage(defaultBrowser);
                    this.browserPackage = defaultBrowser;
                    context.startActivity(intent);
                }
            } else {
                // A cached package that has since been uninstalled makes startActivity throw,
                // which the outer catch handles by clearing the cache.
                intent.setPackage(this.browserPackage);
                context.startActivity(intent);
            }

            return true;
        } catch (Throwable e) {
            // Clearing the cache means the next call picks a browser from scratch instead of
            // failing on the same package again.
            this.browserPackage = "";

            try {
                // Built fresh, without setPackage, so the system chooses the handler for the URI.
                Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                fallbackIntent.addFlags(268435456);
                fallbackIntent.setData(uri);
                context.startActivity(fallbackIntent);
                return true;
            } catch (Throwable e1) {
                return false;
            }
        }
    }

}
