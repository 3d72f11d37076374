/*
 * Fetches the exercises for an id and merges in the user's local progress from CMExercise. The
 * position is written into each item as "curindex" and the unanswered count as "uncompletecount".
 * OnResult does this for each item as it arrives.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Exercises from the server, with the position and unanswered count from the local answers. */
public class CMExerciseList extends CMBaseHandler {
	/**
	 * Refilled by each OnResult.
	 */
	private ArrayList<TExerciseListItem> mItems = new ArrayList<TExerciseListItem>();

	public void GetExerciseById(String id) {
		Get("exercises", "id", id);
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		mItems.clear();
		JSONArray items = json.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			mItems.add(new TExerciseListItem(items.getJSONObject(i)));
			// The list was just cleared, so index i is the item added on the line before.
			Refresh(mItems.get(i));
		}
		return mItems.isEmpty() ? 4 : 0;
	}

	public TExerciseListItem get(int i) {
		return mItems.get(i);
	}

	/**
	 * Can be called again after new answers are recorded, to update an item already shown.
	 */
	public void Refresh(TExerciseListItem item) {
		CMExercise exercise = new CMExercise();
		String id = item.GetID();
		// 0 when nothing is recorded.
		item.Put("curindex", exercise.GetPosition(id));
		// For 10 questions with 3 right and 2 wrong answers stored, 10 - 3 - 2 gives 5.
		item.Put("uncompletecount", item.GetQuestioncount() - exercise.GetRightCountExcise(id)
				- exercise.GetWrongCountExcise(id));
	}
}
