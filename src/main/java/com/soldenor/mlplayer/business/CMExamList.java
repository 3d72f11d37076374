/*
 * Fetches the exams for an id and holds them as TExamListItem objects, in server order. OnResult
 * replaces the whole list on each response. Update lets a screen store an item whose state it has
 * changed.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Exams from the server with the user's state in each. */
public class CMExamList extends CMBaseHandler {
	/**
	 * Refilled by each OnResult.
	 */
	private ArrayList<TExamListItem> mItems = new ArrayList<TExamListItem>();

	/**
	 * Sends the request and returns true; the list changes only when the response arrives.
	 */
	public boolean GetExamById(String id) {
		Get("exams", "id", id);
		return true;
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		// Items of an earlier response are dropped.
		mItems.clear();
		JSONArray items = json.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			mItems.add(new TExamListItem(items.getJSONObject(i)));
		}
		// 4 when the response has no items, 0 otherwise.
		return mItems.isEmpty() ? 4 : 0;
	}

	public TExamListItem get(int i) {
		return mItems.get(i);
	}

	/** Replaces the held item of the same id. */
	public void Update(TExamListItem item) {
		// The loop does not stop at the first match, so every held item with that id is replaced;
		// an item whose id is absent is not added.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).GetID().equals(item.GetID())) {
				mItems.set(i, item);
			}
		}
	}
}
