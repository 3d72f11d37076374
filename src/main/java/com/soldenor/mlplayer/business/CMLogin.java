/*
 * Logs a user in online or offline, and reports each outcome to the IMLoginListener. Login keeps
 * the credentials and sends them with the app's version code. OnResult then saves them together
 * with the returned session id, and stores the enterprise's title and slogan. LoginOffline only
 * compares against the saved credentials. GetEnterpriseInfo reads the stored title and slogan
 * back.
 */
package com.soldenor.mlplayer.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldenor.mlplayer.CMGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the server (1 network failure, 2 time-out, else the server's code) or against the
 * saved credentials offline, and keeps each enterprise's title and slogan.
 */
public class CMLogin extends CMBaseHandler {
	/**
	 * Receives every outcome, online and offline.
	 */
	private IMCommon.IMLoginListener mLoginListener = null;
	/**
	 * Kept from Login until OnResult, because the response supplies only the session id and texts.
	 */
	private String mEid, mUser, mPass;

	public CMLogin(IMCommon.IMLoginListener listener) {
		mLoginListener = listener;
		// Set before any request, so the codes apply from the first Login.
		mFailCode = 1;
		mTimeoutCode = 2;
	}

	/**
	 * Titles and slogans, keyed by enterprise id, so several enterprises can be stored side by
	 * side.
	 */
	private SharedPreferences Enterprises() {
		return CMGlobal.getInstance().mContext.getSharedPreferences("enterprise", Context.MODE_PRIVATE);
	}

	public void Login(String eid, String user, String pass, String extra, boolean auto) {
		mEid = eid;
		mUser = user;
		mPass = pass;
		Context context = CMGlobal.getInstance().mContext;
		// Stays 0 when the package lookup fails.
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		Get("login", "eid", eid, "user", user, "pass", pass, "ver", String.valueOf(version));
	}

	@Override
	protected int OnResult(JSONObject json) throws JSONException {
		// The response must carry "sid"; without it getString throws.
		CMSettings.GetInstance().SetLogin(mEid, mUser, mPass, json.getString("sid"));
		// A missing title or slogan is stored as an empty string.
		Enterprises().edit().putString(mEid + ".title", json.optString("title"))
				.putString(mEid + ".slogan", json.optString("slogan")).commit();
		return 0;
	}

	@Override
	protected void Finish(int result) {
		// Reports the code with HasNewVersion 0.
		mLoginListener.OnLogin(result, 0);
	}

	public void LoginOffline(String eid, String user, String pass, boolean auto) {
		CMSettings settings = CMSettings.GetInstance();
		// An empty user name never matches, so a device with no saved login (all values "")
		// rejects a blank login.
		boolean match = user.length() > 0 && eid.equals(settings.GetCustomer()) && user.equals(settings.GetUserName())
				&& pass.equals(settings.GetUserPass());
		// Reported at once; no request is made.
		mLoginListener.OnLogin(match ? 0 : -10, 0);
	}

	/**
	 * The item's ID must be set first; an enterprise never logged into gets empty texts.
	 */
	public void GetEnterpriseInfo(CMEnterpriseInfo item) {
		item.SetTitle(Enterprises().getString(item.GetID() + ".title", ""));
		item.SetSlogan(Enterprises().getString(item.GetID() + ".slogan", ""));
	}

	public void CancelLogin() {
		Cancel();
	}

	/**
	 * Intended to run after a successful login, since the favourites are keyed by the saved user
	 * name.
	 */
	public void LoadFromDbs() {
		CMFavorites.GetInstance().Load();
	}
}
