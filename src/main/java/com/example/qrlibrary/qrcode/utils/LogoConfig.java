/*
 * Builds a new bitmap the size of a QR image and draws the logo, scaled down, over its center.
 * Both overloads work the same way and differ only in the logo's scale: a fixed 3/4 of the QR
 * size, or the ratio width/high. The logo is passed with OPTIONS_RECYCLE_INPUT, so the caller's
 * logo bitmap may be recycled and should not be reused.
 */
package com.example.qrlibrary.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

public class LogoConfig {
    public static Bitmap modifyLogo(Bitmap Bit1, Bitmap Bit2) {

        int QR_WIDTH = Bit1.getWidth();
        int QR_HEIGHT = Bit1.getHeight();

            // extractThumbnail center-crops the logo to 3/4 of each QR dimension, so an 800x800 QR
            // gives a 600x600 logo.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(Bit2, QR_WIDTH * 3 / 4, QR_HEIGHT * 3 / 4, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(Bit1, 0, 0, null);
            // The offset centers the logo, for example (800 - 600) / 2 = 100 on each axis.
            canvas.drawBitmap(thumb, (QR_WIDTH - thumb.getWidth()) / 2, (QR_HEIGHT - thumb.getHeight()) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return bitmap;

    }

    /**
     *
     * @param width logo 与 二维码的比例
     */
    public static Bitmap modifyLogo(Bitmap Bit1, Bitmap Bit2,int   width, int high) {

        int QR_WIDTH = Bit1.getWidth();
        int QR_HEIGHT = Bit1.getHeight();

            // Multiplying before dividing keeps integer precision: width=1 and high=5 on an 800 QR
            // give 160, centered at 320. A high of 0 throws ArithmeticException.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(Bit2, QR_WIDTH*width / high, QR_HEIGHT*width / high, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(Bit1, 0, 0, null);
            canvas.drawBitmap(thumb, (QR_WIDTH - thumb.getWidth()) / 2, (QR_HEIGHT - thumb.getHeight()) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return bitmap;

    }
}
