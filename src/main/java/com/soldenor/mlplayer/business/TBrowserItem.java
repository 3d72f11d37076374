package com.soldenor.mlplayer.business;

import org.json.JSONObject;

/** A browse item: its flag says what it is (course, exam, exercise, survey, news...). */
public class TBrowserItem extends TItem {
	public TBrowserItem(JSONObject json) {
		super(json);
	}

	public String GetFlag() {
		return mJson.optString("flag");
	}

	public int GetModel() {
		return mJson.optInt("model");
	}

	public String GetImage() {
		return mJson.optString("image");
	}

	public String GetLargeimage() {
		return mJson.optString("largeimage");
	}

	public String GetUrl() {
		return mJson.optString("url");
	}
}
