package com.zentaFen.autoslideviewpager;

import android.view.View;

/**
 * Supplies the pages and page titles for an auto-sliding view pager.
 */
public interface IAutoSlideViewPagerAdapter {

    /**
     * @param position which image to Instantiate
     */
    View instantiatePageItem(int position);

    /**
     * @return count of images
     */
    int getPageCount();

    CharSequence getCurrentPageTitle(int position);
}
