/*
 * Reads and writes the "settings" preferences: the last login's customer, user, password and
 * session id, plus the shake switch. Each getter reads the stored value on each call, so a value
 * written elsewhere in the app is seen at once. CMExercise and CMFavorites key their stores by
 * GetUserName.
 */
package com.soldenor.mlplayer.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldenor.mlplayer.CMGlobal;

/** The user's saved settings: the last login's credentials, the session id and the shake switch. */
public class CMSettings {
	private static CMSettings mInstance = null;

	/**
	 * Holds no state of its own; GetInstance does no locking.
	 */
	public static CMSettings GetInstance() {
		if (mInstance == null) {
			mInstance = new CMSettings();
		}
		return mInstance;
	}

	private SharedPreferences Prefs() {
		return CMGlobal.getInstance().mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public String GetCustomer() {
		// Each string getter returns "" when nothing is stored yet.
		return Prefs().getString("customer", "");
	}

	public String GetUserName() {
		return Prefs().getString("username", "");
	}

	public String GetUserPass() {
		return Prefs().getString("userpass", "");
	}

	public String GetSid() {
		return Prefs().getString("sid", "");
	}

	public boolean GetShake() {
		// Shake is on unless it has been stored as false.
		return Prefs().getBoolean("shake", true);
	}

	/**
	 * Writes all four values in one commit, so they change together.
	 */
	public void SetLogin(String customer, String user, String pass, String sid) {
		Prefs().edit().putString("customer", customer).putString("username", user).putString("userpass", pass)
				.putString("sid", sid).commit();
	}

	/**
	 * Changes only the session id; the credentials stay as they were.
	 */
	public void SetSid(String sid) {
		Prefs().edit().putString("sid", sid).commit();
	}
}
