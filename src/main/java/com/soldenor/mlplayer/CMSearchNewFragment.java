package com.soldenor.mlplayer;

/** The search of one category type (e.g. "course"). */
public class CMSearchNewFragment extends CMSearchFragment {
	public static CMSearchNewFragment newInstance(String type) {
		return (CMSearchNewFragment) With(new CMSearchNewFragment(), type);
	}
}
