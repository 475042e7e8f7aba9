/*
 * Supplies the pages of an auto-sliding pager from a list of Picture objects. Each page is an
 * image view loaded from the picture's url, with the constructor's width and height attached as
 * tags. Whether a page is a clickable SelectorImageView or a PhotoView depends on whether a click
 * listener is set when that page is created. The listener should therefore be set before pages are
 * built.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.autoslideviewpager.AutoSlideViewPageAdapter;
import com.zentaFen.libs.lazy.ImageLoader;
import com.zentaFen.libs.photoview.PhotoView;
import com.zentaFen.obj.Picture;
import com.zentaFen.view.SelectorImageView;

import java.util.ArrayList;

/**
 * Description : 首页viewpager图片适配器
 */
public class HomeViewPagerPicAdapter extends AutoSlideViewPageAdapter {

  private Context mContext;
  private ArrayList<Picture> picList;
  private OnHomeViewPagerPicClickListener onHomeViewPagerPicClickListener;

  private int width;
  private int height;

  public HomeViewPagerPicAdapter(Context context, ArrayList<Picture> picList, int width, int height) {
    this.picList = picList;
    mContext = context;
    this.width = width;
    this.height = height;
  }

  @Override
  public int getPageCount() {
    // A null list yields zero pages instead of failing.
    return picList != null ? picList.size() : 0;
  }

  @Override
  public View instantiatePageItem(int position) {
    final Picture picObj = picList.get(position);
    ImageView photoView;
    // Decided each time a page is created. Pages built before setOnHomeViewPagerPicClickListener
    // stay non-clickable PhotoViews until they are created again.
    if (onHomeViewPagerPicClickListener != null) {
      // The click handler captures this page's Picture, so a tap reports the picture shown rather
      // than the current pager index.
      photoView = new SelectorImageView(mContext);
      photoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onHomeViewPagerPicClickListener.onPicClick(picObj);
        }
      });
    } else {
      photoView = new PhotoView(mContext);
    }
    // Every page carries the same width and height values, stored under string-resource tag keys
    // so they do not clash with other tags.
    photoView.setTag(R.string.tag_imageview_width, width);
    photoView.setTag(R.string.tag_imageview_height, height);
    ImageLoader.getInstance(mContext).displayImage(picObj.getPicUrl(), photoView, true);
    return photoView;
  }

  @Override
  public CharSequence getCurrentPageTitle(int position) {
    // The title is taken from the same index used to build the page.
    return picList.get(position).getTitle();
  }

  public void setOnHomeViewPagerPicClickListener(OnHomeViewPagerPicClickListener onHomeViewPagerPicClickListener) {
    this.onHomeViewPagerPicClickListener = onHomeViewPagerPicClickListener;
  }

  public interface OnHomeViewPagerPicClickListener {
    void onPicClick(Picture pic);
  }
}
