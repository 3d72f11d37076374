package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The questions of a survey, exercise or exam (kind), and the submission of the answers. */
public class CMQuestionList extends CMBaseHandler {
	private ArrayList<TQuestion> mItems = new ArrayList<TQuestion>();

	public void Request(String kind, String id) {
		Get("questions", "kind", kind, "id", id);
	}

	/** answers holds the chosen option of each question, -1 for none; repeat is 1 for a repeat survey. */
	public void Submit(String kind, String id, int[] answers, int repeat) {
		StringBuilder s = new StringBuilder();
		for (int a : answers) {
			s.append(s.length() > 0 ? "," : "").append(a);
		}
		Get("submit", "kind", kind, "id", id, "answers", s.toString(), "repeat", String.valueOf(repeat));
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		JSONArray items = json.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			mItems.add(new TQuestion(items.getJSONObject(i)));
		}
		return 0;
	}

	public int size() {
		return mItems.size();
	}

	public TQuestion get(int i) {
		return mItems.get(i);
	}
}
