package com.soldenor.mlplayer;

/** A page of a pager: onSelected runs when the page becomes the visible one. */
public class PageFragment extends BaseFragment {
	public PageFragment() {
	}

	public PageFragment(BaseFragment parent) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			onSelected();
		}
	}

	protected void onSelected() {
	}

	public void selectFirstOfList() {
	}
}
