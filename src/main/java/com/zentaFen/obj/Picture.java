package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 广告位图片：标题、图片地址、点击链接
 */
public class Picture implements Serializable {

	private static final long serialVersionUID = 1L;

	/** LoadAdPicThread 总会在链接后追加的来源参数 */
	private static final String PARAM_SOURSE = "sourse=android";

	private String title;
	private String picUrl;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * The link always carries at least "?sourse=android", so it has a link only when something
	 * stands before that parameter.
	 */
	public boolean hasLinkUrl() {
		if (linkUrl == null) {
			return false;
		}
		int index = linkUrl.lastIndexOf(PARAM_SOURSE);
		String link = index > 0 ? linkUrl.substring(0, index - 1) : linkUrl;
		return link.trim().length() > 0;
	}
}
