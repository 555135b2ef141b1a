package com.dalvetix.carbon.tracker.reward;

/** Build constants of the app. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** The app's server, unless the system property app.server.url names another. */
    public static final String SERVER_URL = "http://127.0.0.1:8080/";
    /** The AppLovin MAX SDK key (the MAX stand-in accepts any). */
    public static final String MAX_SDK_KEY = "max-sdk-key";
}
