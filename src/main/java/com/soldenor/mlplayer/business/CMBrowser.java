package com.soldenor.mlplayer.business;

/** The browse lists: a category's items, the user's position courses, trainings and search. */
public class CMBrowser extends CMContenthandler {
	private int mRequestType = 0;

	public CMBrowser(IMCommon.IMUpdateDataListener listener) {
		SetListener(listener);
	}

	/** 1 asks the server for the headline items as well, 0 not. */
	public void SetRequestType(int type) {
		mRequestType = type;
	}

	public void Request(String type, String id) {
		Start("browse", "type", type, "id", id, "head", String.valueOf(mRequestType));
	}

	public void RequestPisitionCourse() {
		Start("positioncourse");
	}

	public void RequestTrain(String type, String id) {
		Start("train", "type", type, "id", id);
	}

	public void Search(String keyword, String type) {
		Start("search", "key", keyword, "type", type);
	}
}
