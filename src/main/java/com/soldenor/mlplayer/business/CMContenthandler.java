/*
 * Fetches a server list page by page and collects its items and headline items for the screens. A
 * subclass names the list once through Start, which fetches page 0. RequestMore then fetches the
 * following pages until the server reports the last one. OnResult clears the items on page 0 and
 * appends on later pages. Finish also reports to an optional simple listener.
 */
package com.soldenor.mlplayer.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A paged list of browse items with its headlines. Result 4 means the first page is empty; a page
 * marked "end" by the server is the last one.
 */
public class CMContenthandler extends CMBaseHandler {
	/**
	 * All items of every page loaded since the last Start.
	 */
	private ArrayList<TBrowserItem> mItems = new ArrayList<TBrowserItem>();
	/**
	 * Headlines; replaced whenever a response carries "heads", otherwise left as they were.
	 */
	private ArrayList<TBrowserItem> mHeads = new ArrayList<TBrowserItem>();
	private IMCommon.IMSimpleResultListener mSimpleListener = null;
	private String mAction = null;
	/**
	 * The request parameters as name, value pairs, without the page pair; Load adds that pair on
	 * each call.
	 */
	private String[] mParams = null;
	/**
	 * Set by Load before the request goes out, so OnResult can tell a first page from a later one.
	 */
	private int mPage = 0;
	/**
	 * True until a response says otherwise, so RequestMore does nothing before the first page
	 * arrives.
	 */
	private boolean mEnd = true;

	public void SetListener(IMCommon.IMUpdateDataListener listener, IMCommon.IMSimpleResultListener simple) {
		SetListener(listener);
		mSimpleListener = simple;
	}

	/** Asks for the first page of the list that action and params name. */
	protected void Start(String action, String... params) {
		// Keeping action and params here lets RequestMore repeat the same request for the next
		// page.
		mAction = action;
		mParams = params;
		Load(0);
	}

	public void RequestMore() {
		// No request before any Start, or once the last page has arrived.
		if (mAction != null && !mEnd) {
			Load(mPage + 1);
		}
	}

	private void Load(int page) {
		mPage = page;
		// Copies the pairs and appends "page" with its number: for Start("train", "type", "t",
		// "id", "x") page 1 sends type t, id x, page 1. With no params the copy holds only the
		// page pair.
		String[] params = Arrays.copyOf(mParams, mParams.length + 2);
		params[mParams.length] = "page";
		params[mParams.length + 1] = String.valueOf(page);
		Get(mAction, params);
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		if (mPage == 0) {
			mItems.clear();
		}
		// Appends, so page 1 adds to the items of page 0.
		Read(json.getJSONArray("items"), mItems);
		if (json.has("heads")) {
			mHeads.clear();
			Read(json.getJSONArray("heads"), mHeads);
		}
		// A missing "end" counts as true, so paging stops unless the server says more pages exist.
		mEnd = json.optBoolean("end", true);
		// Once an earlier page has items, a later page that adds none still returns 0.
		return mItems.isEmpty() ? 4 : 0;
	}

	private static void Read(JSONArray array, ArrayList<TBrowserItem> into) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			into.add(new TBrowserItem(array.getJSONObject(i)));
		}
	}

	@Override
	protected void Finish(int result) {
		super.Finish(result);
		// The simple listener always gets 0 as its nID.
		if (mSimpleListener != null) {
			mSimpleListener.OnFinish(result, 0);
		}
	}

	public int size() {
		return mItems.size();
	}

	public TBrowserItem get(int i) {
		return mItems.get(i);
	}

	public int head_size() {
		return mHeads.size();
	}

	public TBrowserItem head_get(int i) {
		return mHeads.get(i);
	}

	public boolean IsEnd() {
		return mEnd;
	}
}
