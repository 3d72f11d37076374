/*
 * Starts DetailActivity to show a fragment, and passes results back to the page that asked for
 * them. DetailIntent parks the fragment in the CMGlobal singleton because the intent carries only
 * the fragment's hash code. startDialogFragmentForResult also stores one listener, which
 * onActivityResult later calls. onCreate records the application context and screen width in
 * CMGlobal.
 */
package com.soldenor.mlplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.soldenor.mlplayer.phone.DetailActivity;

/** Base of the activities: opens fragments in DetailActivity and hands their results back. */
public class BaseActivity extends FragmentActivity {
	public interface OnFragmentResultListener {
		void onFragmentResult(int requestCode, int resultCode, Intent data);
	}

	private OnFragmentResultListener mResultListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is stored rather than the activity, so the shared value stays
		// usable after this activity is destroyed.
		CMGlobal.getInstance().mContext = getApplicationContext();
		CMGlobal.mWidth = getResources().getDisplayMetrics().widthPixels;
	}

	private Intent DetailIntent(Fragment fragment) {
		// CMGlobal holds a single fragment, so each call replaces the one stored before.
		CMGlobal.getInstance().mDetailFragment = fragment;
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("hash", fragment.hashCode());
		return intent;
	}

	public void PushFragmentToDetails(Fragment fragment) {
		startActivity(DetailIntent(fragment));
	}

	public void PushFragmentToDetailsWithPopAll(Fragment fragment) {
		PushFragmentToDetails(fragment);
	}

	public void PushFragmentTo(Fragment fragment, String tag, int animation) {
		PushFragmentToDetails(fragment);
	}

	public void startDialogFragmentForResult(Fragment fragment, int requestCode, OnFragmentResultListener listener) {
		// Only one listener is kept and it is never cleared, so it also receives every later
		// result delivered to this activity.
		mResultListener = listener;
		startActivityForResult(DetailIntent(fragment), requestCode);
	}

	public void setFragmentResult(int resultCode) {
		setResult(resultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mResultListener != null) {
			mResultListener.onFragmentResult(requestCode, resultCode, data);
		}
	}
}
