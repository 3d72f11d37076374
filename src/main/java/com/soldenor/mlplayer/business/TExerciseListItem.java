/*
 * An exercise with its question count. Its position and unanswered count are written by
 * CMExerciseList.Refresh from the local answers, and read back here.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONObject;

public class TExerciseListItem extends TItem {
	public TExerciseListItem(JSONObject json) {
		super(json);
	}

	public int GetQuestioncount() {
		return mJson.optInt("questioncount");
	}

	/**
	 * 0 until CMExerciseList.Refresh has run for the item.
	 */
	public int GetUncompletecount() {
		return mJson.optInt("uncompletecount");
	}

	/**
	 * The index saved by CMExercise.Record, 0 when nothing is saved.
	 */
	public int GetCurIndex() {
		return mJson.optInt("curindex");
	}

	public String GetCategory() {
		return mJson.optString("category");
	}

	public String GetPubdate() {
		return mJson.optString("pubdate");
	}
}
