// Host stand-in: Robolectric's WallpaperManager shadow names this API 36 class; android-all 15 lacks it.
package android.app.wallpaper;

public class WallpaperDescription
{
}
