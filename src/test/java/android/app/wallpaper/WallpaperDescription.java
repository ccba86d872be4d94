package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures; without it that shadow cannot load on SDK 35.
 */
public final class WallpaperDescription {
}
