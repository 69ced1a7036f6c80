// Stand-in for the XuanImageView library: an ImageView that fits its picture and zooms by pinch and double tap.
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Handles only pinch zoom (capped at 4x), double-tap zoom and one-finger dragging once zoomed in.
 * The XuanImageView library also rotates the picture with a two-finger rotation gesture; this stub
 * has no rotation at all.
 */
public class XuanImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float zoom = 1f;
    private long doubleTapScaleRunnableDelay;

    public XuanImageView(Context context) {
        this(context, null);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                final float x = e.getX(), y = e.getY();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (zoom > 1f) {
                            fit();
                        } else {
                            zoomBy(DOUBLE_TAP_ZOOM, x, y);
                        }
                    }
                }, doubleTapScaleRunnableDelay);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom > 1f) {
                    imageMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    /** Delay in milliseconds before a double tap zooms in or back out. */
    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    private void fit() {
        if (imageMatrix == null) {
            return; // called by ImageView's constructor, before the fields are set
        }
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        zoom = 1f;
        imageMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float fitScale = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight());
            imageMatrix.postScale(fitScale, fitScale);
            imageMatrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2f, (h - d.getIntrinsicHeight() * fitScale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float x, float y) {
        float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (next == 1f) {
            fit();
            return;
        }
        imageMatrix.postScale(next / zoom, next / zoom, x, y);
        zoom = next;
        setImageMatrix(imageMatrix);
    }
}
