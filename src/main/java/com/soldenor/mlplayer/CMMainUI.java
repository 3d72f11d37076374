/*
 * Builds the drawer menu from the CMCategory top items followed by four fixed entries, and shows
 * the chosen page in R.id.content. Show replaces the content fragment and remembers it when it is
 * a browser page; the shake listener uses that to refresh the current inner page. Logout clears
 * the session id and returns to the login screen.
 */
package com.soldenor.mlplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMCategory;
import com.soldenor.mlplayer.business.CMSettings;
import com.soldenor.mlplayer.ui.ShakeListener;

import java.util.ArrayList;

/**
 * The main screen: a top category's browser page, and a left menu with the top categories, the
 * position courses, the surveys, the repeat surveys and Logout. A shake refreshes the course list.
 */
public class CMMainUI extends BaseActivity {
	public static ShakeListener mShakeListerner = null;
	private DrawerLayout mDrawer = null;
	private CMBrowserNewFragment mBrowser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer);
		final CMCategory category = CMCategory.GetInstance();
		ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; i < category.GetItemCount(); i++) {
			entries.add(category.GetTopItem(i).GetTitle());
		}
		entries.add(getString(R.string.positioncourse));
		entries.add(getString(R.string.survey));
		entries.add(getString(R.string.resurvey));
		entries.add(getString(R.string.logout));
		ListView menu = (ListView) findViewById(R.id.menu);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawer.closeDrawers();
				// For example, with 3 categories, positions 0 to 2 open them, 3 opens the position
				// courses, 4 the surveys, 5 the repeat surveys, and 6 logs out.
				int n = category.GetItemCount();
				if (position < n) {
					Show(CMBrowserNewFragment.newInstance(position, category.GetTopItem(position).GetType()));
				} else if (position == n) {
					Show(CMBrowserNewFragment.newInstance(CMBrowserNewFragment.POSTS_COURSES,
							getString(R.string.positioncourse)));
				} else if (position <= n + 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", position == n + 1 ? CMSurveyListFragment.TYPE_SURVEY : CMSurveyListFragment.TYPE_RESURVEY);
					// The menu entry's own text becomes the list's title.
					bundle.putString("title", (String) parent.getItemAtPosition(position));
					Show(CMSurveyListFragment.newInstance(bundle));
				} else {
					Logout();
				}
			}
		});
		mShakeListerner = new ShakeListener(this, new Runnable() {
			public void run() {
				// A shake does nothing unless the content is a browser page with an inner page
				// shown.
				if (mBrowser != null && mBrowser.currentInnerFragment != null) {
					mBrowser.currentInnerFragment.emptyRefresh();
				}
			}
		});
		// With no categories, the content stays empty until a menu entry is chosen.
		if (category.GetItemCount() > 0) {
			Show(CMBrowserNewFragment.newInstance(0, category.GetTopItem(0).GetType()));
		}
	}

	private void Show(Fragment fragment) {
		// Any other page clears mBrowser, so a shake never refreshes a browser page that is no
		// longer shown.
		mBrowser = fragment instanceof CMBrowserNewFragment ? (CMBrowserNewFragment) fragment : null;
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	public void OpenLeftMenu() {
		mDrawer.openDrawer(findViewById(R.id.menu));
	}

	/** Forgets the session and returns to a fresh login screen. */
	private void Logout() {
		CMGlobal.getInstance().mLoginUIData.mLogout = true;
		// After this, requests built by CMBaseHandler carry an empty sid.
		CMSettings.GetInstance().SetSid("");
		Intent intent = new Intent(this, CMLoginUI.class);
		// CLEAR_TOP closes any activities above an existing login screen in the task, and finish
		// closes this one as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
