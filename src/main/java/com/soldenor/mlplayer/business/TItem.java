package com.soldenor.mlplayer.business;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the items the server sends: the item's fields are read from and written to its JSON. */
public class TItem {
	protected final JSONObject mJson;

	public TItem(JSONObject json) {
		mJson = json;
	}

	public String GetID() {
		return mJson.optString("id");
	}

	public String GetTitle() {
		return mJson.optString("title");
	}

	public String GetDesc() {
		return mJson.optString("desc");
	}

	protected void Put(String name, Object value) {
		try {
			mJson.put(name, value);
		} catch (JSONException e) {
		}
	}
}
