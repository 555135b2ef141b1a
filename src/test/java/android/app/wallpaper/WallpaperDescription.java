package android.app.wallpaper;

/**
 * Android 16's wallpaper description, which SDK 35 lacks: Robolectric 4.18.1's wallpaper manager
 * shadow names it in its fields and methods, so WallpaperManager can't load on SDK 35 without it.
 */
public final class WallpaperDescription {}
