/*
 * Shows a pull-to-refresh list of surveys or re-surveys and opens a tapped one in a dialog
 * fragment. onActivityCreated reads the arguments, wires the list to an adapter that also acts as
 * its refresh listener, and posts a request to show the refresh header. A refresh calls StartLoad,
 * which asks CMSurveyList for data; the loader reports back through OnUpdateDataFinish, which
 * stops the indicators, shows a toast on error and redraws the rows. When the dialog returns
 * RESULT_OK, the tapped row is removed and the list reloads.
 */
package com.soldenor.mlplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMSurveyList;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TSurveyListItem;
import com.soldenor.mlplayer.ui.WebImageCache;

import me.maxwin.view.XListView;

public class CMSurveyListFragment extends BaseFragment implements IMCommon.IMUpdateDataListener,
		AdapterView.OnItemClickListener, BaseActivity.OnFragmentResultListener {

	XListView mlistView = null;
	SurveyListAdapter mAdapter = null;
	/**
	 * The loader is given this fragment as its listener, so its results arrive in
	 * OnUpdateDataFinish and OnUpdateDataProgress.
	 */
	CMSurveyList mSurveyList = new CMSurveyList(this);
	public final static String cLoad = "com.soldenor.mlplayer.CMSurveyListFragment.StartLoad";
	/**
	 * A value of 1 hides the title bar; in StartLoad, 0 loads the full list and any other value
	 * loads by mId.
	 */
	private int mode = 0;
	/**
	 * Kept non-null (null arguments are replaced with an empty string) so that StartLoad can call
	 * length() without a check.
	 */
	private String mId = "";
	String mTitle = null;
	View titlelayout;
	/**
	 * Row id of the item opened in the dialog, or -1 when none is pending; onFragmentResult uses
	 * it once and then resets it.
	 */
	int choiseIndex = -1;

	public final static int TYPE_SURVEY = 0;
	public final static int TYPE_RESURVEY = 1;

	/**
	 * Selects the loader calls, the detail string and the dialog mode.
	 */
	private int mType = TYPE_SURVEY;

	public static CMSurveyListFragment newInstance(Bundle bundle) {
		CMSurveyListFragment f = new CMSurveyListFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_list, container, false);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments are optional; missing keys keep the field defaults, such as mode 0 and
		// TYPE_SURVEY.
		Bundle bd = this.getArguments();
		if (bd != null) {
			mTitle = bd.getString("title");
			mode = bd.getInt("mode", 0);
			mId = bd.getString("id");

			mType = bd.getInt("type", TYPE_SURVEY);
			if (mId == null) {
				mId = "";
			}
		}
		if (mTitle == null || mTitle.length() == 0) {
			setTitle(R.string.survey);
		} else {
			setTitle(mTitle);
		}

		this.setLeftBack();
		this.setRightNaviNone();

		titlelayout = getView().findViewById(R.id.titlebar);
		if (mode == 1) {
			titlelayout.setVisibility(View.GONE);
		}
		mlistView = (XListView) getView().findViewById(R.id.list);
		mAdapter = new SurveyListAdapter(getActivity());
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(this);
		mlistView.setXListViewListener(mAdapter);
		mlistView.setPullRefreshEnable(true);
		mlistView.setPullLoadEnable(false);

		mlistView.setEmptyView(getEmptyLayout(1));
		// Posted so the header is shown after the list is attached; the null check covers a view
		// destroyed before the runnable runs.
		mlistView.post(new Runnable() {

			@Override
			public void run() {
				if (mlistView != null) {
					mlistView.showHeadViewForRefresh();
				}
			}
		});

	}

	@Override
	protected void emptyRefresh() {
		mlistView.showHeadViewForRefresh();
		super.emptyRefresh();
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Removes the row locally before the reload. For example, tapping row 2 and getting
			// RESULT_OK removes index 2, and the reset to -1 stops a second result from removing
			// another row.
			if (choiseIndex >= 0) {
				mSurveyList.RemoveItem(choiseIndex);
				choiseIndex = -1;
			}
			// The reload is posted to the list's queue instead of running inside the result
			// callback.
			mlistView.post(new Runnable() {

				@Override
				public void run() {
					StartLoad(false);
				}
			});
			cancelWait();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	static class ViewFirstLoading {
		ProgressBar pbar;
		TextView txt;
	}

	public static class ViewHolder {
		TextView title;
		TextView detail;
		ImageView imgView;
	}

	private class SurveyListAdapter extends BaseAdapter implements XListView.IXListViewListener {
		private LayoutInflater mInflater = null;

		public SurveyListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of surveys loaded.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return mSurveyList.size();
		}

		/**
		 * Returns the survey item at the given position.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return mSurveyList.get(position);
		}

		/**
		 * Use the position as the id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// The position doubles as the id, and onItemClick stores that id as choiseIndex.
			return position;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there
			// is
			// no need
			// to reinflate it. We only inflate a new View when the
			// convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.li_examlist, parent, false);
				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.text);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);
				holder.imgView = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			TSurveyListItem item = (TSurveyListItem) this.getItem(position);
			holder.title.setText(item.GetTitle());
			// Both strings are formatted with the invite and complete counts and rendered as HTML;
			// only the resource differs by type.
			if (mType == TYPE_SURVEY) {
				holder.detail.setText(Html.fromHtml(getString(R.string.survey_detail, item.GetInvitecount(),
						item.GetCompletecount())));
			} else {
				holder.detail.setText(Html.fromHtml(getString(R.string.survey_detail2, item.GetInvitecount(),
						item.GetCompletecount())));
			}

			// No URL is passed, only the survey placeholder drawable.
			WebImageCache.getInstance().loadBitmap(holder.imgView, null, R.drawable.image_survey_left);
			return convertView;

		}

		@Override
		public void onRefresh() {
			CMSurveyListFragment.this.StartLoad(true);
		}

		@Override
		public void onLoadMore() {
		}

		@Override
		public boolean hasMore() {
			// Returns false, matching the disabled pull-load in onActivityCreated.
			return false;
		}

	}

	public void StartLoad(boolean bfrist) {
		// Example: mode 1, id "42" and TYPE_RESURVEY take the else branch and call
		// GetReSurveyById("42"), while mode 0 or an empty id always loads the whole list for the
		// type.
		if (mode == 0 || mId.length() == 0) {
			if (mType == TYPE_RESURVEY) {
				mSurveyList.GetReSurveyList();
			} else {
				mSurveyList.GetList();
			}
		} else {
			if (mType == TYPE_RESURVEY) {
				mSurveyList.GetReSurveyById(mId);
			} else {
				mSurveyList.GetSurveyById(mId);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the adapter and clears the field so that later callbacks and posted runnables
		// see null and skip the list.
		if (mlistView != null) {
			mlistView.setAdapter(null);
			mlistView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void OnUpdateDataFinish(int Result) {
		this.cancelWait();
		// The loader may finish after the view is destroyed, so UI work is skipped then;
		// cancelWait still runs.
		if (getView() != null) {
			if (mlistView != null) {
				mlistView.setDividerHeight(1);
			}

			// Both stop calls clear whichever indicator is showing.
			mlistView.stopLoadMore();
			mlistView.stopRefresh();
			// 0 is success, 4 means no more data, 8 is a network error
			if (Result != 0 && Result != 4) {
				if (Result == 8) {
					// A network error names the survey section in the message, while other
					// non-success codes show the plain message.
					Toast.makeText(getActivity(), String.format(getString(R.string.networkerr), getString(R.string.survey)), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.networkerr), Toast.LENGTH_SHORT).show();
				}

			}

			// Runs on every result, including errors, so rows always match the loader's current
			// contents.
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void OnUpdateDataProgress(int nPercent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item is read through the adapter the list currently holds, and a null item is
		// ignored.
		TSurveyListItem item = (TSurveyListItem) mlistView.getAdapter().getItem(position);
		if (item != null) {
			choiseIndex = (int) id;
			// The tapped item is shared through the global UI data for the dialog to read.
			CMGlobal.getInstance().mExamExeciseUIData.surveyitem = item;
			CMSurveyMedelFragment fragment;
			if (mType == TYPE_RESURVEY) {
				// The dialog mode argument differs by list type, and the item id and this list's
				// title are also passed; request code 1 routes the result back to
				// onFragmentResult.
				fragment = CMSurveyMedelFragment.newInstance(0, 5, item.GetID(), mTitle);
			} else {
				fragment = CMSurveyMedelFragment.newInstance(0, 1, item.GetID(), mTitle);
			}
			((BaseActivity) getActivity()).startDialogFragmentForResult(fragment, 1, this);
		}
	}
}
