/*
 * Robolectric tests that launch MainActivity with a given data URI, press its button and check the
 * result. pressAndWaitForWallpaper drives each wallpaper test: it idles the main looper until
 * WallpaperManager holds a system bitmap and the latest dialog has closed, then checks the size
 * and the toast. The link tests cover two cases: a download from a local HTTP server, which must
 * end up in MainActivity's cache, and a link whose bitmap is put in that cache beforehand.
 */
package misato.wallpapers_assasins_creed;

import static org.junit.Assert.*;
import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import misato.wallpapers_assasins_creed.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity start(String image)
    {
        // A null image gives an intent with no data, which is how the disabled-button case is
        // reached.
        Intent intent = new Intent(Intent.ACTION_VIEW, image == null ? null : Uri.parse(image));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void pressAndWaitForWallpaper(String image) throws Exception
    {
        MainActivity activity = start(image);
        activity.findViewById(R.id.set_wallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        Bitmap wallpaper = null;
        // At most 400 rounds of 25 ms, about 10 seconds; work posted to the main looper runs only
        // when it is idled, so each round idles and then rereads the wallpaper.
        for (int i = 0; i < 400 && (wallpaper == null || dialog.isShowing()); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        }
        // Compared with the display size, not the source, so the 8 by 4 image in the link tests
        // must come out at the screen's full width and height.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
        assertEquals("Wallpaper set !", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startsSquareWithButtonEnabledOnlyForAnImage()
    {
        MainActivity activity = start("file:///a.png");
        View square = (View) activity.findViewById(R.id.preview).getParent();
        assertTrue(square.getWidth() > 0);
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(activity.findViewById(R.id.set_wallpaper).isEnabled());
        assertFalse(start(null).findViewById(R.id.set_wallpaper).isEnabled());
    }

    @Test
    public void setsWallpaperFromLink() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back to build the link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        pressAndWaitForWallpaper(link);
        server.stop(0);
        // Read after the server has stopped, so the 8-pixel width shows the downloaded bitmap was
        // cached.
        assertEquals(8, MainActivity.getCachedBitmap(link).getWidth());
    }

    @Test
    public void setsWallpaperFromCachedLink() throws Exception
    {
        String link = "http://127.0.0.1:9/a.png";
        MainActivity.cacheBitmap(link, Bitmap.createBitmap(8, 4, ARGB_8888));
        pressAndWaitForWallpaper(link);
    }

    @Test
    public void setsWallpaperFromLocalImage() throws Exception
    {
        pressAndWaitForWallpaper("content://media/1");
    }
}
