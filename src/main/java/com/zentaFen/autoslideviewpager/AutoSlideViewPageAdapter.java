/*
 * Base adapter for an endlessly cycling ViewPager. With more than one real page, it reports
 * MAX_INDEX virtual pages and maps each virtual position to a real page with position %
 * getPageCount(). Subclasses supply the page count, the page views and the titles through the
 * real-position methods. A new view is created for each virtual position and added to the
 * container, and destroyItem removes it again.
 */
package com.zentaFen.autoslideviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的 PagerAdapter：页数多于一页时给 ViewPager 一个很大的虚拟页数，
 * 虚拟位置按 position % getPageCount() 对应到真实的页
 */
public abstract class AutoSlideViewPageAdapter extends PagerAdapter implements IAutoSlideViewPagerAdapter {

	/** 虚拟页数 */
	public static final int MAX_INDEX = 65535;

	@Override
	public int getCount() {
		int count = getPageCount();
		// Zero or one page is shown as is, with no cycling; two or more pages get the full virtual
		// range.
		return count > 1 ? MAX_INDEX : count;
	}

	/** 虚拟位置对应的真实位置 */
	public int getRealPosition(int position) {
		int count = getPageCount();
		// With 3 pages, virtual position 32767 maps to 32767 % 3 = 1. With no pages the result is
		// 0, to avoid dividing by zero.
		return count == 0 ? 0 : position % count;
	}

	/** 轮播开始的位置：虚拟页数中间、对应第一页的位置 */
	public int getStartPosition() {
		int count = getPageCount();
		// With 3 pages: 65535 / 2 = 32767, and 32767 % 3 = 1, so the start is 32766, which maps to
		// page 0. With 4 pages the start is 32764. Starting mid-range leaves room to swipe both
		// ways.
		return count > 1 ? MAX_INDEX / 2 - (MAX_INDEX / 2) % count : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = instantiatePageItem(getRealPosition(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getCurrentPageTitle(getRealPosition(position));
	}
}
