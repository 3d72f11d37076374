/*
 * A survey's invitation count, completion count and expiry date, read from the item's JSON, with 0
 * or "" when absent.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONObject;

public class TSurveyListItem extends TItem {
	public TSurveyListItem(JSONObject json) {
		super(json);
	}

	public int GetInvitecount() {
		return mJson.optInt("invitecount");
	}

	public int GetCompletecount() {
		return mJson.optInt("completecount");
	}

	public String GetExpiredate() {
		return mJson.optString("expiredate");
	}
}
