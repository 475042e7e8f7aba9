/*
 * Callback through which a wheel view reports the index of a clicked item.
 */
package com.zentaFen.libs.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
