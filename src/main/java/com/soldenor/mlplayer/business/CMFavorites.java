/*
 * Holds the current user's favourite ids as a set of strings. Load reads them from the "favorites"
 * preferences, keyed by the user name. It then reports completion through Finish with result 0.
 */
package com.soldenor.mlplayer.business;

import android.content.Context;

import com.soldenor.mlplayer.CMGlobal;

import java.util.HashSet;
import java.util.Set;

/** The user's saved favourites, loaded from the local store after a login. */
public class CMFavorites extends CMBaseHandler {
	/**
	 * Shared single instance; GetInstance does no locking.
	 */
	private static CMFavorites mInstance = null;
	/**
	 * Empty until Load runs.
	 */
	private Set<String> mItems = new HashSet<String>();

	public static CMFavorites GetInstance() {
		if (mInstance == null) {
			mInstance = new CMFavorites();
		}
		return mInstance;
	}

	/**
	 * Package-private; CMLogin.LoadFromDbs calls it.
	 */
	void Load() {
		// A user without a stored set gets an empty one.
		mItems = CMGlobal.getInstance().mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE)
				.getStringSet(CMSettings.GetInstance().GetUserName(), new HashSet<String>());
		Finish(0);
	}
}
