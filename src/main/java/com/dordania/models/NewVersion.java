/*
 * Immutable description of an available app release, created only through the two static factories
 * because the constructor is private.
 */
package com.dordania.models;

public class NewVersion {
	
	public final String versionName;
	public final String featureText;
	public final String downloadUrl;
	public final int    versionCode;
	public final String fileMD5;
	
	private NewVersion(String versionName, String featureText, String downloadUrl, int versionCode,
			String fileMD5) {
		this.versionName = versionName;
		this.featureText = featureText;
		this.downloadUrl = downloadUrl;
		this.versionCode = versionCode;
		this.fileMD5 = fileMD5;
	}
	
	public static NewVersion generateNewVersion(String versionName, String featureText, String downloadUrl, int versionCode, String fileMD5) {
		return new NewVersion(versionName, featureText, downloadUrl, versionCode, fileMD5);
	}
	
	/**
	 * Returns fixed literal text in every string field and versionCode 0, making a new instance on
	 * each call.
	 */
	public static NewVersion empty() {
		return new NewVersion("versionName", "featureText", "downloadUrl", 0, "fileMD5");
	}
}
