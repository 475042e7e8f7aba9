/*
 * Holds the look of one menu button: a background drawable, an icon resource id and a width in
 * pixels. SwipeMenuListView reads these when it builds a row's menu.
 */
package com.zentaFen.view.swipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项
 */
public class SwipeMenuItem {
    private Context context;
    private Drawable background;
    private int width;
    /**
     * Zero means no icon, and the button is then built without an image.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }


    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * @param width 像素
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
