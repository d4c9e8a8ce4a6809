/*
 * Fetches an image with the shared OkHttpClient on UpdateChecker's executor, decodes it into a
 * Bitmap and posts it to the main thread; loadImage forwards to load unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/** Loads a picture from a URL into an ImageView: fetched off the UI thread, set on it. */
public class ImageLoader {

    public static void load(ImageView view, Context context, String url) {
        UpdateChecker.executor.execute(() -> {
            // try-with-resources closes the response, and with it the body stream, once decoding
            // is done.
            try (Response response = HttpClientHolder.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                InputStream in = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, such as an error page; the
                // view then keeps its current image.
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                AppUtils.log("ImageLoader", "load failed: " + url + " " + e.getMessage());
            }
        });
    }

    public static void loadImage(ImageView view, Context context, String url) {
        load(view, context, url);
    }
}
