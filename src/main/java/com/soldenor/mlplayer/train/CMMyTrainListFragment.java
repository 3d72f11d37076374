package com.soldenor.mlplayer.train;

import com.soldenor.mlplayer.CMBrowserNewFragment;

/** The user's training list: a browse list in mode 1, which asks RequestTrain. */
public class CMMyTrainListFragment extends CMBrowserNewFragment.CMBrowserInnerFragment {
	public static CMMyTrainListFragment newInstance(int mode) {
		CMMyTrainListFragment f = new CMMyTrainListFragment();
		f.setArguments(CMBrowserNewFragment.CMBrowserInnerFragment.newInstance(null, "train", "", 0, mode).getArguments());
		return f;
	}
}
