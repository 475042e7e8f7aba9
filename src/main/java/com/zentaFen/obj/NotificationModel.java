package com.zentaFen.obj;

/**
 * 推送通知消息。
 * 通知中心（NotificationServiceActivity）的消息按 notifyId 区分；
 * 消息列表（NotificationActivity）只有内容和时间，按内容+时间区分。
 * 排序：时间新的在前，时间相同按内容。
 */
public class NotificationModel implements Comparable<NotificationModel> {

	private String notifyId;
	private String notifyType;
	private String content;
	private String time;// yyyy-MM-dd HH:mm:ss
	private int readStatus;// -1 未读
	private String title;
	private String serviceType;
	private String serviceUrl;

	public NotificationModel(String content, String time) {
		this.content = content;
		this.time = time;
	}

	public NotificationModel(String notifyId, String notifyType, String content, String time,
			int readStatus, String title, String serviceType, String serviceUrl) {
		this.notifyId = notifyId;
		this.notifyType = notifyType;
		this.content = content;
		this.time = time;
		this.readStatus = readStatus;
		this.title = title;
		this.serviceType = serviceType;
		this.serviceUrl = serviceUrl;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NotificationModel)) {
			return false;
		}
		NotificationModel other = (NotificationModel) o;
		if (notifyId != null || other.notifyId != null) {
			return notifyId != null && notifyId.equals(other.notifyId);
		}
		return String.valueOf(content).equals(String.valueOf(other.content))
				&& String.valueOf(time).equals(String.valueOf(other.time));
	}

	@Override
	public int hashCode() {
		if (notifyId != null) {
			return notifyId.hashCode();
		}
		return (String.valueOf(content) + "=TIME=" + time).hashCode();
	}

	@Override
	public int compareTo(NotificationModel another) {
		int result = String.valueOf(another.time).compareTo(String.valueOf(time));
		if (result == 0) {
			result = String.valueOf(content).compareTo(String.valueOf(another.content));
		}
		if (result == 0 && (notifyId != null || another.notifyId != null)) {
			result = String.valueOf(notifyId).compareTo(String.valueOf(another.notifyId));
		}
		return result;
	}

	/**
	 * NotificationAdapter 按 "=TIME=" 拆分出内容和时间
	 */
	@Override
	public String toString() {
		return content + "=TIME=" + time;
	}
}
