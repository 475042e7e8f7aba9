/*
 * Draws a Fresco drawee through the matrix of a DefaultZoomableController and hands its touches to
 * it. A listener on the current drawee controller passes the image and view bounds and turns
 * zooming on once the final image is set, and turns it off when the image is released. Each
 * transform change only invalidates the view, and onDraw applies the matrix.
 */
package com.zentaFen.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * 可缩放的 Fresco DraweeView：图片加载完成后由 ZoomableController 处理触摸并给出变换矩阵。
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private final RectF mImageBounds = new RectF();
    private final RectF mViewBounds = new RectF();

    private ZoomableController mZoomableController;

    /**
     * Typed as Object, so one listener can be added to any AbstractDraweeController whatever its
     * image type.
     */
    private final ControllerListener<Object> mControllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            updateZoomableControllerBounds();
            // Zooming is enabled only here, so touches fall through to the normal view handling
            // until an image is shown.
            mZoomableController.setEnabled(true);
        }

        @Override
        public void onRelease(String id) {
            mZoomableController.setEnabled(false);
        }
    };

    private final ZoomableController.Listener mZoomableListener = new ZoomableController.Listener() {
        @Override
        public void onTransformChanged(Matrix transform) {
            invalidate();
        }
    };

    public ZoomableDraweeView(Context context) {
        super(context);
        mZoomableController = new DefaultZoomableController(context);
        mZoomableController.setListener(mZoomableListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setController(DraweeController controller) {
        DraweeController old = getController();
        // The listener moves from the old controller to the new one, so events of a replaced image
        // do not toggle zooming.
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController<?, Object>) old).removeControllerListener(mControllerListener);
        }
        // Disabling also resets the matrix, so a new image starts unzoomed.
        mZoomableController.setEnabled(false);
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController<?, Object>) controller).addControllerListener(mControllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix applies only to the drawee's own drawing and is undone afterwards.
        int saveCount = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mZoomableController.onTouchEvent(event)) {
            // 双指缩放时和放大后不让 ViewPager 翻页
            if ((event.getPointerCount() > 1 || mZoomableController.getScaleFactor() > 1.0f) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // While disabled the controller returns false, and the view's default touch handling
        // applies.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size changes both the view bounds and where the image sits, so the controller's
        // limits are refreshed on every layout.
        updateZoomableControllerBounds();
    }

    private void updateZoomableControllerBounds() {
        // There is nothing to read before a hierarchy is set.
        if (!hasHierarchy()) {
            return;
        }
        getHierarchy().getActualImageBounds(mImageBounds);
        mViewBounds.set(0, 0, getWidth(), getHeight());
        mZoomableController.setImageBounds(mImageBounds);
        mZoomableController.setViewBounds(mViewBounds);
    }
}
