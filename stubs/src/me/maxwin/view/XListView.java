// Stand-in for the XListView pull-to-refresh list library (not served by any registry): a ListView
// with a refresh header, shown while a refresh runs, and a "more" footer that loads the next page.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		boolean hasMore();
	}

	private IXListViewListener mListener;
	private TextView mHeader, mFooter;
	private boolean mRefreshEnable = true, mLoadEnable = true;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setText("Refreshing...");
		mHeader.setVisibility(GONE);
		mFooter = new TextView(context);
		mFooter.setText("More");
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mListener != null && mListener.hasMore()) {
					mListener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null && getFooterViewsCount() == 0) {
			addHeaderView(mHeader);
			addFooterView(mFooter);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
		stopLoadMore();
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		stopLoadMore();
	}

	public void showHeadViewForRefresh() {
		mHeader.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mHeader.setVisibility(GONE);
	}

	/** Ends a load: the "more" footer shows while loading is enabled and the listener has more. */
	public void stopLoadMore() {
		mFooter.setVisibility(mLoadEnable && mListener != null && mListener.hasMore() ? VISIBLE : GONE);
	}

	/** A pull down from the top of the list by a fifth of its height starts a refresh. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mRefreshEnable && mDownY >= 0
				&& ev.getY() - mDownY > getHeight() / 5) {
			showHeadViewForRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
