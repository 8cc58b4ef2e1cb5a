package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so
 * WallpaperManager cannot load on SDK 35 unless the class is on the test class path. Nothing
 * here uses it.
 */
public final class WallpaperDescription
{
}
