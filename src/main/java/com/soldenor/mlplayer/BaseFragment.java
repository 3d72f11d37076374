/*
 * Helpers that pages call on their own view, which must contain the title bar, empty layout and
 * wait indicator ids used here. Find looks up a view by id only while the fragment has a view. The
 * title and empty-layout setters rely on that view, while the wait methods allow for its absence.
 * showCallbackMsg turns result codes into toasts.
 */
package com.soldenor.mlplayer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.aige.R;

/** Base of the pages: the title bar (title_bar.xml), the empty-state layout and the wait indicator. */
public class BaseFragment extends Fragment {
	private View Find(int id) {
		// Find returns null before onCreateView and after the view is destroyed. Only startWait
		// and cancelWait check for that, so every other helper needs a live view.
		return getView() == null ? null : getView().findViewById(id);
	}

	public void setTitle(int resId) {
		setTitle(getString(resId));
	}

	public void setTitle(String title) {
		((TextView) Find(R.id.titlebar_title)).setText(title);
	}

	public void setLeftBack() {
		View left = Find(R.id.titlebar_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setLeftNavNone() {
		Find(R.id.titlebar_left).setVisibility(View.GONE);
	}

	public void setRightNaviNone() {
		Find(R.id.titlebar_right).setVisibility(View.GONE);
	}

	public void setRightNaviTxt(String text) {
		Button right = (Button) Find(R.id.titlebar_right);
		right.setVisibility(View.VISIBLE);
		// This clears any icon set by setRightNaviImg, and setRightNaviImg clears the text in the
		// same way, so text and icon never show together.
		right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		right.setText(text);
	}

	public void setRightNaviImg(int resId) {
		Button right = (Button) Find(R.id.titlebar_right);
		right.setVisibility(View.VISIBLE);
		right.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		right.setText("");
	}

	public void setRightOnClick(View.OnClickListener listener) {
		Find(R.id.titlebar_right).setOnClickListener(listener);
	}

	/** The page's empty-state layout; a tap on it refreshes the page. */
	public LinearLayout getEmptyLayout(int type) {
		LinearLayout empty = (LinearLayout) Find(R.id.empty);
		empty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emptyRefresh();
			}
		});
		return empty;
	}

	/**
	 * Subclasses may override this to reload. Here it only hides the empty layout, and both a tap
	 * on that layout and CMMainUI's shake call it.
	 */
	protected void emptyRefresh() {
		Find(R.id.empty).setVisibility(View.GONE);
	}

	public void startWait() {
		View wait = Find(R.id.titlebar_wait);
		if (wait != null) {
			wait.setVisibility(View.VISIBLE);
		}
	}

	public void cancelWait() {
		View wait = Find(R.id.titlebar_wait);
		if (wait != null) {
			wait.setVisibility(View.GONE);
		}
	}

	/** Toasts a failed result; 0 (success) and 4 (nothing to show) say nothing. */
	public void showCallbackMsg(int result) {
		// For example, 8 toasts the network error, and -1, which CMBaseHandler gives for an answer
		// it cannot parse, toasts the unknown error.
		if (result != 0 && result != 4 && getActivity() != null) {
			Toast.makeText(getActivity(), result == 8 ? R.string.networkerr : R.string.unknownerror, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void finish() {
		getActivity().finish();
	}
}
