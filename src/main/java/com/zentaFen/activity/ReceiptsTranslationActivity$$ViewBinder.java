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
    view = (View) finder.findRequiredView(source, R.id.return_iv, "field 'returnIv'");
    target.returnIv = (ImageView) finder.castView(view, R.id.return_iv, "field 'returnIv'");
    view = (View) finder.findRequiredView(source, R.id.nav_title_tv, "field 'navTitleTv'");
    target.navTitleTv = (TextView) finder.castView(view, R.id.nav_title_tv, "field 'navTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.navi_home, "field 'naviHome'");
    target.naviHome = (ImageView) finder.castView(view, R.id.navi_home, "field 'naviHome'");
    view = (View) finder.findRequiredView(source, R.id.navBarRLayout, "field 'navBarRLayout'");
    target.navBarRLayout = (RelativeLayout) finder.castView(view, R.id.navBarRLayout, "field 'navBarRLayout'");
    view = (View) finder.findRequiredView(source, R.id.country_list, "field 'countryList'");
    target.countryList = (RecyclerView) finder.castView(view, R.id.country_list, "field 'countryList'");
    view = (View) finder.findRequiredView(source, R.id.company_list, "field 'companyList'");
    target.companyList = (RecyclerView) finder.castView(view, R.id.company_list, "field 'companyList'");
  }

  /**
   * Clears all six fields; they stay null until bind runs again.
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
