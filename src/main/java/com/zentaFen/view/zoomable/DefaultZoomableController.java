/*
 * Turns pinch and drag gestures into a matrix that maps the image into the view, keeps the scale
 * between 1 and MAX_SCALE, and pushes the image back so no gap shows. The view supplies the view
 * and image bounds and forwards its touches. Every change to mTransform is followed by
 * limitTranslation and then the listener, which is how the view learns to redraw. Disabling resets
 * the matrix to identity.
 */
package com.zentaFen.view.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放、单指拖动的 ZoomableController：缩放在 1 到 MAX_SCALE 倍之间，图片不会被拖出视图。
 */
public class DefaultZoomableController extends GestureDetector.SimpleOnGestureListener
        implements ZoomableController, ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 3.0f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private Listener mListener;
    private boolean mEnabled;

    private final RectF mViewBounds = new RectF();
    private final RectF mImageBounds = new RectF();
    private final RectF mTransformedBounds = new RectF();
    private final Matrix mTransform = new Matrix();
    /**
     * Scratch array for reading the matrix entries, reused on every call.
     */
    private final float[] mValues = new float[9];

    public DefaultZoomableController(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        mViewBounds.set(viewBounds);
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        mImageBounds.set(imageBounds);
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            mTransform.reset();
            notifyListener();
        }
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public Matrix getTransform() {
        return mTransform;
    }

    @Override
    public float getScaleFactor() {
        mTransform.getValues(mValues);
        // Only uniform scales and translations are applied, so the X scale also stands for Y.
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Pan events are fed in only while no pinch is running, so two fingers do not also drag
        // the image.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // This is always true while the controller is enabled, so the caller keeps receiving the
        // rest of the gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScaleFactor();
        // The detector's factor is relative to the last event, so it is multiplied in, clamped and
        // turned back into a step: at 2.5 with a step of 1.5, the target 3.75 is clamped to 3,
        // which gives a step of 1.2.
        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        mTransform.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
        limitTranslation();
        notifyListener();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // At scale 1 the image is re-centred anyway, so the scroll is not consumed.
        if (getScaleFactor() <= 1.0f) {
            return false;
        }
        // The detector reports the distance as the previous position minus the current one, hence
        // the negation to follow the finger.
        mTransform.postTranslate(-distanceX, -distanceY);
        limitTranslation();
        notifyListener();
        return true;
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白
     */
    private void limitTranslation() {
        mTransform.mapRect(mTransformedBounds, mImageBounds);
        float dx = offset(mTransformedBounds.left, mTransformedBounds.right, mViewBounds.left, mViewBounds.right);
        float dy = offset(mTransformedBounds.top, mTransformedBounds.bottom, mViewBounds.top, mViewBounds.bottom);
        mTransform.postTranslate(dx, dy);
    }

    private static float offset(float imageStart, float imageEnd, float viewStart, float viewEnd) {
        if (imageEnd - imageStart <= viewEnd - viewStart) {
            // Example: for a view from 0 to 1080 and an image from 100 to 500, the centres are 540
            // and 300, so the image moves by 240.
            return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
        }
        if (imageStart > viewStart) {
            // When the image is larger than the view and leaves a gap at the start, moving by
            // viewStart - imageStart closes that gap.
            return viewStart - imageStart;
        }
        if (imageEnd < viewEnd) {
            return viewEnd - imageEnd;
        }
        return 0;
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onTransformChanged(mTransform);
        }
    }
}
