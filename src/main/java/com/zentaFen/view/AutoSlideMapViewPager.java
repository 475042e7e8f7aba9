/*
 * Lets a caller watch page changes of the auto-sliding pager in real page numbers. The listener
 * set here wraps the inner mViewPager's callbacks and maps each adapter position through
 * getRealPosition. Scroll state changes are passed through unchanged.
 */
package com.zentaFen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zentaFen.autoslideviewpager.AutoSlideViewPageAdapter;
import com.zentaFen.autoslideviewpager.AutoSlideViewPager;

/**
 * 首页订单地图的轮播控件；页面切换回调报告的是真实的页序号（0..页数-1）
 */
public class AutoSlideMapViewPager extends AutoSlideViewPager {

	public AutoSlideMapViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An adapter must already be set, because the current page is reported right away through
	 * getAdapter().
	 */
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Adapter positions are mapped to the real page index before they reach the
				// caller.
				listener.onPageSelected(getAdapter().getRealPosition(position));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(getAdapter().getRealPosition(position), positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
		// 当前已显示的页面也报告一次
		listener.onPageSelected(getAdapter().getRealPosition(mViewPager.getCurrentItem()));
	}

	/**
	 * The inner pager must hold an AutoSlideViewPageAdapter, or this cast throws
	 * ClassCastException.
	 */
	private AutoSlideViewPageAdapter getAdapter() {
		return (AutoSlideViewPageAdapter) mViewPager.getAdapter();
	}

	/**
	 * Same shape as ViewPager's page-change callbacks, but positions arrive already mapped to real
	 * pages.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float offset, int offsetPixels);

		void onPageScrollStateChanged(int state);
	}
}
