package com.zentaFen.view.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A controller that interprets touch events and transforms an image.
 */
public interface ZoomableController {

  /**
   * Notified with the new matrix whenever the transformation changes.
   */
  interface Listener {
    public void onTransformChanged(Matrix transform);
  }

  /* Sets the view's bounds, in its own coordinates */
  void setViewBounds(RectF viewBounds);

  /* Sets the image's bounds, in its own coordinates */
  void setImageBounds(RectF imageBounds);

  /** Set the listener to notify when the transformation changes */
  public void setListener(Listener listener);
  
  void setEnabled(boolean enabled);
  
  boolean isEnabled();

  /** Get the current transformation based on touch events */
  public Matrix getTransform();
  
  public float getScaleFactor();

  /**
   * The return value reports whether the event was handled, as with Android's View.onTouchEvent.
   */
  public boolean onTouchEvent(MotionEvent event);

}
