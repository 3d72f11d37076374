/*
 * Adapts the items held by a CMContenthandler to list rows showing a title, description and image.
 * The owner sets mContenthandler after construction, and until then the list has no rows. OnFinish
 * redraws the rows on any result, and SelectItem opens an item through CMGlobal.NavgateItem.
 */
package com.soldenor.mlplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMContenthandler;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TBrowserItem;
import com.soldenor.mlplayer.ui.WebImageCache;

/** Rows of the browse items that mContenthandler holds: title, description and image. */
public class ItemAdapter extends BaseAdapter implements IMCommon.IMSimpleResultListener {
	protected Context mContext;
	protected LayoutInflater mInflater;
	public CMContenthandler mContenthandler = null;

	public ItemAdapter(Context context, String type) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mContenthandler == null ? 0 : mContenthandler.size();
	}

	public Object getItem(int position) {
		// Unlike getCount, this needs mContenthandler to be set.
		return mContenthandler.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows the list recycles are reused, and every field is set again so no value from the old
		// item remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.li_examlist, parent, false);
		}
		TBrowserItem item = mContenthandler.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(item.GetTitle());
		((TextView) convertView.findViewById(R.id.detail)).setText(item.GetDesc());
		WebImageCache.getInstance().loadBitmap((ImageView) convertView.findViewById(R.id.image), item.GetImage(),
				R.drawable.image_defpicbig);
		return convertView;
	}

	public void SelectItem(TBrowserItem item) {
		// The index passed is -1, and NavgateItem does not read it.
		CMGlobal.getInstance().NavgateItem(mContext, item, -1);
	}

	public void OnFinish(int Result, int nID) {
		notifyDataSetChanged();
	}
}
