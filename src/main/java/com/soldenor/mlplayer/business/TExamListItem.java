/*
 * Reads an exam and the user's state in it from the item's JSON. Setters write back into the same
 * JSON, so the changes last as long as the item does. CMExamList.Update can then store the changed
 * item. Missing fields read as 0, "" or false, except the time left.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONObject;

/** An exam and the user's state in it; the time left starts as the whole duration. */
public class TExamListItem extends TItem {
	public TExamListItem(JSONObject json) {
		super(json);
	}

	public String GetCategory() {
		return mJson.optString("category");
	}

	public String GetPubdate() {
		return mJson.optString("pubdate");
	}

	public String GetRankurl() {
		return mJson.optString("rankurl");
	}

	public int GetQuestioncount() {
		return mJson.optInt("questioncount");
	}

	/** Minutes; -1 for no limit. */
	public int GetDuration() {
		return mJson.optInt("duration");
	}

	public int GetFullmark() {
		return mJson.optInt("fullmark");
	}

	public int GetPassmark() {
		return mJson.optInt("passmark");
	}

	public int GetRequirecount() {
		return mJson.optInt("requirecount");
	}

	/**
	 * With 3 required and 1 done this gives 2; with 5 required and 7 done it gives 0.
	 */
	public int GetUncompletecount() {
		return Math.max(0, GetRequirecount() - GetUsercompletecount());
	}

	public boolean GetViewAnswer() {
		return mJson.optBoolean("viewanswer");
	}

	public String GetCompletetime() {
		return mJson.optString("completetime");
	}

	public boolean GetIsComplete() {
		return mJson.optBoolean("complete");
	}

	/**
	 * The setters change only this object; nothing is sent to the server here.
	 */
	public void SetIsComplete(boolean complete) {
		Put("complete", complete);
	}

	public int GetUsercompletecount() {
		return mJson.optInt("usercompletecount");
	}

	public void SetUsercompletecount(int count) {
		Put("usercompletecount", count);
	}

	public String GetTestscores() {
		return mJson.optString("score");
	}

	public void SetTestscores(String score) {
		Put("score", score);
	}

	/** Seconds. */
	public int GetRemainTime() {
		// Until a time is stored, duration 30 gives 1800; duration -1 gives -60.
		return mJson.optInt("remaintime", GetDuration() * 60);
	}

	public void SetRemainTime(int seconds) {
		Put("remaintime", seconds);
	}

	public int GetCurrIndex() {
		return mJson.optInt("curindex");
	}

	public void SetCurrIndex(int index) {
		Put("curindex", index);
	}
}
