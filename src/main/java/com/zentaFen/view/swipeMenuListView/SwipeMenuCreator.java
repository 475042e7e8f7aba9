/*
 * Single-method callback interface that is handed a SwipeMenu to work on.
 */
package com.zentaFen.view.swipeMenuListView;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
