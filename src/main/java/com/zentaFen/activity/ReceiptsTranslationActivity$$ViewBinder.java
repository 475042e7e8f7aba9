/*
 * Fills the activity's six view fields when ButterKnife.bind runs: the back and home icons, the
 * title, the navigation bar layout, and the country and company lists, each looked up by id in
 * source and cast to its field type. A missing or mistyped view fails with the quoted field name.
 */
package com.zentaFen.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentaFen.R;

public class ReceiptsTranslationActivity$$ViewBinder<T extends com.zentaFen.activity.ReceiptsTranslationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.return_iv, "field 'returnIv'");
    target.returnIv = finder.castView(view, R.id.return_iv, "field 'returnIv'");
    view = finder.findRequiredView(source, R.id.nav_title_tv, "field 'navTitleTv'");
    target.navTitleTv = finder.castView(view, R.id.nav_title_tv, "field 'navTitleTv'");
    view = finder.findRequiredView(source, R.id.navi_home, "field 'naviHome'");
    target.naviHome = finder.castView(view, R.id.navi_home, "field 'naviHome'");
    view = finder.findRequiredView(source, R.id.navBarRLayout, "field 'navBarRLayout'");
    target.navBarRLayout = finder.castView(view, R.id.navBarRLayout, "field 'navBarRLayout'");
    // The two RecyclerViews get their layout managers and adapters later, in the activity.
    view = finder.findRequiredView(source, R.id.country_list, "field 'countryList'");
    target.countryList = finder.castView(view, R.id.country_list, "field 'countryList'");
    view = finder.findRequiredView(source, R.id.company_list, "field 'companyList'");
    target.companyList = finder.castView(view, R.id.company_list, "field 'companyList'");
  }

  /**
   * Nulls the same six fields bind fills so the views can be released; the activity must not use
   * them after this.
   */
  @Override
  public void unbind(T target) {
    target.returnIv = null;
    target.navTitleTv = null;
    target.naviHome = null;
    target.navBarRLayout = null;
    target.countryList = null;
    target.companyList = null;
  }
}
