package com.soldenor.mlplayer.business;

/** The data update of the loading screen; the update check itself is the update service's. */
public class CMUpdate extends CMBaseHandler {
	public CMUpdate(IMCommon.IMUpdateDataListener listener) {
		SetListener(listener);
	}
}
