/*
 * A SurfaceView draws a spinning fan bitmap from its own thread. surfaceCreated starts a thread
 * running run(), which loops while stopped is false: it locks the canvas, clears it, adds speed to
 * currentAngle, rotates the bitmap about its center, scales it to the view, draws, posts, then
 * sleeps 10 ms. surfaceDestroyed and hiding set stopped so the loop exits. Showing the view again
 * joins the old thread and starts a new one. The fields stopped, speed and fanBitmap are written
 * on the UI thread and read by the draw thread.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import unnamed.AppUtils;
import unnamed.DrawableIds;

public class EdifierFanView
        extends SurfaceView
        implements SurfaceHolder.Callback,Runnable {

    public Rect destRect;
    public Bitmap fanBitmap;
    public Matrix matrix = new Matrix();
    public float currentAngle;
    public int viewWidth, viewHeight;
    public SurfaceHolder holder;
    /**
     * The draw loop checks this once per frame, so setting it ends the thread after at most one
     * more frame.
     */
    public boolean stopped = false;
    public Thread thread;
    /**
     * Degrees added each frame; with the 10 ms sleep, 3.6 turns the fan at most about one
     * revolution per second, slower once drawing time is counted.
     */
    public float speed;
    public Paint paint;


    public float getPlusAngle() {
        return speed;
    }

    public EdifierFanView(Context context) {
        this(context, null);
    }

    public EdifierFanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierFanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Puts the surface above the window, and the translucent format lets the area cleared each
        // frame show what lies behind it.
        this.setZOrderOnTop(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fanBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.fan_icon);
        Rect srcRect = new Rect(0,0, fanBitmap.getWidth(),fanBitmap.getHeight());
        destRect = new Rect();
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize;
        }
        // A non-exact width falls back to the height, making the view square; if neither spec is
        // exact both stay 0 and the matrix scale becomes 0.
        if (viewWidth == 0) {
            viewWidth = viewHeight;
        }
        destRect.set(0,0, viewWidth, viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppUtils.log("EdifierFanView", "onVisibilityChanged: " + visibility);
        // Hiding stops the draw loop; showing again restarts it if the surface still exists.
        if (visibility != VISIBLE) stopped = true;
        else if (stopped && holder != null && holder.getSurface().isValid()) {
            // Waits for the previous loop to see stopped and return, so two threads never lock the
            // same surface at once; this blocks the UI thread for up to one frame plus the sleep.
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            stopped = false;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        // lockCanvas can return null while the surface is not ready; that frame is skipped but the
        // loop keeps running.
        while (!stopped) {
            if (holder != null) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null && matrix != null && fanBitmap != null && paint != null) {
                    // Clears to transparent so the previous frame's blades do not smear under the
                    // new angle.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    currentAngle += speed;
                    matrix.reset();
                    // The rotation uses bitmap coordinates and the scale is applied after it, so
                    // the fan spins about its own center and then fits the view. For example, a
                    // 200 px bitmap in a 100 px view scales by 0.5.
                    matrix.postRotate(currentAngle, fanBitmap.getWidth() / 2f, fanBitmap.getHeight() / 2f);
                    matrix.postScale(1.0f * viewWidth / fanBitmap.getWidth() * 1.0f, 1.0f * viewHeight / fanBitmap.getHeight() * 1.0f);
                    canvas.drawBitmap(fanBitmap, matrix, paint);
                }
                try {
                    if (canvas != null) {
                        // A locked canvas is always released; unlocking a destroyed
                        // surface throws IllegalArgumentException.
                        holder.unlockCanvasAndPost(canvas);
                    }
                    // The 10 ms pause caps the loop near 100 frames per second and gives the UI
                    // thread time to change speed or stopped.
                    Thread.sleep(10);
                } catch (IllegalArgumentException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setFanBitmapResource(int resId) {
        fanBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AppUtils.log("EdifierFanView", "surfaceCreated: ");
        // Resets the flag so a surface created again after a destroy starts a fresh loop.
        stopped = false;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Does not wait for the thread; the loop exits on its next check, and an unlock on the
        // destroyed surface is caught in run().
        stopped = true;
        AppUtils.log("EdifierFanView", "surfaceDestroyed: ");
    }
}
