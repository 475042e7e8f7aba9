/*
 * Fills the activity's pager and download-button fields from the views in source when
 * ButterKnife.bind runs; a missing or mistyped view fails with the quoted field name.
 */
package com.zentaFen.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.zentaFen.R;
import com.zentaFen.view.HackyViewPager;

public class PhotoViewPagerActivity$$ViewBinder<T extends com.zentaFen.activity.PhotoViewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.photo_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.download_img, "field 'downloadImg'");
    target.downloadImg = finder.castView(view, R.id.download_img, "field 'downloadImg'");
  }

  /**
   * Nulls both fields so the views can be released after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.downloadImg = null;
  }
}
