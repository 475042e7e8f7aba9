/*
 * Supplies a wheel's item count, each item's text by index, and the maximum text length.
 */
package com.zentaFen.libs.wheel;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
