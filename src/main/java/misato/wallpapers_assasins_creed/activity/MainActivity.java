/*
 * Shows a preview of the image given as the launching intent's data URI and lets the user set it
 * as wallpaper with a button, which stays disabled when no URI is given. On click it opens a
 * progress dialog and passes the work to SetWallpaperTask: http or https links go as a string, and
 * any other URI goes as a Uri. A static map shared by every instance holds bitmaps keyed by image
 * URL.
 */
package misato.wallpapers_assasins_creed.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.leo.simplearcloader.SimpleArcDialog;
import java.util.HashMap;
import java.util.Map;
import misato.wallpapers_assasins_creed.R;
import misato.wallpapers_assasins_creed.helper.SetWallpaperTask;

public class MainActivity extends Activity
{
    public static InterstitialAd interstitialAd;
    /**
     * Keyed by the exact URL string, so links that differ in any character are separate entries.
     */
    private static final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public static Bitmap getCachedBitmap(String imageUrl)
    {
        return bitmapCache.get(imageUrl);
    }

    public static void cacheBitmap(String imageUrl, Bitmap bitmap)
    {
        bitmapCache.put(imageUrl, bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        setContentView(R.layout.activity_main);
        Uri image = getIntent().getData();
        View button = findViewById(R.id.set_wallpaper);
        // The button is set before the early return, so a launch without data leaves it disabled
        // and never attaches the click handler.
        button.setEnabled(image != null);
        if (image == null)
        {
            return;
        }
        Glide.with(this).load(image).into((ImageView) findViewById(R.id.preview));
        button.setOnClickListener(view -> {
            SimpleArcDialog dialog = new SimpleArcDialog(this);
            if ("http".equals(image.getScheme()) || "https".equals(image.getScheme()))
            {
                new SetWallpaperTask(this, image.toString(), dialog).execute();
            }
            else
            {
                new SetWallpaperTask(this, image, dialog).execute();
            }
        });
    }
}
