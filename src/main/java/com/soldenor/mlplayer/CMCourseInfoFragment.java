/*
 * Shows the browse item stored in CMGlobal.mBrowserUIData.item: its title in the bar and in the
 * body, its description, and its large image. The image loads through WebImageCache, which shows a
 * default picture until it arrives.
 */
package com.soldenor.mlplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.TBrowserItem;
import com.soldenor.mlplayer.ui.WebImageCache;

/** A course's page: the title, large image and description of CMGlobal.mBrowserUIData.item. */
public class CMCourseInfoFragment extends BaseFragment {
	public static CMCourseInfoFragment newInstance(int index, String id, int model) {
		return new CMCourseInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_course, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page has no arguments, so this shared item must be set before the page is created,
		// and the page shows whatever item was stored last.
		TBrowserItem item = CMGlobal.getInstance().mBrowserUIData.item;
		setTitle(item.GetTitle());
		setLeftBack();
		((TextView) getView().findViewById(R.id.text)).setText(item.GetTitle());
		((TextView) getView().findViewById(R.id.detail)).setText(item.GetDesc());
		WebImageCache.getInstance().loadBitmap((ImageView) getView().findViewById(R.id.image), item.GetLargeimage(),
				R.drawable.image_defpicbig);
	}
}
