package com.soldenor.mlplayer.business;

/** Asks the server to send a user's password: 0 when sent, -10 for an unknown user. */
public class CMFindPassword extends CMBaseHandler {
	public CMFindPassword(IMCommon.IMUpdateDataListener listener) {
		SetListener(listener);
	}

	public void Request(String eid, String user) {
		Get("findpassword", "eid", eid, "user", user);
	}
}
