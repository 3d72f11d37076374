/*
 * Runs a keyword search through CMBrowser and lists the results with the browser page's adapter.
 * CMBrowser gets this page and the adapter as listeners, and the adapter reads its rows back from
 * CMBrowser through mContenthandler. A tap on a row opens it through the adapter's SelectItem.
 */
package com.soldenor.mlplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMBrowser;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TBrowserItem;

import me.maxwin.view.XListView;

/** Search: a keyword, and the matching items of the type given ("" for all), opened as browse rows. */
public class CMSearchFragment extends BaseFragment implements IMCommon.IMUpdateDataListener {
	private XListView mlistView = null;
	private CMBrowserNewFragment.BrowserAdapter mAdapter = null;

	public static CMSearchFragment newInstance(int from) {
		return With(new CMSearchFragment(), "");
	}

	static CMSearchFragment With(CMSearchFragment f, String type) {
		Bundle b = new Bundle();
		b.putString("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.search);
		setLeftBack();
		// An empty type searches every type, while CMSearchNewFragment passes one category's type.
		final String type = getArguments().getString("type");
		final EditText keyword = (EditText) getView().findViewById(R.id.keyword);
		mlistView = (XListView) getView().findViewById(R.id.list);
		mAdapter = new CMBrowserNewFragment.BrowserAdapter(getActivity(), type, null);
		final CMBrowser browser = new CMBrowser(this);
		browser.SetListener(this, mAdapter);
		mAdapter.mContenthandler = browser;
		// Pull-to-refresh is off, and the adapter, as the XListView listener, takes the load-more
		// callbacks.
		mlistView.setPullRefreshEnable(false);
		mlistView.setAdapter(mAdapter);
		mlistView.setXListViewListener(mAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.SelectItem((TBrowserItem) parent.getItemAtPosition(position));
			}
		});
		getView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startWait();
				browser.Search(keyword.getText().toString(), type);
			}
		});
	}

	public void OnUpdateDataProgress(int nPercent) {
	}

	public void OnUpdateDataFinish(int Result) {
		cancelWait();
		// The answer may come after the view is gone. Otherwise stopLoadMore ends the list's
		// load-more state after any answer, including a search's.
		if (getView() != null) {
			mlistView.stopLoadMore();
			showCallbackMsg(Result);
		}
	}
}
