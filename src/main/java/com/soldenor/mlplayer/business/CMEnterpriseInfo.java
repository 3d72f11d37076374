package com.soldenor.mlplayer.business;

/** An enterprise's title and slogan, as saved at its last login. */
public class CMEnterpriseInfo {
	private String mID = "";
	private String mTitle = "";
	private String mSlogan = "";

	public void SetID(String id) {
		mID = id;
	}

	public String GetID() {
		return mID;
	}

	public void SetTitle(String title) {
		mTitle = title;
	}

	public String GetTitle() {
		return mTitle;
	}

	public void SetSlogan(String slogan) {
		mSlogan = slogan;
	}

	public String GetSlogan() {
		return mSlogan;
	}
}
