/*
 * Shows a category browser screen: a tab strip over a pager whose pages list the front children of
 * one top-level category, plus a drop-down popup that lists every child with a grid of its own
 * children. Tapping a grid cell pushes a new instance of this fragment in SECONDARY_CLASSIFY mode,
 * which shows a single untitled page for that category id. Each page is a CMBrowserInnerFragment
 * that owns a BrowserAdapter. The adapter holds the CMBrowser request handler and a weak reference
 * back to the page, so pull-to-refresh calls the page's LoadData and results flow back through
 * OnUpdateDataFinish. Arguments are read in onCreate before onActivityCreated builds the views,
 * and each page registers itself as currentInnerFragment when it becomes visible.
 */
package com.soldenor.mlplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMBrowser;
import com.soldenor.mlplayer.business.CMCategory;
import com.soldenor.mlplayer.business.CMCategoryItem;
import com.soldenor.mlplayer.business.CMGeneral;
import com.soldenor.mlplayer.business.CMMyInfo;
import com.soldenor.mlplayer.business.CMSettings;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TBrowserItem;
import com.soldenor.mlplayer.train.CMMyTrainListFragment;
import com.soldenor.mlplayer.ui.GridViewCustom;
import com.soldenor.mlplayer.ui.PagerSlidingTabStrip;
import com.soldenor.mlplayer.ui.RoundImageView;
import com.soldenor.mlplayer.ui.ViewPagerCustom;
import com.soldenor.mlplayer.ui.WebImageCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.maxwin.view.XListView;

public class CMBrowserNewFragment extends BaseFragment {
	
	/**
	 * Negative sentinels for index. Real indexes are resolved through CMCategory.GetTopItem, while
	 * these two modes show a single course page with the tab strip hidden.
	 */
	public static final int POSTS_COURSES=-2;//讨论广场的课程
	public static final int SECONDARY_CLASSIFY = -3;//二级分类
	
	/**
	 * Assigned by CMBrowserInnerFragment.setUserVisibleHint to whichever page was last made
	 * visible; null until a page reports.
	 */
	public BaseFragment currentInnerFragment = null;
	
	private MyAdapter mAdapter = null;
	/**
	 * Category whose children become tabs and popup rows; left null in POSTS_COURSES mode, where
	 * the adapters never read it.
	 */
	CMCategoryItem mItem = null;
	/**
	 * Only read, never changed here, so the pager always opens on tab 0.
	 */
	private int mCurCheckPosition = 0;
	/**
	 * Holds the "string" argument. When the title/categoryid factory is used it becomes null,
	 * which is why its contains checks sit behind index or null tests.
	 */
	private String string = "";
	private ViewPagerCustom mViewPager = null;
	private PagerSlidingTabStrip rbgTab = null;
	private int index = 0;
	/**
	 * -1 means the top item itself is browsed; any other value selects that child of the top item
	 * as mItem.
	 */
	int childIndex = -1;
	private String mTitle = "";
	private String mCategoryid = "";

	private LinearLayout mBtnArrow;
	private ImageView mImageArrow;
	private ListView mPopupListView;
	private PopupWindow mPopupWindow;
	private PopupListViewAdapter mPopupListViewAdapter;
	
	private RoundImageView leftImage;
	
	/**
	 * Course categories open CMSearchNewFragment with the category type, and all others open
	 * CMSearchFragment with 2. It is attached only outside the sentinel modes, where mItem is set.
	 */
	private View.OnClickListener mSearchListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mItem.GetType().equals("course")){
				CMSearchNewFragment fragment = CMSearchNewFragment.newInstance(mItem.GetType());
				((BaseActivity)getActivity()).PushFragmentToDetailsWithPopAll(fragment);
			}else{
				CMSearchFragment fragment = CMSearchFragment.newInstance(2);
				((BaseActivity)getActivity()).PushFragmentToDetailsWithPopAll(fragment);
			}
		}
	};
	
	/**
	 * Factory for a top-level category by index; the string is a type hint checked for "course".
	 */
	public static CMBrowserNewFragment newInstance(int index, String string) {
		CMBrowserNewFragment f = new CMBrowserNewFragment();
		Bundle bd = new Bundle();
		bd.putInt("index", index);
		bd.putString("string", string);
	    f.setArguments(bd);
	    return f;
	}
	
	/**
	 * Factory for a child of a top-level category; onCreate resolves both indexes into mItem.
	 */
	public static CMBrowserNewFragment newInstance(int index, int childIndex, String string) {
		CMBrowserNewFragment f = new CMBrowserNewFragment();
		Bundle bd = new Bundle();
		bd.putInt("index", index);
		bd.putInt("childIndex", childIndex);
		bd.putString("string", string);
	    f.setArguments(bd);
	    return f;
	}
	
	/**
	 * Factory used by the popup grid with SECONDARY_CLASSIFY: title labels the bar, and categoryid
	 * becomes the single page's request id.
	 */
	public static CMBrowserNewFragment newInstance(int index, String title, String categoryid) {
		CMBrowserNewFragment f = new CMBrowserNewFragment();
		Bundle bd = new Bundle();
		bd.putInt("index", index);
		bd.putString("title", title);
		bd.putString("categoryid", categoryid);
	    f.setArguments(bd);
	    return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CMCategory pCat = CMCategory.GetInstance();
		Bundle bd = getArguments();
		if (bd != null) {
			string = bd.getString("string");
			index = bd.getInt("index");
			// Defaults to -1 when the factory did not store a child index.
			childIndex = bd.getInt("childIndex", -1);
			mTitle = bd.getString("title");
			mCategoryid = bd.getString("categoryid");
		}
		// POSTS_COURSES leaves mItem null. Any other index, including SECONDARY_CLASSIFY, is
		// looked up as a top item, and a child index goes one level deeper.
		if (childIndex == -1) {
			if (index == POSTS_COURSES) {
			
			} else {
				mItem = pCat.GetTopItem(index);
				if (mItem == null) {
				}
			}
		} else {
			mItem = pCat.GetTopItem(index).GetChildItem(childIndex);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_browser, container, false);
	    return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Retries the lookup when onCreate found no item. If it is still null, the method returns
		// before the pager, tabs and buttons are set up, and the view stays empty.
		if (index != POSTS_COURSES && index != SECONDARY_CLASSIFY) {
			if(childIndex == -1 && mItem== null)
			{
				mItem = CMCategory.GetInstance().GetTopItem(index);
				if(mItem == null)
				{
					return;
				}

			}
		}
		
		// Re-resolved here so a recreated view picks up the current category tree rather than the
		// item captured in onCreate.
		if(childIndex != -1)
		{
			mItem = CMCategory.GetInstance().GetTopItem(index).GetChildItem(childIndex);
		}
		
		// The pager adapter is a field and survives view recreation; onDestroyView only detaches
		// it from the pager, so its cached page fragments are reused.
		if(mAdapter == null)
			mAdapter = new MyAdapter(getChildFragmentManager());
		if (index == POSTS_COURSES) {
			setTitle(string);
		} else if (index == SECONDARY_CLASSIFY) {
			if (mTitle != null) {
				setTitle(mTitle);
			}
		} else {
			setTitle(mItem.GetTitle());
		}
		
		// Inside CMMainUI the left nav is cleared. Elsewhere a back button is shown, and the
		// sentinel-mode branch below sets it again regardless.
		if (getActivity() instanceof CMMainUI) {
			setLeftNavNone();
		} else {
			setLeftBack();
		}
		
		
		mViewPager = (ViewPagerCustom)getView().findViewById(R.id.contentViewPagerCourse);
		mViewPager.setAdapter(mAdapter);

		rbgTab = (PagerSlidingTabStrip)getView().findViewById(R.id.radiogroup);
		rbgTab.setViewPager(mViewPager);

	    // Binding the strip before selecting the page keeps the indicator in step with the first
	    // shown tab.
	    mViewPager.setCurrentItem(mCurCheckPosition);
	    rbgTab.setIndicatorColor(getResources().getColor(R.color.theme_normal));
		mBtnArrow = (LinearLayout)getView().findViewById(R.id.btn_arrow);
		mImageArrow = (ImageView) getView().findViewById(R.id.img_arrow);
		// The arrow only works for normal categories whose hint contains "course". A click shows
		// the popup below the arrow, refreshes its rows and flips the icon up; the popup's dismiss
		// listener flips it back down.
		if (((index != POSTS_COURSES) && (index != SECONDARY_CLASSIFY)) && string.contains("course")) {
			mBtnArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null)
						mPopupWindow.showAsDropDown(mBtnArrow);
					if (mPopupListViewAdapter != null)
						mPopupListViewAdapter.notifyDataSetChanged();
					if (mPopupWindow.isShowing()) {
						mImageArrow.setImageResource(R.drawable.but_arrowup);
					}
				}
			});
		} else {
			mBtnArrow.setVisibility(View.GONE);
		}
		// Sentinel modes have exactly one page, so the tab row is hidden.
		if (index == POSTS_COURSES || index == SECONDARY_CLASSIFY) {
			getView().findViewById(R.id.tab_layout).setVisibility(View.GONE);
		}
		
		// Search is offered only when mItem is a real category. Sentinel screens get a back button
		// instead.
		if(index != POSTS_COURSES && index != SECONDARY_CLASSIFY)
		{
			this.setRightNaviImg(R.drawable.top_button_search);
			this.setRightOnClick(mSearchListener);
		}else {
			this.setLeftBack();
		}

		if (getActivity() instanceof CMMainUI) {
			updateleftImage();
		}
		// The popup is built for every normal category, even when the arrow is hidden and nothing
		// can open it.
		if (index != POSTS_COURSES && index != SECONDARY_CLASSIFY) {
			initPopupView();
		}
	}

	/**
	 * Only "course" screens show the user's avatar, loaded through WebImageCache with a round
	 * default image. It is called only when the activity is CMMainUI, so the cast in the click
	 * handler holds, and a tap opens that activity's left menu.
	 */
	public void updateleftImage() {
		if(!TextUtils.isEmpty(string) && string.contains("course")){
			leftImage = (RoundImageView) getView().findViewById(R.id.leftroundimage);
			if (leftImage != null) {
				CMMyInfo myInfo = CMMyInfo.GetInstance();
				leftImage.setVisibility(View.VISIBLE);
				WebImageCache.getInstance().loadBitmap(leftImage, myInfo.GetHeadimage(), R.drawable.image_defuserround_fg);

				leftImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CMMainUI)getActivity()).OpenLeftMenu();
					}
				});
			}
		}

	}

	/**
	 * Does nothing until updateleftImage has found the avatar view.
	 */
	public void setLeftImageAlpha(float alpha){
		if (leftImage != null) {
			ViewHelper.setAlpha(leftImage, alpha);
		}
	}

	/**
	 * Builds a full-screen, focusable popup containing a ListView. A background drawable is set so
	 * outside touches can dismiss it, and the transparent drawable is reused as the selector so
	 * pressed rows show no highlight.
	 */
	private void initPopupView() {
		mPopupListView = new ListView(getActivity());
		mPopupWindow = new PopupWindow(mPopupListView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupListViewAdapter = new PopupListViewAdapter();
		mPopupListView.setAdapter(mPopupListViewAdapter);
		// The row background is white with a high alpha byte, so the screen behind shows faintly.
		mPopupListView.setBackgroundColor(Color.parseColor("#F2ffffff"));
		mPopupListView.setCacheColorHint(Color.TRANSPARENT);
		mPopupListView.setSelector(dw);

		ColorDrawable dw2 = new ColorDrawable(Color.parseColor("#dbdbdb"));
		mPopupListView.setDivider(dw2);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		mDisplay.getMetrics(mDisplayMetrics);
		// Converts 1 dp to pixels for the divider. For example, density 2.0 gives 2 px and density
		// 1.5 gives 1 px after the int cast.
		int adaptivePX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, mDisplayMetrics);
		mPopupListView.setDividerHeight(adaptivePX);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mImageArrow.setImageResource(R.drawable.but_arrowdown);
			}
		});
	}

	/**
	 * The shake listener is a static shared through CMMainUI. It is stopped on every pause, even
	 * on screens that never started it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(CMMainUI.mShakeListerner != null)
			CMMainUI.mShakeListerner.stop();
	}
	
	/**
	 * Starts shake detection only on "course" screens, when online, when the listener exists and
	 * when the shake setting is on.
	 */
	@Override
	public void onResume() {
		super.onResume();
		CMGeneral general = new CMGeneral();
		if(string != null && string.contains("course")){
			if(!general.IsOffline() && CMMainUI.mShakeListerner != null){
				if(CMSettings.GetInstance().GetShake()){
					CMMainUI.mShakeListerner.start();
				}
			}
		}
	}
	
	/**
	 * Detaching the adapter releases the pager's hold on the page fragments before the view
	 * hierarchy goes away.
	 */
	@Override
	public void onDestroyView() {
		// 释放ViewPager持有的子Fragment适配器
		if(mViewPager != null){
			mViewPager.setAdapter(null);
			mViewPager = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Pager adapter with its own position-indexed cache of page fragments. FragmentPagerAdapter
	 * asks getItem only for pages the child fragment manager does not already hold.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		
		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	    public MyAdapter(FragmentManager fm) {
	        super(fm);
	    }
		/**
		 * Sentinel modes create one "course" page: POSTS_COURSES passes an empty id, which
		 * LoadData turns into a position-course request, and SECONDARY_CLASSIFY passes
		 * mCategoryid. Otherwise the child with ID "11" gets a training list, and every other
		 * child gets an inner page with mItem's type and the child's ID.
		 */
		private Fragment newItem(int position) {
			BaseFragment fragment=null;
			if (index == POSTS_COURSES) {
				fragment = CMBrowserInnerFragment.newInstance(CMBrowserNewFragment.this,"course", "", index);
			} else if (index == SECONDARY_CLASSIFY) {
				fragment = CMBrowserInnerFragment.newInstance(CMBrowserNewFragment.this,"course", mCategoryid, index);
			} else {
				CMCategoryItem pChild = mItem.GetChildItem(position);
				 // 分类ID为11时显示培训列表
					if (pChild.GetID().equals("11")) {
						fragment = CMMyTrainListFragment.newInstance(1);
					} else {
						String sID = pChild.GetID();
						fragment = CMBrowserInnerFragment.newInstance(CMBrowserNewFragment.this,mItem.GetType(), sID,index);
					}
			}
			return fragment;
		}
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	String s = "";
			if (index == POSTS_COURSES || index == SECONDARY_CLASSIFY) {
				s = "";
			} else {
				CMCategoryItem pChild = mItem.GetChildItem(position);
				s = pChild.GetTitle();
			}
	        return s;
	    }
	    
	    @Override
	    public Fragment getItem(int position) {
	    	Fragment f = null;
	    	if(mFragments.size() > position){
	    		f = mFragments.get(position);
	    		if(f != null)
	    			return f;
	    	}
	    	
	    	while(mFragments.size() <= position)
	    		mFragments.add(null);
	    	
	    	f = newItem(position);
			mFragments.set(position, f);
	    	return f;
	    }
	    
	    @Override
	    public int getCount() {
	    	if(index == POSTS_COURSES || index == SECONDARY_CLASSIFY){
	    		return 1;
	    	}
	        return mItem.FrontChildItemCount();
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	super.destroyItem(container, position, object);
	    }
	}
	
	
	

	/**
	 * popupwindow的listviewadapter
	 * 
	 *
	 */
	private class PopupListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One popup row per child of mItem; each row shows the child's title and a grid of
			// that child's own children.
			return mItem.ChildItemCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MyWrapper wrapper;
			// Holder pattern: the views are looked up once per inflated row and kept in the tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.li_classify, parent, false);

				wrapper = new MyWrapper();
				wrapper.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				wrapper.gv_classify = (GridViewCustom) convertView
						.findViewById(R.id.gv_classify);
				convertView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) convertView.getTag();
			}
			
			// A new grid adapter on each bind, because a recycled row may now stand for a
			// different child.
			PopupGridViewAdapter adapter = new PopupGridViewAdapter(position);
			wrapper.gv_classify.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			CMCategoryItem pChild = mItem.GetChildItem(position);
			if(pChild != null && pChild.GetTitle()!=null){
				wrapper.tv_title.setText(pChild.GetTitle());
			}
			
			return convertView;
		}

		private class MyWrapper{
			TextView tv_title;
			GridViewCustom gv_classify;
		}

	}

	
	/**
	 * popupwindow的二级分类的GridViewAdapter
	 * 
	 *
	 */
	private class PopupGridViewAdapter extends BaseAdapter {

		/**
		 * The popup row's child category; the grid cells are its children.
		 */
		CMCategoryItem categoryItem;

		public PopupGridViewAdapter(int position) {
			categoryItem = mItem.GetChildItem(position);
		}

		@Override
		public int getCount() {
			return categoryItem.ChildItemCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyWrapper wrapper;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.li_classify_grideview, parent, false);

				wrapper = new MyWrapper();
				wrapper.btn_content = (TextView) convertView.findViewById(R.id.btn_content);
				convertView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) convertView.getTag();
			}
			
			// Final so the click listener can capture it. The listener is replaced on each bind so
			// a recycled cell opens its current item.
			final CMCategoryItem childItem = categoryItem.GetChildItem(position);
			if(childItem != null && childItem.GetTitle()!=null){
				wrapper.btn_content.setText(childItem.GetTitle());
			}
			
			wrapper.btn_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the popup first, then pushes a SECONDARY_CLASSIFY browser whose
					// single page requests this subcategory's ID.
					if(mPopupWindow != null){
						mPopupWindow.dismiss();
					}
						
					CMBrowserNewFragment fragment = CMBrowserNewFragment.newInstance(SECONDARY_CLASSIFY,
							childItem.GetTitle(), childItem.GetID());
					((BaseActivity)getActivity()).PushFragmentToDetails(fragment);
				}
			});
			return convertView;
		}

		private class MyWrapper{
			TextView btn_content;
		}

	}
	


	/**
	 * One pager page listing browser items for a type and id. It owns a BrowserAdapter whose
	 * CMBrowser handler it drives through LoadData, and it receives request results as the
	 * IMUpdateDataListener.
	 */
	public static class CMBrowserInnerFragment extends PageFragment implements IMCommon.IMUpdateDataListener {

		private XListView mlistView = null;
		private BrowserAdapter mAdapter = null;
		private String mType = "";
		private String mID = "";
		private CMBrowser mBrowser = null;
		private LinearLayout mImage = null;
		/**
		 * Set when onSelected runs while the view is not yet built or data is already present.
		 * onActivityCreated then starts the first load if the list is still empty.
		 */
		boolean mNeedLoad =false;
		int index = 0;
		/**
		 * 0 for normal lists and 1 for training requests. The five-argument factory stores mode 1.
		 */
		private int mMode = 0;

		public CMBrowserInnerFragment() {
			super();
		}
		
		/**
		 * Passes the owning fragment to PageFragment.
		 */
		public CMBrowserInnerFragment(BaseFragment parent) {
			super(parent);
		}
		
		public static CMBrowserInnerFragment newInstance(BaseFragment parent,String sType,String sID, int index) {
			CMBrowserInnerFragment f = new CMBrowserInnerFragment(parent);
			Bundle bd = new Bundle();
			bd.putString("type", sType);
			bd.putString("id", sID);
			bd.putInt("mode", 0);
			bd.putInt("index", index);
		    f.setArguments(bd);
		    return f;
		}
		
		public static CMBrowserInnerFragment newInstance(BaseFragment parent,String sType,String sID, int index,int mode) {
			CMBrowserInnerFragment f = new CMBrowserInnerFragment(parent);
			Bundle bd = new Bundle();
			bd.putString("type", sType);
			bd.putString("id", sID);
			bd.putInt("mode", 1);
			bd.putInt("index", index);
		    f.setArguments(bd);
		    return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle bd = getArguments();
			if (bd != null) {
				mType = bd.getString("type");
				mID = bd.getString("id");
				index = bd.getInt("index");
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.list, container, false);
		    return v;
		}
		
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);

			if(isVisibleToUser && getParentFragment() != null
					 && getParentFragment() instanceof CMBrowserNewFragment) {
				((CMBrowserNewFragment)getParentFragment()).currentInnerFragment = this;
			}
		}
		
		@Override
		public void selectFirstOfList() {
			super.selectFirstOfList();
			if (mlistView != null) {
				if (mlistView.getAdapter().getCount() > 0 ) {
					mlistView.setSelection(0);
				}
			}
		}
		
		@Override
		public void onDestroyView() {
			if(mBrowser != null)
				mBrowser.Cancel();
			if(mAdapter.mContenthandler != null)
				mAdapter.mContenthandler.Cancel();
			if(mlistView != null)
			{
				mlistView.setAdapter(null);
				mlistView = null;
			}
			mAdapter.SetHeadView(null);
			super.onDestroyView();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}


		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// The header is inflated and added before setAdapter, and the adapter is then pointed
			// at it and refreshed from any data it already holds.
			super.onActivityCreated(savedInstanceState);
			mMode = getArguments().getInt("mode", 0);
			mImage = getEmptyLayout(1);
			mlistView = (XListView)getView().findViewById(R.id.list);
			mlistView.setOnItemClickListener(mClicklistener);
			
			View mHead = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_browser,mlistView,false);
			
			mlistView.setPullLoadEnable(true);
			mlistView.setPullRefreshEnable(true);
			if(mAdapter == null){
        		mAdapter = new BrowserAdapter(getActivity(), mType,this);
			}
			mlistView.addHeaderView(mHead);
			mAdapter.SetHeadView(mHead);
			mAdapter.UpdateHeadView();
			mlistView.setAdapter(mAdapter);
			mlistView.setXListViewListener(mAdapter);
			// First display with no data after onSelected asked for it: the refresh header is
			// shown on the next frame. isRefresh starts true in sentinel modes and false
			// otherwise, which controls the request type used by the first onRefresh.
			if (mAdapter.getTotalCount() == 0 && mNeedLoad) {
				mNeedLoad = false;
				getView().post(new Runnable() {
					@Override
					public void run() {
						if(index == POSTS_COURSES || index == SECONDARY_CLASSIFY){
							mAdapter.isRefresh = true;
						}else{
							mAdapter.isRefresh = false;
						}
						mImage.setVisibility(View.GONE);
						if(mlistView != null)
							mlistView.showHeadViewForRefresh();
					}
				});
			} else {
				// Nothing to load yet and no data, so the empty layout is shown.
				if (mAdapter.getTotalCount() == 0)
					mImage.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected void emptyRefresh() {
			super.emptyRefresh();
			mlistView.showHeadViewForRefresh();
		}

		/**
		 * Creates the CMBrowser lazily inside the adapter so the adapter reads the results. When
		 * bRefresh is false, request type 1 is set. Mode 1 then overrides it with 0 and requests
		 * training, an empty id requests position courses, and anything else requests the type and
		 * id.
		 */
		public void LoadData(boolean bRefresh) {
        	if(mAdapter.mContenthandler == null){
        		mAdapter.mContenthandler = new CMBrowser(this);
        	}
        	mAdapter.mContenthandler.SetListener(this,null);
        	mBrowser = (CMBrowser)mAdapter.mContenthandler;
        	if(!bRefresh)
        		mBrowser.SetRequestType(1);
        	
        	if(mMode == 1){
        		mBrowser.SetRequestType(0);
        		mBrowser.RequestTrain(mType, mID);
        	}else {
        		if(mID.equals("")){
					mBrowser.RequestPisitionCourse();
        		}else{
					mBrowser.Request(mType, mID);
        		}
        	}
			if(!bRefresh)
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void OnUpdateDataProgress(int nPercent) {
			
		}
		@Override
		public void OnUpdateDataFinish(int Result) {
			cancelWait();
			if(getView() != null){
				mlistView.stopLoadMore();
				mlistView.stopRefresh();
				
				mAdapter.notifyDataSetChanged();
				mAdapter.UpdateHeadView();
				// Non-course lists get a 1 px divider.
				if(!mType.equals("course")){
					mlistView.setDividerHeight(1);
				}
				mNeedLoad = false;
				if (mAdapter != null && mAdapter.getTotalCount() <= 0)
					mImage.setVisibility(View.VISIBLE);
				else
					mImage.setVisibility(View.GONE);
				showCallbackMsg(Result);
			}
		}
		
		private AdapterView.OnItemClickListener mClicklistener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
            	if(mAdapter != null){
            		mAdapter.SelectItem((TBrowserItem) mlistView.getAdapter().getItem(position));
            	}
            }
        };
		
        @Override
		protected void onSelected( ) {
			
			if(getView() != null && mAdapter.getTotalCount() == 0){
				mNeedLoad = false;
				getView().post(new Runnable() {
					@Override
					public void run() {
						if(index == POSTS_COURSES || index == SECONDARY_CLASSIFY){
							mAdapter.isRefresh = true;
						}else{
							mAdapter.isRefresh = false;
						}
						mImage.setVisibility(View.GONE);
						if(mlistView != null)
							mlistView.showHeadViewForRefresh();
	        		}
	        	});
			}else{
				mNeedLoad = true;
			}
		}
        
	}

	

	/**
	 * List adapter for one page. It also drives the headline carousel in the list header and
	 * answers XListView refresh and load-more callbacks.
	 */
	public static class BrowserAdapter extends ItemAdapter
										implements ViewPager.OnPageChangeListener,XListView.IXListViewListener {

		/**
		 * Stored through its setter and getter only; nothing in this class reads it.
		 */
		private int mCurPos = -1;
		public void SetCurPos(int npos) {
			mCurPos = npos;
		}
		public int GetCurPos() {
			return mCurPos;
		}
		
		View mHead = null;
		ViewPagerCustom mFlipper = null;
		TextView mHeadTitle = null;
		RadioGroup mHeadRadio = null;
		String mStype = "";
		/**
		 * Selected headline. It is kept across header rebuilds and updated by onPageSelected.
		 */
		int mHeadIndex = 0;
		Animation[] mAnims = new Animation[4]; 
		/**
		 * Weak so the adapter does not keep a destroyed page alive; onRefresh dereferences it.
		 */
		WeakReference<CMBrowserInnerFragment> fragWeak = null;
		/**
		 * Passed to LoadData on each refresh, then set to true, so only the first refresh of a
		 * normal list sends request type 1.
		 */
		public boolean isRefresh =false;
		public BrowserAdapter(Context context, String str,CMBrowserInnerFragment fragment) {
			super(context, str);
			mStype = str;
			fragWeak = new WeakReference<CMBrowserInnerFragment>(fragment);
			mAnims[0] = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
			mAnims[1] = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);
			mAnims[2] = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
			mAnims[3] = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);
		}
		
		public int getTotalCount() {
			// List items plus headlines, or 0 before any handler exists. For example, 10 items and
			// 3 headlines give 13.
			return mContenthandler == null ? 0 : mContenthandler.size() + mContenthandler.head_size(); // 如果有头条
		}
		
		public void SetHeadView(View head) {
			// The carousel height is 17/32 of CMGlobal.mWidth; for example, 1080 gives 573 after
			// integer division. The header stays hidden until UpdateHeadView finds headlines, and
			// a null head clears every reference.
			if(head != null)
			{
				mHead = head.findViewById(R.id.head);
				if(mHead != null)
				{
					mFlipper = (ViewPagerCustom)mHead.findViewById(R.id.headfliper);
					FrameLayout.LayoutParams old = (FrameLayout.LayoutParams)mFlipper.getLayoutParams();
					old.height = CMGlobal.mWidth * 17 / 32;
					mFlipper.setLayoutParams(old);
					mHeadTitle =  (TextView)mHead.findViewById(R.id.headtitle);
					mHeadRadio =  (RadioGroup)mHead.findViewById(R.id.headradio);
				}else {
					mFlipper = null;
					mHeadTitle = null;
					mHeadRadio = null;
				}
				mHead.setVisibility(View.GONE);
			}else{
				mHead = null;
				mFlipper = null;
				mHeadTitle = null;
				mHeadRadio = null;
			}
		}
		
		public void UpdateHeadView() {
			if(mContenthandler == null){
				if(mHead != null)
					mHead.setVisibility(View.GONE);
			}else{
				// Rebuilds the dots and the pager on every update. mHeadIndex is kept across
				// rebuilds, so the same headline stays selected with its title shown, unless a
				// refresh brought fewer headlines: then the first one is selected.
				int count = mContenthandler.head_size();
				if(mHeadIndex >= count)
					mHeadIndex = 0;
				// The header appears only when there are headlines and a header view is bound.
				if(count > 0 && mHead != null) // 先判断有没有头条
				{
					mHead.setVisibility(View.VISIBLE);
					
					// A new pager adapter and a fresh set of dots are built on each update, with
					// one image URL and one radio dot per headline.
					MyAdapter adapter = new MyAdapter();
					mHeadRadio.removeAllViews();
					for (int i = 0; i < count; i++) {
						TBrowserItem item = mContenthandler.head_get(i);
						adapter.addItem(item.GetLargeimage());
						RadioButton img = (RadioButton)mInflater.inflate(R.layout.radio_head, null);
						mHeadRadio.addView(img,i);
						if(mHeadIndex == i)
						{
							mHeadTitle.setText(item.GetTitle());
						}
					}
					
					// With a single headline, swiping is turned off.
					if(count == 1)
					{
						mFlipper.setSwipable(false);
					}else{
						mFlipper.setSwipable(true);
					}
					mFlipper.setAdapter(adapter);
					mFlipper.setOnPageChangeListener(this);
					mFlipper.setCurrentItem(mHeadIndex);
					// Clicking the dot checks it within the RadioGroup, so the indicator matches
					// the selected headline.
					mHeadRadio.getChildAt(mHeadIndex).performClick();
				}else{
					if(mHead != null)
						mHead.setVisibility(View.GONE);
					
				}
				
			}
		}
		
		
		/**
		 * Carousel adapter over headline image URLs. Each page view is inflated, filled through
		 * WebImageCache and returned as its own key.
		 */
		class MyAdapter extends PagerAdapter {
			private ArrayList<String> mList = new ArrayList<String>();
			
			public void clearItem() {
				if(mList != null){
					mList.clear();
				}
			}
			
			public void addItem(String v) {
				mList.add(v);
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				String large_image = mList.get(position);
				ImageView imgView = (ImageView) mInflater.inflate(R.layout.list_header_image,null);
				WebImageCache.getInstance().loadBitmap(imgView,large_image, R.drawable.image_defpicbig);
				container.addView(imgView);
				imgView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the headline at mHeadIndex, which is the page on screen. Courses
						// are stored in mBrowserUIData and open course info; anything else goes
						// through NavgateItem.
						TBrowserItem item = mContenthandler.head_get(mHeadIndex);
						if(item.GetFlag().equals("course")){
							CMGlobal.getInstance().mBrowserUIData.browser = mContenthandler;
							CMGlobal.getInstance().mBrowserUIData.item = item;
							
							CMCourseInfoFragment fragment = CMCourseInfoFragment.newInstance(-1, item.GetID(), item.GetModel());
							((BaseActivity)mInflater.getContext()).PushFragmentToDetails(fragment);
						}else{
							CMGlobal.getInstance().NavgateItem(mInflater.getContext(), item,-1);
						}
					}
				});
				return imgView;
			}

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself, so identity is the match.
				return view == object; 
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mHeadIndex =position;
			mHeadRadio.getChildAt(mHeadIndex).performClick();
			TBrowserItem item = mContenthandler.head_get(mHeadIndex);

			mHeadTitle.setText(item.GetTitle());
		}
		
		@Override
		public void OnFinish(int Result, int nID) {
			super.OnFinish(Result, nID);
			if(Result == 0)
				UpdateHeadView();
		}

		@Override
		public void SelectItem(TBrowserItem item) {
			CMGlobal.getInstance().mBrowserUIData.browser = mContenthandler;
			
			if(item != null){
				if(item.GetFlag().equals("course")&& item.GetModel() ==0){
					CMGlobal.getInstance().mBrowserUIData.browser = mContenthandler;
					CMGlobal.getInstance().mBrowserUIData.item = item;
					CMCourseInfoFragment fragment = CMCourseInfoFragment.newInstance(-1, item.GetID(), item.GetModel());
					
					((BaseActivity)mInflater.getContext()).PushFragmentToDetails(fragment);
				}else{
					CMGlobal.getInstance().NavgateItem(mInflater.getContext(), item,-1);
				}
			}
		}

		@Override
		public void onRefresh() {
			
			fragWeak.get().LoadData(isRefresh);
			fragWeak.get().mImage.setVisibility(View.GONE);
			isRefresh=true;
		}
		@Override
		public void onLoadMore() {
			if(mContenthandler != null)
			{
				CMBrowser mBrowser = (CMBrowser)mContenthandler;
				mBrowser.RequestMore();
			}
		}
		@Override
		public boolean hasMore() {
			if(mContenthandler != null && !mContenthandler.IsEnd())
				return true;
			return false;
		}
		
	}

	

}
