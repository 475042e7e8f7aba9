/* Stand-in for the Tencent XG push SDK's XGPushClickedResult: a push notification the user tapped. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final long msgId;
	private final String title;
	private final String content;
	private final String customContent;

	public XGPushClickedResult(long msgId, String title, String content, String customContent) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}
