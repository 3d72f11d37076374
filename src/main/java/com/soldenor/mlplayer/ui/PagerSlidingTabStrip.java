/*
 * Builds one TextView tab per page of a ViewPager's adapter and draws a bar under the current
 * page's tab. setViewPager builds the tabs and registers the strip as the pager's page-change
 * listener. onPageSelected redraws, and onDraw places the bar under the tab at the pager's current
 * index. The bar's color comes from setIndicatorColor.
 */
package com.soldenor.mlplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tabs of a ViewPager: one per page title; a tap selects the page; the current one is underlined. */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the tabs in page order, so tab i is the child at index i.
	 */
	private final LinearLayout mTabs;
	/**
	 * Paints the bar; black until setIndicatorColor is called.
	 */
	private final Paint mPaint = new Paint();
	/**
	 * Null until setViewPager; onDraw then draws no bar.
	 */
	private ViewPager mPager = null;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets a short row of tabs fill the strip's width.
		setFillViewport(true);
		// Needed for onDraw to run for this scroll view, since the bar is drawn there.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs);
	}

	/**
	 * Redraws at once, so the bar changes color right away.
	 */
	public void setIndicatorColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/**
	 * The pager must already have an adapter; tabs are built once, so a later adapter change needs
	 * another call.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Replaces any page-change listener set on the pager before.
		pager.setOnPageChangeListener(this);
		mTabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Final copy, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for an index beyond the tabs, and then no bar is drawn.
		View tab = mPager == null ? null : mTabs.getChildAt(mPager.getCurrentItem());
		if (tab != null) {
			// A bar 6 pixels tall along the bottom edge, spanning the current tab's left and right
			// edges.
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), mPaint);
		}
	}

	/**
	 * Redraws on each page change, so the bar moves to the new tab.
	 */
	public void onPageSelected(int position) {
		invalidate();
	}

	/**
	 * The bar jumps to the new tab rather than following a swipe.
	 */
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
