package com.soldenor.mlplayer.business;

/** Listener types through which the business classes report to the screens. */
public class IMCommon {
	public interface IMLoginListener {
		void OnLogin(int Result, int HasNewVersion);
	}

	public interface IMUpdateDataListener {
		void OnUpdateDataProgress(int nPercent);

		void OnUpdateDataFinish(int Result);
	}

	public interface IMSimpleResultListener {
		void OnFinish(int Result, int nID);
	}
}
