/*
 * Alpha-compositing helpers for packed ARGB ints: compositeColors computes the result alpha, then
 * calls blendChannel once per color channel. withAlpha swaps only the top byte of a color.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {

    static {
        new ThreadLocal<>();
    }

    /**
     * The result alpha follows "over" compositing. For example, fgAlpha 128 and bgAlpha 128 give
     * 255 - (127*127)/255 = 255 - 63 = 192. An opaque background always yields 255.
     */
    public static int compositeColors(int foreground, int background) {
        final int bgAlpha = Color.alpha(background);
        final int fgAlpha = Color.alpha(foreground);

        // Calculate the final alpha
        final int a = 0xFF - (((0xFF - fgAlpha) * (0xFF - bgAlpha)) / 0xFF);

        return Color.argb(a,
                //计算颜色
                blendChannel(Color.red(foreground), fgAlpha,
                        Color.red(background), bgAlpha, a),
                blendChannel(Color.green(foreground), fgAlpha,
                        Color.green(background), bgAlpha, a),
                blendChannel(Color.blue(foreground), fgAlpha,
                        Color.blue(background), bgAlpha, a));
    }

    /**
     * Each channel is weighted by its alpha and divided by the combined alpha a. Returning 0 when
     * a is 0 avoids dividing by zero when both inputs are fully transparent.
     */
    public static int blendChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        if (a == 0) return 0;
        return ((0xFF - fgAlpha) * (bg * bgAlpha) + (fg * 0xFF * fgAlpha)) / (a * 0xFF);
    }

    /**
     * For example, withAlpha(0xFF112233, 0x80) gives 0x80112233. An alpha above 127 makes the int
     * negative, which is still a valid ARGB value.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
