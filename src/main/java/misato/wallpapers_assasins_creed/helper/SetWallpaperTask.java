/*
 * Sets the device wallpaper off the main thread from either a content URI or an image URL, with a
 * progress dialog shown meanwhile. onPreExecute shows the dialog, doInBackground calls
 * loadAndSetWallpaper, and onPostExecute dismisses it through notifyWallpaperSet. URL images come
 * from MainActivity's bitmap cache when present, otherwise Glide loads them and they are cached.
 * Each path ends in setWallpaper, and failures appear as toasts posted to the main looper.
 */
package misato.wallpapers_assasins_creed.helper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.IOException;

import misato.wallpapers_assasins_creed.activity.MainActivity;

public class SetWallpaperTask extends AsyncTask
{
    private Context context;
    String imageUrl;
    Uri imageUri;
    private Bitmap scaledBitmap;
    SimpleArcDialog progressDialog;
    /**
     * Bound to the main looper so that toasts and the Glide request can be posted from the
     * background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SetWallpaperTask(Context context, String imageUrl , SimpleArcDialog progressDialog)
    {
        this.context = context;
        this.imageUrl = imageUrl;
        this.imageUri = null;
        this.progressDialog = progressDialog;
    }

    /**
     * imageUrl stays null here, so loadAndSetWallpaper takes the URI branch whenever imageUri is
     * non-null.
     */
    public SetWallpaperTask(Context context, Uri imageUri , SimpleArcDialog progressDialog)
    {
        this.context = context;
        this.imageUri = imageUri;
        this.progressDialog = progressDialog;
    }

    protected Void loadAndSetWallpaper()
    {
        // The display metrics set the target size: a 1080x1920 screen gives width 1080 and height
        // 1920 for the scaling in setWallpaper.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;
        // A non-null URI takes priority over the URL; only the URL constructor sets imageUri to
        // null.
        if(imageUri != null)
        {
            try
            {
                setWallpaper(MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri), width, height);
            }
            catch (IOException e)
            {
                // Toasts are made on the main thread, like the rest of the dialog handling.
                mainHandler.post(() -> Toast.makeText(context , "Oops there went something wrong , please try again" , Toast.LENGTH_SHORT).show());
            }
        }
        else
        {
            // The cache is keyed by the URL string, so a hit skips both the network load and the
            // hop to the main thread.
            if(MainActivity.getCachedBitmap(imageUrl) == null)
            {
                    // Glide delivers the bitmap asynchronously, so this method returns before the
                    // wallpaper is set and onPostExecute can report success early.
                    // into() must be called on the main thread, so the request is handed to it.
                    mainHandler.post(() ->
                        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation)
                        {
                            // Caching before setting means a later task for the same URL takes the
                            // direct branch.
                            MainActivity.cacheBitmap(imageUrl , resource);
                            setWallpaper(resource, width, height);
                        }
                    }));
            }
            else
            {
                setWallpaper(MainActivity.getCachedBitmap(imageUrl) , width, height);
            }
        }
        return null;
    }

    private void setWallpaper(Bitmap resource , int width , int height)
    {
        // Scales to the exact screen size without keeping the aspect ratio, so a 2000x2000 image
        // on a 1080x1920 screen is stretched to 1080x1920.
        scaledBitmap =  Bitmap.createScaledBitmap(resource, width, height, true);
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try
        {
            manager.setBitmap(scaledBitmap);
        }
        catch (IOException e)
        {
            mainHandler.post(() -> Toast.makeText(context, "There went something wrong while setting wallpaper. Please try again.", Toast.LENGTH_LONG).show());
        }
    }

    @Override
    protected void onPreExecute()
    {
        // Not cancelable, so it stays up while doInBackground runs and closes only in
        // notifyWallpaperSet.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // Runs on the main thread after doInBackground returns, so it can touch the dialog and the
        // toast directly.
        notifyWallpaperSet();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadAndSetWallpaper();
    }

    protected void notifyWallpaperSet()
    {
        progressDialog.dismiss();
        Toast.makeText(context,"Wallpaper set !" , Toast.LENGTH_SHORT).show();
        // interstitialAd is static state shared with MainActivity, and it is shown only once it
        // has finished loading.
        if (MainActivity.interstitialAd.isLoaded())
        {
            MainActivity.interstitialAd.show();
        }
    }
}
