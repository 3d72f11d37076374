package com.soldenor.mlplayer.business;

import org.json.JSONObject;

/** A single-choice question: its options, the right one and the user's, where the server tells. */
public class TQuestion extends TItem {
	public TQuestion(JSONObject json) {
		super(json);
	}

	public int OptionCount() {
		return mJson.optJSONArray("options").length();
	}

	public String GetOption(int i) {
		return mJson.optJSONArray("options").optString(i);
	}

	public int GetAnswer() {
		return mJson.optInt("answer", -1);
	}

	public int GetMine() {
		return mJson.optInt("mine", -1);
	}
}
