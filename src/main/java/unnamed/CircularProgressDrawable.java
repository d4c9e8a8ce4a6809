/*
 * Draws an animated circular progress arc, optionally capped by an arrowhead, as an Android
 * drawable. One ValueAnimator repeats 0 to 1 forever, and its listeners feed each fraction to
 * applyProgress, which writes trims and rotation into the shared RingState. draw only reads those
 * fields, so the ring shows whatever state was last written. start either plays a short finishing
 * pass from the arc already showing or resets the ring and runs the full cycle, and stop cancels
 * the animator and zeroes the state. setSize gives the ring density-scaled sizes; without it, draw
 * fits the ring to the bounds.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * Keeps the animator's fraction proportional to elapsed time; applyProgress applies the easing
     * itself.
     */
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Eases how far the head or tail of the arc has moved within each half of a cycle.
     */
    public static final Interpolator END_INTERPOLATOR = new EaseInterpolator();
    /**
     * Default palette of one opaque black, so the blend in updateCurrentColor goes from black to
     * black.
     */
    public static final int[] COLORS = {0xFF000000};
    public Animator animator;
    public final RingState ring;
    /**
     * Canvas rotation in degrees that draw applies about the bounds center; applyProgress sets it
     * from the fraction and groupRotation.
     */
    public float rotation;
    public Resources resources;
    /**
     * Added to the fraction before scaling by 216 degrees in applyProgress; this class only reads
     * it.
     */
    public float groupRotation;
    /**
     * When true, applyProgress runs the closing pass instead of the grow-and-shrink cycle; start
     * sets it when an arc is still visible.
     */
    public boolean finishing;

    /**
     * Mutable drawing state shared by the drawable and its animator listeners. Trims and rotations
     * are fractions of a full turn: startTrim, endTrim and startRotation are the cycle's base, and
     * the current values are what draw renders.
     */
    public static class RingState {
        public final RectF bounds = new RectF();
        public final Paint strokePaint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        public float startTrim = 0.0f;
        public float endTrim = 0.0f;
        public float startRotation = 0.0f;
        public float currentStartTrim = 0.0f;
        public float currentEndTrim = 0.0f;
        public float currentRotation = 0.0f;
        /**
         * Stroke width in pixels, kept equal to strokePaint's width by the constructor and
         * setStrokeParams; draw uses half of it for insets.
         */
        public float strokeWidth = 5.0f;
        /**
         * Ring radius in pixels; zero or less makes draw fit the ring to the bounds instead.
         */
        public float centerRadius;
        /**
         * colorIndex must stay within this array, because setColorIndex indexes it directly.
         */
        public int[] colors;
        public int colorIndex;
        public float arrowScale = 1.0f;
        /**
         * Alpha from 0 to 255, set on the stroke and arrow paints after their color, so it
         * replaces the color's own alpha.
         */
        public int alpha = 255;
        public int currentColor;
        public int arrowWidth;
        public int arrowHeight;
        public Path arrowPath;
        public boolean showArrow;

        /**
         * Gives the arc square caps and an anti-aliased stroke; the background circle paint gets
         * color 0, which is fully transparent.
         */
        public RingState() {
            this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.arrowPaint.setStyle(Paint.Style.FILL);
            this.arrowPaint.setAntiAlias(true);
            this.circlePaint.setColor(0);
        }

        /**
         * Also refreshes currentColor, so reset the color through this method rather than by
         * writing colorIndex; an index outside colors throws ArrayIndexOutOfBoundsException.
         */
        public void setColorIndex(int i) {
            this.colorIndex = i;
            this.currentColor = this.colors[this.colorIndex];
        }

        public void setShowArrow(boolean z) {
            if (this.showArrow == z) {
                return;
            }
            this.showArrow = z;
        }
    }

    public CircularProgressDrawable(Context context) {
        // A null context throws NullPointerException before any state is built.
        if (context == null) {
            throw null;
        }
        this.resources = context.getResources();
        this.ring = new RingState();
        this.ring.colors = COLORS;
        this.ring.setColorIndex(0);
        // Default stroke of 2.5 pixels, not scaled by density until setSize runs.
        this.ring.strokeWidth = 2.5f;
        this.ring.strokePaint.setStrokeWidth(2.5f);
        invalidateSelf();
        // Repeat count -1 is INFINITE and mode 1 is RESTART, so each cycle starts again at 0; both
        // listeners get this drawable and its ring.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.addUpdateListener(new DrawableUpdateListener(this, this.ring));
        ofFloat.setRepeatCount(-1);
        ofFloat.setRepeatMode(1);
        ofFloat.setInterpolator(LINEAR_INTERPOLATOR);
        ofFloat.addListener(new RingAnimatorListener(this, this.ring));
        this.animator = ofFloat;
    }

    /**
     * Turns an animation fraction f from 0 to 1 into trims and rotation on ringState. The closing
     * pass and the normal cycle share no code.
     */
    public void applyProgress(float f, RingState ringState, boolean z) {
        if (this.finishing) {
            updateCurrentColor(f, ringState);
            // For startRotation 0.5 this is floor(0.625) + 1 = 1.0, which is passed with
            // startRotation and f to the interpolate helper.
            float floor = (float) (Math.floor(ringState.startRotation / 0.8f) + 1.0d);
            float startTrim = ringState.startTrim;
            float endTrim = ringState.endTrim;
            // The head moves from startTrim to 0.01 short of endTrim: with startTrim 0.2, endTrim
            // 0.7 and f 0.5, currentStartTrim = (0.69 - 0.2) * 0.5 + 0.2 = 0.445.
            ringState.currentStartTrim = ((endTrim - 0.01f) - startTrim) * f + startTrim;
            ringState.currentEndTrim = endTrim;
            ringState.currentRotation = StringUtils.interpolate(floor, ringState.startRotation, f, ringState.startRotation);
        } else if (f != 1.0f || z) {
            float startRotation = ringState.startRotation;
            float startTrim;
            float endTrim;
            // First half moves the head of the arc, second half pulls the tail after it.
            if (f < 0.5f) {
                startTrim = ringState.startTrim;
                // endTrim = startTrim + 0.01 + 0.79 times the eased value, so the arc is never
                // shorter than 0.01 of a turn; an eased value of 0.5 gives startTrim + 0.405.
                endTrim = (END_INTERPOLATOR.getInterpolation(f / 0.5f) * 0.79f) + 0.01f + startTrim;
            } else {
                endTrim = ringState.startTrim + 0.79f;
                // The end stays at startTrim + 0.79, and the start trails it by 0.01 plus 0.79
                // times one minus the eased value; an eased value of 1 puts the start at startTrim
                // + 0.78.
                startTrim = endTrim - (((1.0f - END_INTERPOLATOR.getInterpolation((f - 0.5f) / 0.5f)) * 0.79f) + 0.01f);
            }
            // The arc advances just under 0.21 of a turn per cycle, and the group rotation is (f +
            // groupRotation) * 216 degrees, so f 0.5 with groupRotation 0 gives 108.
            float newRotation = (0.20999998f * f) + startRotation;
            float newGroupRotation = (f + this.groupRotation) * 216.0f;
            ringState.currentStartTrim = startTrim;
            ringState.currentEndTrim = endTrim;
            ringState.currentRotation = newRotation;
            this.rotation = newGroupRotation;
        }
    }

    /**
     * Multiplies dp values by display density: f is the radius, f2 the stroke width, f3 and f4 the
     * arrow width and height. Arrow sizes are truncated to int, so density 1.5 with an arrow
     * height of 5 gives 7, not 7.5. It also resets the color to index 0.
     */
    public final void setStrokeParams(float f, float f2, float f3, float f4) {
        RingState ringState = this.ring;
        float f5 = this.resources.getDisplayMetrics().density;
        ringState.strokeWidth = f2 * f5;
        ringState.strokePaint.setStrokeWidth(f2 * f5);
        ringState.centerRadius = f5 * f;
        ringState.setColorIndex(0);
        ringState.arrowWidth = (int) (f3 * f5);
        ringState.arrowHeight = (int) (f5 * f4);
    }

    /**
     * Size 0 picks the larger preset (radius 11, stroke 3, arrow 12 by 6 dp); any other value
     * picks the smaller one (7.5, 2.5, 10 by 5).
     */
    public void setSize(int i) {
        if (i == 0) {
            setStrokeParams(11.0f, 3.0f, 12.0f, 6.0f);
        } else {
            setStrokeParams(7.5f, 2.5f, 10.0f, 5.0f);
        }
        invalidateSelf();
    }

    public void updateCurrentColor(float f, RingState ringState) {
        // Over the last quarter of a cycle, blend each ARGB channel toward the next color.
        if (f > 0.75f) {
            // t runs from 0 to 1 over the last quarter; each channel moves by (next - current) *
            // t, truncated toward zero, so f 0.875 gives t 0.5 and a channel going from 0 to 255
            // becomes 127.
            float f2 = (f - 0.75f) / 0.25f;
            int[] iArr = ringState.colors;
            int i = ringState.colorIndex;
            int i2 = iArr[i];
            // The next color wraps to index 0 after the last entry; with a one-color palette it is
            // the same color, so nothing visible changes.
            int i3 = iArr[(i + 1) % iArr.length];
            int i4 = (i2 >> 24) & 255;
            int i5 = (i2 >> 16) & 255;
            int i6 = (i2 >> 8) & 255;
            int i7 = i2 & 255;
            ringState.currentColor = ((i4 + ((int) (f2 * (((i3 >> 24) & 255) - i4)))) << 24) | ((i5 + ((int) (f2 * (((i3 >> 16) & 255) - i5)))) << 16) | ((i6 + ((int) (f2 * (((i3 >> 8) & 255) - i6)))) << 8) | (i7 + ((int) (f2 * ((i3 & 255) - i7))));
            return;
        }
        ringState.currentColor = ringState.colors[ringState.colorIndex];
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        RingState ringState = this.ring;
        RectF rectF = ringState.bounds;
        float f = ringState.centerRadius;
        // The rectangle's half-size is centerRadius plus half the stroke; the stroke is centered
        // on that edge, so its inner edge lies at centerRadius.
        float f2 = (ringState.strokeWidth / 2.0f) + f;
        if (f <= 0.0f) {
            // With no radius set, the ring fits the smaller side minus half of whichever is
            // larger, the scaled arrow or the stroke; 100 by 80 bounds, stroke 5 and no arrow give
            // 40 - 2.5 = 37.5.
            f2 = (Math.min(bounds.width(), bounds.height()) / 2.0f) - Math.max((ringState.arrowWidth * ringState.arrowScale) / 2.0f, ringState.strokeWidth / 2.0f);
        }
        rectF.set(bounds.centerX() - f2, bounds.centerY() - f2, bounds.centerX() + f2, bounds.centerY() + f2);
        RingState ringState2 = this.ring;
        // (start + rotation) * 360 is the start angle and the end angle minus that is the sweep;
        // start 0.1, end 0.35 and rotation 0 give 36 degrees sweeping 90.
        float f3 = (ringState2.currentStartTrim + ringState2.currentRotation) * 360.0f;
        float f4 = ((ringState2.currentEndTrim + ringState2.currentRotation) * 360.0f) - f3;
        ringState2.strokePaint.setColor(ringState2.currentColor);
        ringState2.strokePaint.setAlpha(ringState2.alpha);
        float f5 = ringState2.strokeWidth / 2.0f;
        // Inset by half the stroke for the background circle, then grow back so the arc uses the
        // full rectangle.
        rectF.inset(f5, f5);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, ringState2.circlePaint);
        float f6 = -f5;
        rectF.inset(f6, f6);
        canvas.drawArc(rectF, f3, f4, false, ringState2.strokePaint);
        if (ringState2.showArrow) {
            Path path = ringState2.arrowPath;
            if (path == null) {
                // The path is built once with even-odd fill and reset on later frames, so it is
                // reused across draws.
                ringState2.arrowPath = new Path();
                ringState2.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                path.reset();
            }
            float min = Math.min(rectF.width(), rectF.height()) / 2.0f;
            float f7 = (ringState2.arrowWidth * ringState2.arrowScale) / 2.0f;
            ringState2.arrowPath.moveTo(0.0f, 0.0f);
            ringState2.arrowPath.lineTo((ringState2.arrowWidth * ringState2.arrowScale), 0.0f);
            ringState2.arrowPath.lineTo((ringState2.arrowWidth * ringState2.arrowScale) / 2.0f, ringState2.arrowHeight * ringState2.arrowScale);
            // The triangle's apex points down; the offset centers it on the ring's rightmost point
            // at 0 degrees, half a stroke below center, and the rotation below carries it to the
            // arc's end.
            ringState2.arrowPath.offset((rectF.centerX() + min) - f7, rectF.centerY() + (ringState2.strokeWidth / 2.0f));
            ringState2.arrowPath.close();
            ringState2.arrowPaint.setColor(ringState2.currentColor);
            ringState2.arrowPaint.setAlpha(ringState2.alpha);
            canvas.save();
            // f3 + f4 is the arc's end angle, so the arrow tracks the moving end of the sweep.
            canvas.rotate(f3 + f4, rectF.centerX(), rectF.centerY());
            canvas.drawPath(ringState2.arrowPath, ringState2.arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return this.ring.alpha;
    }

    @Override
    public void setAlpha(int i) {
        this.ring.alpha = i;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.ring.strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public void start() {
        // Cancels the animator, then keeps the current arc as the new base. If an arc is still
        // showing, it plays the 666 ms closing pass from there; otherwise it resets to color 0 and
        // zero trims and runs the 1332 ms cycle.
        this.animator.cancel();
        this.ring.startTrim = this.ring.currentStartTrim;
        this.ring.endTrim = this.ring.currentEndTrim;
        this.ring.startRotation = this.ring.currentRotation;
        if (this.ring.endTrim != this.ring.startTrim) {
            this.finishing = true;
            this.animator.setDuration(666);
            this.animator.start();
            return;
        }
        this.ring.setColorIndex(0);
        this.ring.startTrim = 0.0f;
        this.ring.endTrim = 0.0f;
        this.ring.startRotation = 0.0f;
        this.ring.currentStartTrim = 0.0f;
        this.ring.currentEndTrim = 0.0f;
        this.ring.currentRotation = 0.0f;
        this.animator.setDuration(1332);
        this.animator.start();
    }

    @Override
    public void stop() {
        // Unlike start, this also zeroes the canvas rotation and hides the arrow, then invalidates
        // so the empty ring is drawn.
        this.animator.cancel();
        this.rotation = 0.0f;
        this.ring.setShowArrow(false);
        this.ring.setColorIndex(0);
        this.ring.startTrim = 0.0f;
        this.ring.endTrim = 0.0f;
        this.ring.startRotation = 0.0f;
        this.ring.currentStartTrim = 0.0f;
        this.ring.currentEndTrim = 0.0f;
        this.ring.currentRotation = 0.0f;
        invalidateSelf();
    }
}
