/*
 * Shows fixed text in the course page layout, under the service title: the about text in its text
 * view and the contact line in its detail view.
 */
package com.soldenor.mlplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldenor.aige.R;

/** The service and support page: the about text and the contact line. */
public class CMServiceAndSupportFragment extends BaseFragment {
	public static CMServiceAndSupportFragment newInstance() {
		return new CMServiceAndSupportFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The course layout is reused, and since nothing loads an image here, its image view keeps
		// whatever the layout sets.
		return inflater.inflate(R.layout.ui_course, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.service);
		setLeftBack();
		((TextView) getView().findViewById(R.id.text)).setText(R.string.abouttext);
		((TextView) getView().findViewById(R.id.detail)).setText(R.string.contact);
	}
}
