/*
 * Singleton that requests the user's own information and keeps the head image address from the
 * last response.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONObject;

/** The user's own information from the server: the head image. */
public class CMMyInfo extends CMBaseHandler {
	private static CMMyInfo mInstance = null;
	/**
	 * Null until the first response; afterwards "" when the response lacks "headimage".
	 */
	private String mHeadimage = null;

	public static CMMyInfo GetInstance() {
		if (mInstance == null) {
			mInstance = new CMMyInfo();
		}
		return mInstance;
	}

	public void UpdateData() {
		Get("myinfo");
	}

	@Override
	protected int OnResult(JSONObject json) {
		mHeadimage = json.optString("headimage");
		return 0;
	}

	public String GetHeadimage() {
		return mHeadimage;
	}
}
