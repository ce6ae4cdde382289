/*
 * Keeps one Matrix as the image transform. fit rebuilds it whenever the image or the view size
 * changes, and zoom and drag then change it in place; both end in keepInView, which clamps the
 * result. Every touch goes to a scale detector for pinches and to a gesture detector for double
 * taps and drags. mScale holds the zoom relative to the fitted image and is what bounds zoom.
 * canScrollHorizontally measures the mapped image rectangle, so an enclosing pager can tell
 * whether to take a swipe.
 */
package ru.velrofen.tools.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView fitting its image to the view, zoomed by pinch or double tap (1x..4x) and panned by
 * dragging; the image never leaves a gap at an edge it overhangs.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image: 1 after fit, at most MAX_SCALE.
     */
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/mScale brings the scale back to 1; for example, mScale
                // 3 gives factor 1/3. Otherwise the image zooms to 2.5x around the tap.
                zoom(mScale > 1f ? 1f / mScale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While a pinch runs, drags are ignored, so the two gestures do not move the
                // matrix at the same time.
                if (mScaleDetector.isInProgress())
                    return false;
                // dx and dy are the distance scrolled since the last event and are positive when
                // the finger moves left or up, hence they are negated.
                mMatrix.postTranslate(-dx, -dy);
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    /**
     * True while the zoomed image can still move that way, so the pager swipes only at an edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = imageRect();
        // The one-pixel margin keeps float rounding after clamping from reporting room to scroll
        // when the image already sits at its edge.
        return direction > 0 ? r.right > getWidth() + 1 : r.left < -1;
    }

    /**
     * Shows the whole image centred at scale 1.
     */
    private void fit() {
        Drawable d = getDrawable();
        // Before layout the width is 0, and a drawable without an intrinsic size cannot be mapped;
        // onSizeChanged and the setters call fit again later.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return;
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float x, float y) {
        // Clamps the resulting scale and then derives the factor actually applied. For example,
        // mScale 3.5 and factor 1.5 ask for 5.25, which is capped at 4, so the matrix is scaled
        // only by 4 / 3.5, about 1.14.
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = scale / mScale;
        mScale = scale;
        mMatrix.postScale(factor, factor, x, y);
        keepInView();
    }

    private void keepInView() {
        RectF r = imageRect();
        // The shifts come from the rectangle after the latest scale or move, so each change is
        // corrected in the same pass.
        mMatrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Centres a side smaller than the view, otherwise closes a gap at either end.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size)
            return (size - end - start) / 2;
        // A gap at the start is closed by moving left by its width, and a gap at the end by moving
        // right.
        if (start > 0)
            return -start;
        if (end < size)
            return size - end;
        return 0;
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        // Without a drawable the rectangle is empty at the origin, so canScrollHorizontally
        // returns false.
        RectF r = (d == null) ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        return r;
    }
}
