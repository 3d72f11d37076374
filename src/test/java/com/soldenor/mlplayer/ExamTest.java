/*
 * Follows Practice items from the main screen through their detail activity into the question
 * activities, checking the counters and texts the detail page shows after each round. open() taps
 * a Practice row and waits for the detail page to load, and choose() waits for the options and
 * checks one. Results reach the detail page either by pausing and resuming its controller around
 * the child's teardown or through returnTo. The remaining exam time is read back from
 * CMGlobal.mExamExeciseUIData after the exam is left.
 */
package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.soldenor.aige.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.StubServer;

/** Exercises, exams, wrong questions, review and ranking. */
public class ExamTest extends AppTest {
	/** Opens the Practice item of that title and returns its page's activity, once loaded. */
	static ActivityController<Activity> open(CMMainUI main, String title) throws Exception {
		BrowseTest.tap(BrowseTest.list((CMBrowserNewFragment) MainTest.menu(main, 1)), title);
		ActivityController<Activity> page = nextController(main);
		// The detail page loads asynchronously; the title-bar spinner going GONE marks it as
		// loaded.
		await(() -> page.get().findViewById(R.id.titlebar_wait).getVisibility() == View.GONE);
		return page;
	}

	static void choose(Activity questions, int option) throws Exception {
		await(() -> ((RadioGroup) questions.findViewById(R.id.options)).getChildCount() > 0);
		((RadioGroup) questions.findViewById(R.id.options)).check(option + 1);
	}

	@Test
	public void exerciseRecordsAnswersAndWrongQuestions() throws Exception {
		ActivityController<Activity> page = open(login(), "Safety basics");
		Activity detail = page.get();
		assertEquals("Answered 0 of 3\uff0cright rate 0.00%", text(detail, R.id.need_text));
		assertEquals(View.GONE, detail.findViewById(R.id.wrongtext).getVisibility());
		click(detail.findViewById(R.id.button).getRootView(), R.id.button);
		ActivityController<Activity> run = nextController(detail);
		// The first answer is right and the second wrong, so two answers give a rate of 1 of 2,
		// 50.00%, and one wrong question.
		choose(run.get(), 0);
		click(run.get().getWindow().getDecorView(), R.id.next);
		choose(run.get(), 0);
		assertEquals("Wrong, the answer is B", text(run.get(), R.id.result));
		// The detail is paused before the run is destroyed and resumed after, so its onResume
		// reads the progress the run left.
		page.pause();
		run.pause().stop().destroy();
		page.resume();
		assertEquals("Answered 2 of 3\uff0cright rate 50.00%", text(detail, R.id.need_text));
		assertEquals("1", text(detail, R.id.wrongtext));
		assertEquals("Continue exercise", text(detail, R.id.button));
		click(detail.getWindow().getDecorView(), R.id.button);
		Activity again = next(detail);
		await(() -> text(again, R.id.question).startsWith("2/3"));
		// The right title button opens the wrong-question set; answering it with option 1, B, and
		// returning hides both the wrong count and that button.
		click(detail.getWindow().getDecorView(), R.id.titlebar_right);
		Activity wrong = next(detail);
		await(() -> text(wrong, R.id.question).equals("1/1  Who is the first aider?"));
		choose(wrong, 1);
		wrong.finish();
		returnTo(detail, wrong);
		assertEquals(View.GONE, detail.findViewById(R.id.wrongtext).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.titlebar_right).getVisibility());
	}

	@Test
	public void examIsResumedSubmittedAndReviewed() throws Exception {
		CMMainUI main = login();
		ActivityController<Activity> page = open(main, "Safety exam");
		Activity detail = page.get();
		assertEquals("Required 1 times, done 0", text(detail, R.id.need_text));
		assertEquals("Questions: 2 Duration: 30 minutes Full marks: 100 Pass mark: 60", text(detail, R.id.title_num) + " "
				+ text(detail, R.id.time_num) + " " + text(detail, R.id.tatol_num) + " " + text(detail, R.id.pass_num));
		// With no active network the start button only toasts and starts nothing; the saved
		// NetworkInfo is restored before the next click.
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(detail.getWindow().getDecorView(), R.id.button);
		assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(network);
		click(detail.getWindow().getDecorView(), R.id.button);
		ActivityController<Activity> exam = nextController(detail);
		choose(exam.get(), 0);
		// The title carries the countdown, 30:00 or a few seconds less by the time it is read.
		assertTrue(text(exam.get(), R.id.titlebar_title).matches("Safety exam (30:00|29:5.)"));
		click(exam.get().getWindow().getDecorView(), R.id.next);
		// Five seconds of main-thread clock let the countdown run before the exam is left with the
		// title-bar back button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		page.pause();
		click(exam.get().getWindow().getDecorView(), R.id.titlebar_left);
		exam.pause();
		page.resume();
		exam.stop().destroy();
		// The remaining time is kept in seconds: 30 minutes is 1800, and the 5 s idle plus the
		// earlier waits leave a value between 1780 and 1795.
		int left = CMGlobal.getInstance().mExamExeciseUIData.examduration;
		assertTrue(left < 1795 && left > 1780);
		assertEquals("Continue exam", text(detail, R.id.button));
		click(detail.getWindow().getDecorView(), R.id.button);
		Activity resumed = next(detail);
		await(() -> text(resumed, R.id.question).startsWith("2/2"));
		assertTrue(text(resumed, R.id.titlebar_title).startsWith("Safety exam 29:"));
		choose(resumed, 1);
		// Submitting with the right title button finishes the exam. The detail first shows a
		// provisional 0.0 "just now" and then the server's score with its completion date.
		click(resumed.getWindow().getDecorView(), R.id.titlebar_right);
		await(resumed::isFinishing);
		returnTo(detail, resumed);
		assertTrue(text(detail, R.id.need_text).startsWith("Score 0.0\uff0ccompleted just now"));
		await(() -> text(detail, R.id.need_text).startsWith("Score 100.0\uff0ccompleted 20"));
		click(detail.getWindow().getDecorView(), R.id.button);
		Activity review = next(detail);
		await(() -> text(review, R.id.result).equals("Your answer: A, right answer: A"));
		// Once the exam is completed, the right title button opens the ranking page, whose HTML
		// lists alice with 100.
		click(detail.getWindow().getDecorView(), R.id.titlebar_right);
		assertTrue(page(BrowseTest.detail(detail)).contains("<li>alice 100</li>"));
	}

	@Test
	public void aFinishedExamWithClosedAnswersShowsTheNotice() throws Exception {
		// A completed result with score '-1' is shown as "Not scored"; this closed exam also hides
		// the start button and shows the notice view.
		StubServer.data().getJSONArray("exams").getJSONObject(1).getJSONObject("users")
				.put("alice", new JSONObject("{complete:true,score:'-1',completetime:'2026-03-02',usercompletecount:1}"));
		Activity detail = open(login(), "Closed exam").get();
		assertEquals("Not scored\uff0ccompleted 2026-03-02", text(detail, R.id.need_text));
		assertEquals("Duration: no limit", text(detail, R.id.time_num));
		assertEquals(View.GONE, detail.findViewById(R.id.button).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.view).getVisibility());
	}
}
