package com.zentaFen.libs.lazy;

import android.widget.ImageView;

import com.zentaFen.R;

/**
 * 图片控件的加载状态，作为 tag（R.string.tag_image_load_status）保存在控件上。
 */
public class ImageLoadStatus {

	public enum Status {
		SUCCESS, NOT_FOUND
	}

	private final String imgUrl;
	private final Status status;

	public ImageLoadStatus(String imgUrl, Status status) {
		this.imgUrl = imgUrl;
		this.status = status;
	}

	public static void setImageViewStatus(ImageView imageView, String url, Status status) {
		if (imageView != null) {
			imageView.setTag(R.string.tag_image_load_status, new ImageLoadStatus(url, status));
		}
	}

	public Status getStatus() {
		return status;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
