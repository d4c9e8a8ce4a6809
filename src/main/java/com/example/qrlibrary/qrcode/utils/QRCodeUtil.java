/*
 * Turns text into a QR code bitmap with ZXing, and can also put a logo in its center through
 * LogoConfig. CreateTwoDCode encodes the content at 800x800 and turns each module of the matrix
 * into an opaque black or white pixel of an ARGB_8888 bitmap. It returns null when encoding fails.
 * The createWithLogo overloads first generate the plain code and then pass it and the logo to the
 * matching LogoConfig.modifyLogo overload.
 */
package com.example.qrlibrary.qrcode.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 生成二维码
 */
public class QRCodeUtil {
    public static final String TAG = "com.example.qrlibrary.qrcode.utils.QRCodeUtil";


    /**
     * 生成二维码
     *
     * @param content 生成二维码的网址
     */
    public static Bitmap CreateTwoDCode(String content) {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        BitMatrix matrix = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //内容所使用字符集编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 2);    //设置空白边框的宽度

            // The bitmap's dimensions come from the returned matrix rather than being assumed to
            // be 800, so the pixel array and the bitmap always match the encoder's output.
            matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, 800, 800, hints); // 要转换的地址
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            // Pixels are stored row by row at index y * width + x. A set module becomes opaque
            // black (0xff000000) and a clear one opaque white (0xffffffff).
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals width because each row in the array is exactly one bitmap row with
            // no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // This point is reached only after a WriterException, so callers must handle a null
        // result.
        return null;
    }

    /**
     * 生成二维码,带有口字图标
     *
     * @param content 生成二维码的网址
     * @param Logo    二维码的中间图标
     */
    public static Bitmap createWithLogo(String content, Bitmap Logo) {
        // The logo goes through ThumbnailUtils with the recycle option, so the Logo passed in may
        // no longer be usable after this call.
        Bitmap qrCode = QRCodeUtil.CreateTwoDCode(content);
        Bitmap bitmap = LogoConfig.modifyLogo(qrCode, Logo);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }
    /**
     * @param width logo 与 二维码的比例
     */
    public static Bitmap createWithLogo(String content, Bitmap Logo, int width, int high) {
        Bitmap qrCode = QRCodeUtil.CreateTwoDCode(content);
        // width and high are passed on unchanged, and the logo's side becomes the QR side
        // multiplied by width / high.
        Bitmap bitmap = LogoConfig.modifyLogo(qrCode, Logo,width,high);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }
}
