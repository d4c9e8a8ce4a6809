// Stand-in for the WeChat OpenSDK's image object (not served): keeps the image as PNG bytes.
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareImageObject {
    public byte[] imageData;

    public ShareImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
