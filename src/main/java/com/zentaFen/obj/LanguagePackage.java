package com.zentaFen.obj;

/**
 * 离线翻译包信息
 */
public class LanguagePackage {
	private String languageType;
	private String language;
	private String version;
	private String fileSize;
	private String downloadUrl;
	private String lastUpdated;
	private int downloadStatus;

	public LanguagePackage(String languageType, String language, String version, String fileSize, String downloadUrl, String lastUpdated) {
		this.languageType = languageType;
		this.language = language;
		this.version = version;
		this.fileSize = fileSize;
		this.downloadUrl = downloadUrl;
		this.lastUpdated = lastUpdated;
	}

	public String getLanguageType() {
		return languageType;
	}

	public String getLanguage() {
		return language;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
