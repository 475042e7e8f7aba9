/*
 * Fills and clears the three view fields of CustomerServicePhoneNumberActivity for ButterKnife.
 * bind looks up each id in the source through the finder and casts it into the matching field, and
 * unbind nulls the same fields.
 */
package com.zentaFen.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zentaFen.R;

public class CustomerServicePhoneNumberActivity$$ViewBinder<T extends CustomerServicePhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent, naming the field through the description string.
   * The fields are package-private, so this same-package class can assign them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.return_iv, "field 'returnIv'");
    target.returnIv = finder.castView(view, R.id.return_iv, "field 'returnIv'");
    view = finder.findRequiredView(source, R.id.navBarRLayout, "field 'navBarRLayout'");
    target.navBarRLayout = finder.castView(view, R.id.navBarRLayout, "field 'navBarRLayout'");
    view = finder.findRequiredView(source, R.id.phone_number_info_list, "field 'phoneNumberInfoList'");
    target.phoneNumberInfoList = finder.castView(view, R.id.phone_number_info_list, "field 'phoneNumberInfoList'");
  }

  @Override public void unbind(T target) {
    target.returnIv = null;
    target.navBarRLayout = null;
    target.phoneNumberInfoList = null;
  }
}
