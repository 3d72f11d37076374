/*
 * Helpers built on the saved session id, plus an offline test based on CMGlobal's current type.
 */
package com.soldenor.mlplayer.business;

import com.soldenor.mlplayer.CMGlobal;

public class CMGeneral {
	public boolean IsSidExist() {
		return CMSettings.GetInstance().GetSid().length() > 0;
	}

	/**
	 * "page" becomes "page?sid=S", while "page?x=1" becomes "page?x=1&sid=S".
	 */
	public String FormatUrlBySID(String url) {
		return url + (url.contains("?") ? "&" : "?") + "sid=" + CMSettings.GetInstance().GetSid();
	}

	public boolean IsOffline() {
		return CMGlobal.getInstance().CurrentType() == 0;
	}
}
