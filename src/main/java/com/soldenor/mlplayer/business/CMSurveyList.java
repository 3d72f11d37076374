/*
 * Fetches the surveys, or the repeat surveys, from the server, either all of them or one by id.
 * The request methods differ only in the "resurvey" flag, "0" or "1", and the optional id.
 * OnResult replaces the held list each time. RemoveItem lets a screen drop a survey from the list
 * locally.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The surveys, or repeat surveys, the user still has to take; 4 when there are none. */
public class CMSurveyList extends CMBaseHandler {
	/**
	 * Refilled by each OnResult.
	 */
	private ArrayList<TSurveyListItem> mItems = new ArrayList<TSurveyListItem>();

	public CMSurveyList(IMCommon.IMUpdateDataListener listener) {
		SetListener(listener);
	}

	public void GetList() {
		Get("surveys", "resurvey", "0");
	}

	public void GetReSurveyList() {
		Get("surveys", "resurvey", "1");
	}

	/**
	 * The single-id requests also fill mItems, with whatever items the response carries.
	 */
	public void GetSurveyById(String id) {
		Get("surveys", "resurvey", "0", "id", id);
	}

	public void GetReSurveyById(String id) {
		Get("surveys", "resurvey", "1", "id", id);
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		mItems.clear();
		JSONArray items = json.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			mItems.add(new TSurveyListItem(items.getJSONObject(i)));
		}
		// 4 when the response holds no items, 0 otherwise.
		return mItems.isEmpty() ? 4 : 0;
	}

	public int size() {
		return mItems.size();
	}

	public TSurveyListItem get(int i) {
		return mItems.get(i);
	}

	/**
	 * Later items move down one index.
	 */
	public void RemoveItem(int i) {
		mItems.remove(i);
	}
}
