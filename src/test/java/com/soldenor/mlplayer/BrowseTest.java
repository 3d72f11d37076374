/*
 * Drives the browse page of a logged-in main screen, reading rows back from the visible tab's
 * XListView and editing StubServer's JSON data to change what the next fetch returns. Each test
 * starts from login() and MainTest.browser. It then uses list() to wait for rows, titles() to
 * compare them as one joined string, and tap() or detail() to follow a row into the page
 * DetailActivity shows. Edits to StubServer.data() only appear after a refresh, a retry or a
 * load-more request makes the app fetch again.
 */
package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.TBrowserItem;

import org.json.JSONObject;
import org.junit.Test;

import me.maxwin.view.XListView;
import stub.StubServer;

/** Browsing a category's tabs, headlines, rows, drop-down, search and trainings. */
public class BrowseTest extends AppTest {
	/** The list of the visible tab once it holds rows. */
	static XListView list(CMBrowserNewFragment page) throws Exception {
		// The current tab's inner fragment and its view are created asynchronously, so both are
		// awaited before findViewById is called on the view.
		await(() -> page.currentInnerFragment != null && page.currentInnerFragment.getView() != null);
		XListView list = (XListView) page.currentInnerFragment.getView().findViewById(R.id.list);
		// Waits for at least one titled row, which means the first page has arrived; a tab that
		// stays empty makes this time out, so empty lists are checked without this helper.
		await(() -> titles(list).length() > 0);
		return list;
	}

	/**
	 * Joins the titles of TBrowserItem rows, each followed by ';', and skips other items such as
	 * header or footer rows, so four rows give "A;B;C;D;" and no rows give "".
	 */
	static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof TBrowserItem) {
				s.append(((TBrowserItem) item).GetTitle()).append(';');
			}
		}
		return s.toString();
	}

	/** Taps the row of that title. */
	static void tap(ListView list, String title) {
		// Clicks every row whose title matches, not only the first one; with no match nothing
		// happens and the test fails at its next check.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof TBrowserItem && ((TBrowserItem) item).GetTitle().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** The page that from opened last in DetailActivity. */
	static Fragment detail(android.app.Activity from) throws Exception {
		// The started activity is created so it can publish its page, which is then read from
		// CMGlobal's mDetailFragment rather than from the activity.
		next(from);
		return CMGlobal.getInstance().mDetailFragment;
	}

	@Test
	public void tabsLoadTheirListsPageByPage() throws Exception {
		// The category shows three tabs; the first lists four rows, and the last adapter position
		// is a load-more footer.
		CMBrowserNewFragment page = MainTest.browser(login());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.radiogroup)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		XListView list = list(page);
		assertEquals("Managing people;Project video;Selling value;Meetings that work;", titles(list));
		// The footer is built through the adapter at the last position; clicking it fetches the
		// next page, after which it hides because no further page is left.
		View more = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		await(() -> titles(list).endsWith("Giving feedback;"));
		assertEquals(View.GONE, more.getVisibility());
		// The refresh must still show exactly the first four titles, so the item appended for
		// category 101 does not enter the first page.
		StubServer.data().getJSONArray("items").put(new JSONObject("{id:c9,title:Fresh,flag:course,category:'101'}"));
		list.showHeadViewForRefresh();
		await(() -> titles(list).equals("Managing people;Project video;Selling value;Meetings that work;"));
		// The second tab starts empty and shows its empty view; tapping that view retries and
		// picks up the item just added for category 102.
		tabs.getChildAt(1).performClick();
		await(() -> page.currentInnerFragment.getView() != null
				&& page.currentInnerFragment.getView().findViewById(R.id.empty).isShown());
		StubServer.data().getJSONArray("items").put(new JSONObject("{id:c8,title:Calls,flag:course,category:'102'}"));
		page.currentInnerFragment.getView().findViewById(R.id.empty).performClick();
		assertEquals("Calls;", titles(list(page)));
	}

	@Test
	public void headlinesSwipeAndOpen() throws Exception {
		CMMainUI main = login();
		CMBrowserNewFragment page = MainTest.browser(main);
		// The first list carries a header: a ViewPager of headlines, a title that follows the
		// shown page, and radio dots marking the current page.
		View head = list(page).findViewById(R.id.head);
		assertTrue(head.isShown());
		assertEquals("New: Time management", ((TextView) head.findViewById(R.id.headtitle)).getText().toString());
		ViewPager flipper = (ViewPager) head.findViewById(R.id.headfliper);
		// Headline images load asynchronously, so the test waits until the served black bitmap
		// replaces the placeholder before it clicks.
		await(() -> served(flipper.getChildAt(0)));
		flipper.getChildAt(0).performClick();
		Fragment course = detail(main);
		assertEquals("New: Time management", text(course, R.id.text));
		await(() -> served(course.getView().findViewById(R.id.image)));
		flipper.setCurrentItem(1);
		assertEquals("Company news", ((TextView) head.findViewById(R.id.headtitle)).getText().toString());
		RadioGroup dots = (RadioGroup) head.findViewById(R.id.headradio);
		assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
		flipper.getChildAt(1).performClick();
		assertTrue(page(detail(main)).contains("<h1>Company news</h1>"));
		// Removing the second item from StubServer's data and refreshing leaves one dot and the
		// first headline.
		StubServer.data().getJSONArray("items").remove(1);
		list(page).showHeadViewForRefresh();
		await(() -> dots.getChildCount() == 1);
		assertEquals("New: Time management", ((TextView) head.findViewById(R.id.headtitle)).getText().toString());
	}

	@Test
	public void rowsOpenTheirPages() throws Exception {
		CMMainUI main = login();
		XListView list = list(MainTest.browser(main));
		// Each row type opens its own page: a course gives CMCourseInfoFragment with its
		// description, and a video gives a WebView page loaded from the server.
		tap(list, "Managing people");
		Fragment course = detail(main);
		assertTrue(course instanceof CMCourseInfoFragment);
		assertEquals("The basics of leading a team.", text(course, R.id.detail));
		tap(list, "Project video");
		Fragment video = detail(main);
		assertEquals("Project video", text(video, R.id.titlebar_title));
		assertTrue(page(video).contains("<h1>Project video</h1>"));
		// Menu entry 1 shows the Practice list; its exam row passes type 3 and id e1 as fragment
		// arguments.
		tap(list((CMBrowserNewFragment) MainTest.menu(main, 1)), "Safety exam");
		Fragment exam = detail(main);
		assertEquals(3, exam.getArguments().getInt("type"));
		assertEquals("e1", exam.getArguments().getString("id"));
	}

	@Test
	public void dropDownOpensASubCategory() throws Exception {
		CMMainUI main = login();
		CMBrowserNewFragment page = MainTest.browser(main);
		click(page.getView(), R.id.btn_arrow);
		// The drop-down list is a private field, so it is read by reflection; each of its four
		// rows holds a grid of sub-categories.
		java.lang.reflect.Field f = CMBrowserNewFragment.class.getDeclaredField("mPopupListView");
		f.setAccessible(true);
		ListView popup = (ListView) f.get(page);
		assertEquals(4, popup.getCount());
		ViewGroup row = (ViewGroup) popup.getAdapter().getView(0, null, popup);
		android.widget.GridView subs = (android.widget.GridView) row.findViewById(R.id.gv_classify);
		assertEquals(2, subs.getCount());
		// Tapping the first sub-category opens a separate CMBrowserNewFragment with that
		// sub-category's title and only its rows.
		subs.getAdapter().getView(0, null, subs).performClick();
		CMBrowserNewFragment sub = (CMBrowserNewFragment) detail(main);
		assertEquals("Leadership", text(sub, R.id.titlebar_title));
		assertEquals("Leading teams;", titles(list(sub)));
	}

	@Test
	public void searchFindsItemsOfTheCategoryType() throws Exception {
		CMMainUI main = login();
		// The title bar's right button opens search. "safe" finds nothing here although Practice
		// has "Safety exam", and "TIME" finds "New: Time management", so matching ignores case.
		click(MainTest.browser(main).getView(), R.id.titlebar_right);
		Fragment search = detail(main);
		assertTrue(search instanceof CMSearchNewFragment);
		((EditText) search.getView().findViewById(R.id.keyword)).setText("safe");
		click(search.getView(), R.id.button);
		// An empty result cannot be awaited through titles, so the first search is awaited by its
		// spinner going GONE.
		await(() -> search.getView().findViewById(R.id.titlebar_wait).getVisibility() == View.GONE);
		assertEquals("", titles((ListView) search.getView().findViewById(R.id.list)));
		((EditText) search.getView().findViewById(R.id.keyword)).setText("TIME");
		click(search.getView(), R.id.button);
		ListView found = (ListView) search.getView().findViewById(R.id.list);
		await(() -> titles(found).equals("New: Time management;"));
		tap(found, "New: Time management");
		assertEquals("Plan your week.", text(detail(search.getActivity()), R.id.detail));
	}

	@Test
	public void trainingTabAndPositionCourses() throws Exception {
		CMMainUI main = login();
		CMBrowserNewFragment page = MainTest.browser(main);
		((ViewPager) page.getView().findViewById(R.id.contentViewPagerCourse)).setCurrentItem(2);
		assertEquals("New staff training;", titles(list(page)));
		assertEquals("Selling value;", titles(list((CMBrowserNewFragment) MainTest.menu(main, 2))));
	}

	@Test
	public void aReopenedTabStillLoadsMore() throws Exception {
		CMBrowserNewFragment page = MainTest.browser(login());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.radiogroup)).getChildAt(0);
		ViewPager pager = (ViewPager) page.getView().findViewById(R.id.contentViewPagerCourse);
		XListView first = list(page);
		// Moving to tab 2 destroys the first tab's list, detected when it loses its window token;
		// computeScroll advances the pager's scroll in each await round.
		tabs.getChildAt(2).performClick();
		await(() -> {
			pager.computeScroll();
			return first.getWindowToken() == null;
		});
		tabs.getChildAt(0).performClick();
		// The rebuilt first tab must again show the load-more footer and fetch the next page.
		XListView list = list(page);
		View more = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		await(() -> titles(list).endsWith("Giving feedback;"));
	}
}
