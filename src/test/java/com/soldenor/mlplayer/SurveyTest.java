/*
 * Drives the survey screens of the logged-in main activity and checks them against the data served
 * by StubServer, which a test may change between steps. rows turns each survey row of a list into
 * "title: detail;", so a single string comparison checks a whole list. surveys waits until a
 * page's list renders to the expected string. answer picks one option per question and then
 * submits. The tests step between activities with the inherited next and returnTo helpers and read
 * the current detail fragment from CMGlobal.
 */
package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.TSurveyListItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;
import stub.StubServer;

/** The survey lists, the survey page and taking a survey. */
public class SurveyTest extends AppTest {
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only survey items count, which skips the header and footer entries that an XListView
			// wraps around its rows.
			if (list.getAdapter().getItem(i) instanceof TSurveyListItem) {
				// Passing no convertView makes the adapter bind a fresh row, so the text read is
				// what the adapter binds now.
				View row = list.getAdapter().getView(i, null, list);
				s.append(((TextView) row.findViewById(R.id.text)).getText()).append(": ")
						.append(((TextView) row.findViewById(R.id.detail)).getText()).append(';');
			}
		}
		return s.toString();
	}

	static ListView surveys(Fragment page, String expected) throws Exception {
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		// Polls rather than reading once, because the rows arrive only after an asynchronous load;
		// this also makes it a way to wait for a refresh.
		await(() -> rows(list).equals(expected));
		return list;
	}

	/** Answers each question of an open survey or exam with the option given and submits. */
	static void answer(Fragment questions, int... options) throws Exception {
		// Waits until the first question's options have been built before any of them is checked.
		await(() -> ((RadioGroup) questions.getView().findViewById(R.id.options)).getChildCount() > 0);
		for (int option : options) {
			((RadioGroup) questions.getView().findViewById(R.id.options)).check(option + 1);
			click(questions.getView(), R.id.next);
		}
		// The title bar's right button submits, and the question activity finishing shows that the
		// submit went through.
		click(questions.getView(), R.id.titlebar_right);
		await(() -> questions.getActivity().isFinishing());
	}

	@Test
	public void surveyListsLoadRefreshAndFail() throws Exception {
		CMMainUI main = login();
		XListView list = (XListView) surveys(MainTest.menu(main, 3),
				"Canteen survey: Invited 10, completed 3;Training feedback: Invited 5, completed 0;");
		// Renames the second survey in the served data, so only a refresh that really reloads will
		// show the new title.
		StubServer.data().getJSONArray("surveys").getJSONObject(1).put("title", "Course feedback");
		list.showHeadViewForRefresh();
		await(() -> rows(list).contains("Course feedback: Invited 5"));
		// Points the client away from the test server, so the next refresh fails and shows the
		// network-error toast.
		config("server=http://127.0.0.1:9/\n");
		list.showHeadViewForRefresh();
		await(() -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
		// Restores the server address before the repeat-survey menu loads.
		config("server=http://127.0.0.1:18632/\n");
		surveys(MainTest.menu(main, 4), "Weekly mood: Taken 8 times, completed 2;");
		// Mode 1 with an id opens a list of just that survey, here the renamed one, and this list
		// is shown without a title bar.
		Bundle b = new Bundle();
		b.putInt("mode", 1);
		b.putString("id", "s2");
		main.PushFragmentToDetails(CMSurveyListFragment.newInstance(b));
		Fragment one = BrowseTest.detail(main);
		surveys(one, "Course feedback: Invited 5, completed 0;");
		assertEquals(View.GONE, one.getView().findViewById(R.id.titlebar).getVisibility());
	}

	@Test
	public void takingASurveyDropsItFromTheList() throws Exception {
		CMMainUI main = login();
		Fragment page = MainTest.menu(main, 3);
		ListView list = surveys(page, "Canteen survey: Invited 10, completed 3;Training feedback: Invited 5, completed 0;");
		// Position 1 is the first survey row, because position 0 is the XListView's refresh
		// header.
		list.performItemClick(null, 1, 0);
		Activity detailActivity = next(main);
		Fragment detail = CMGlobal.getInstance().mDetailFragment;
		assertEquals("Canteen survey", text(detail, R.id.title));
		assertEquals("Invited 10, completed 3", text(detail, R.id.need_text));
		assertEquals("Ends  2027-12-31", text(detail, R.id.category_text));
		assertEquals("Description: Tell us about lunch.", text(detail, R.id.introduce_text));
		click(detail.getView(), R.id.button);
		Activity surveyActivity = next(detailActivity);
		// Gives option 0 to the first question and option 1 to the second.
		answer(CMGlobal.getInstance().mDetailFragment, 0, 1);
		returnTo(detailActivity, surveyActivity);
		// Coming back from the survey also finishes the detail activity, so it is not left on the
		// stack.
		assertTrue(detailActivity.isFinishing());
		returnTo(main, detailActivity);
		// Once taken, the canteen survey drops out of the list, and its completecount in the
		// served data goes from 3 to 4.
		surveys(page, "Training feedback: Invited 5, completed 0;");
		assertEquals(4, StubServer.data().getJSONArray("surveys").getJSONObject(0).getInt("completecount"));
	}

	@Test
	public void aRepeatSurveyIsTakenThroughType5() throws Exception {
		CMMainUI main = login();
		Fragment page = MainTest.menu(main, 4);
		// Takes the repeat survey twice: done is 2 and then 3, matching the completed count shown
		// before each pass, and the option given is 0 and then 1.
		for (int done = 2; done < 4; done++) {
			surveys(page, "Weekly mood: Taken 8 times, completed " + done + ";").performItemClick(null, 1, 0);
			Activity detailActivity = next(main);
			Fragment detail = CMGlobal.getInstance().mDetailFragment;
			// A repeat survey opens its detail page with type 5.
			assertEquals(5, detail.getArguments().getInt("type"));
			click(detail.getView(), R.id.button);
			Activity surveyActivity = next(detailActivity);
			answer(CMGlobal.getInstance().mDetailFragment, done - 2);
			returnTo(detailActivity, surveyActivity);
			returnTo(main, detailActivity);
		}
		surveys(page, "Weekly mood: Taken 8 times, completed 4;");
		// Each pass is kept under the user's entry in the done map as one array, so the two passes
		// give ["0"] and then ["1"].
		assertEquals("[[\"0\"],[\"1\"]]", StubServer.data().getJSONArray("surveys").getJSONObject(2).getJSONObject("done")
				.getJSONArray("alice").toString());
	}

	@Test
	public void aSurveyItemOpensItsPageById() throws Exception {
		CMMainUI main = login();
		// Tapping the survey's entry in the browse list opens its page by id, and the wait on
		// need_text covers the detail load.
		BrowseTest.tap(BrowseTest.list((CMBrowserNewFragment) MainTest.menu(main, 1)), "Canteen survey");
		Fragment detail = BrowseTest.detail(main);
		await(() -> text(detail, R.id.need_text).equals("Invited 10, completed 3"));
		assertEquals("Canteen survey", text(detail, R.id.title));
	}
}
