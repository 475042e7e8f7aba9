/*
 * Darkens the image while pressed by applying a translucent black color filter each time the
 * drawable state changes, and clears the filter on release.
 */
package com.zentaFen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * 按下时变暗的 ImageView，用于可点击的图片
 */
public class SelectorImageView extends ImageView {

	public SelectorImageView(Context context) {
		super(context);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// Alpha 80 of 255 is about 31% black; SRC_ATOP tints only pixels the image already
			// draws, so transparent areas stay clear.
			setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
