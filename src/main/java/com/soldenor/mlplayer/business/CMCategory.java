/*
 * Holds the category tree as a JSON array of top-level categories. The first GetInstance fills it
 * from the "category" preferences file, so screens have a tree before any request.
 * UpdateCategoryList then asks the server, and OnResult replaces both the array and the stored
 * copy. Readers walk the tree through GetItemCount and GetTopItem, and through CMCategoryItem for
 * the children.
 */
package com.soldenor.mlplayer.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldenor.mlplayer.CMGlobal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The category tree: fetched from the server and cached locally; the cache is held from the start. */
public class CMCategory extends CMBaseHandler {
	/**
	 * Created on first use; GetInstance does no locking.
	 */
	private static CMCategory mInstance = null;
	/**
	 * Starts empty, so GetItemCount is 0 until either the cache or the server supplies items.
	 */
	private JSONArray mItems = new JSONArray();

	public static CMCategory GetInstance() {
		if (mInstance == null) {
			mInstance = new CMCategory();
			// Runs only when the instance is created; a later change to the stored copy is read
			// only by calling GetCacheData again.
			mInstance.GetCacheData();
		}
		return mInstance;
	}

	private SharedPreferences Cache() {
		return CMGlobal.getInstance().mContext.getSharedPreferences("category", Context.MODE_PRIVATE);
	}

	public void UpdateCategoryList() {
		Get("category");
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		mItems = json.getJSONArray("items");
		// The array is saved as its JSON text under "items", which is the key GetCacheData parses.
		Cache().edit().putString("items", mItems.toString()).commit();
		return 0;
	}

	public boolean GetCacheData() {
		try {
			// When nothing is stored, or the text is not a JSON array, parsing throws, the catch
			// returns false and mItems keeps its previous contents.
			mItems = new JSONArray(Cache().getString("items", null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int GetItemCount() {
		return mItems.length();
	}

	public CMCategoryItem GetTopItem(int i) {
		JSONObject item = mItems.optJSONObject(i);
		// Returns null for an index out of range or an entry that is not an object, so callers
		// must check the result.
		return item == null ? null : new CMCategoryItem(item);
	}
}
