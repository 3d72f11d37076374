package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONObject;

/** A category; its leading children marked "front" show as tabs, the rest only in the drop-down. */
public class CMCategoryItem extends TItem {
	public CMCategoryItem(JSONObject json) {
		super(json);
	}

	public String GetType() {
		return mJson.optString("type");
	}

	private JSONArray Children() {
		JSONArray items = mJson.optJSONArray("items");
		return items == null ? new JSONArray() : items;
	}

	public CMCategoryItem GetChildItem(int i) {
		JSONObject item = Children().optJSONObject(i);
		return item == null ? null : new CMCategoryItem(item);
	}

	public int ChildItemCount() {
		return Children().length();
	}

	public int FrontChildItemCount() {
		int n = 0;
		while (n < ChildItemCount() && Children().optJSONObject(n).optBoolean("front")) {
			n++;
		}
		return n;
	}
}
