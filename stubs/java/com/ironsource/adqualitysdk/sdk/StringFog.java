package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the string-hiding helper of the IronSource Ad Quality SDK, which is not served.
 * The first commit's calls pass their hidden text through it; this stand-in decodes nothing and
 * hands the text back as it was given.
 */
public final class StringFog {
    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
