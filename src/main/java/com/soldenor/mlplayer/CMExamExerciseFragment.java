/*
 * Loads a question list through CMQuestionList and shows one question at a time, building radio
 * buttons for each question's options. onActivityCreated reads the arguments and sends the
 * request. OnUpdateDataFinish then either builds mQuestions and mAnswers from the loaded list or,
 * after Submit, ends the page with RESULT_OK. mAnswers holds one chosen option index per shown
 * question, negative for none, and is what Submit sends. The exam countdown mTick reposts itself
 * on the view each second and submits at zero.
 */
package com.soldenor.mlplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMExercise;
import com.soldenor.mlplayer.business.CMQuestionList;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TQuestion;

import java.util.ArrayList;

/**
 * One question at a time from index. Mode 1 exercise: an answer is checked at once and recorded.
 * Mode 2: only the questions answered wrong. Mode 3 survey and mode 4 exam: the answers are
 * collected and Submit sends them; the exam counts down its seconds and, when left early, leaves
 * its question index, time and answers in CMGlobal. Mode 5: review with the user's and the right
 * answers.
 */
public class CMExamExerciseFragment extends BaseFragment implements IMCommon.IMUpdateDataListener {
	private int mMode, mIndex, mSeconds;
	private String mId, mKind, mTitle;
	private CMQuestionList mList = new CMQuestionList();
	private ArrayList<TQuestion> mQuestions = new ArrayList<TQuestion>();
	private int[] mAnswers = new int[0];
	private boolean mSubmitting = false, mDone = false;
	private CMExercise mExercise = new CMExercise();
	private TextView mQuestion, mResult;
	private RadioGroup mOptions;

	private final Runnable mTick = new Runnable() {
		public void run() {
			if (mSeconds <= 0) {
				Submit();
				return;
			}
			// For example, 125 seconds shows "Title 2:05"; the count then drops to 124 and the
			// next tick runs a second later.
			setTitle(String.format("%s %d:%02d", mTitle, mSeconds / 60, mSeconds % 60));
			mSeconds--;
			getView().postDelayed(this, 1000);
		}
	};

	public static CMExamExerciseFragment newInstance(int mode, String id, String title, int index, int seconds) {
		// Modes 4 and 5 use the exam kind and modes 1 to 3 the exercise kind. CMSurveyFragment
		// calls With directly to pass the survey kind.
		return With(new CMExamExerciseFragment(), mode, mode >= 4 ? "exam" : "exercise", id, title, index, seconds);
	}

	static CMExamExerciseFragment With(CMExamExerciseFragment f, int mode, String kind, String id, String title,
			int index, int seconds) {
		Bundle b = new Bundle();
		b.putInt("mode", mode);
		b.putString("kind", kind);
		b.putString("id", id);
		b.putString("title", title);
		b.putInt("index", index);
		b.putInt("seconds", seconds);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_exam, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		mMode = b.getInt("mode");
		mKind = b.getString("kind");
		mId = b.getString("id");
		mTitle = b.getString("title");
		mIndex = b.getInt("index");
		mSeconds = b.getInt("seconds");
		setTitle(mTitle);
		setLeftBack();
		mQuestion = (TextView) getView().findViewById(R.id.question);
		mResult = (TextView) getView().findViewById(R.id.result);
		mOptions = (RadioGroup) getView().findViewById(R.id.options);
		getView().findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Show(mIndex - 1);
			}
		});
		getView().findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Show(mIndex + 1);
			}
		});
		if (mMode == 3 || mMode == 4) {
			setRightNaviTxt(getString(R.string.submit));
			setRightOnClick(new View.OnClickListener() {
				public void onClick(View v) {
					Submit();
				}
			});
		}
		mList.SetListener(this);
		mList.Request(mKind, mId);
		startWait();
	}

	private void Submit() {
		// Stopping the countdown keeps it from submitting a second time. mSubmitting routes the
		// next answer to the submit branch, and repeat is 0 unless CMSurveyFragment set it.
		getView().removeCallbacks(mTick);
		mSubmitting = true;
		startWait();
		mList.Submit(mKind, mId, mAnswers, getArguments().getInt("repeat"));
	}

	public void OnUpdateDataProgress(int nPercent) {
	}

	public void OnUpdateDataFinish(int Result) {
		cancelWait();
		if (getView() == null) {
			return;
		}
		// On a failed submit the page stays open with the countdown stopped, and the Submit button
		// can send again.
		if (mSubmitting) {
			mSubmitting = false;
			if (Result == 0) {
				mDone = true;
				// mDone keeps onPause from saving the answers again, and this exam's kept answers
				// are dropped.
				CMGlobal.getInstance().mExamExeciseUIData.examanswers.remove(mId);
				((BaseActivity) getActivity()).setFragmentResult(Activity.RESULT_OK);
				finish();
			}
		} else if (Result == 0) {
			for (int i = 0; i < mList.size(); i++) {
				// Mode 2 keeps only the questions that CMExercise marks wrong for this exercise.
				if (mMode != 2 || mExercise.IsWrong(mId, mList.get(i).GetID())) {
					mQuestions.add(mList.get(i));
				}
			}
			mAnswers = new int[mQuestions.size()];
			for (int i = 0; i < mAnswers.length; i++) {
				mAnswers[i] = mQuestions.get(i).GetMine();
			}
			int[] kept = CMGlobal.getInstance().mExamExeciseUIData.examanswers.get(mId);
			// A resumed exam restores the answers that onPause kept under its id, replacing the
			// ones from the list.
			if (mMode == 4 && kept != null) {
				mAnswers = kept;
			}
			// The filtered mode 2 list has its own positions, so it starts from its first question
			// rather than the given index.
			Show(mMode == 2 ? 0 : mIndex);
			if (mMode == 4 && mSeconds > 0) {
				mTick.run();
			}
		}
		showCallbackMsg(Result);
	}

	private String Letter(int option) {
		// For example, 0 gives "A", 2 gives "C" and -1 gives "-".
		return option < 0 ? "-" : String.valueOf((char) ('A' + option));
	}

	private void Show(int index) {
		if (index < 0 || index >= mQuestions.size()) {
			return;
		}
		mIndex = index;
		final TQuestion q = mQuestions.get(index);
		mQuestion.setText((index + 1) + "/" + mQuestions.size() + "  " + q.GetTitle());
		mResult.setText(mMode == 5 ? getString(R.string.youranswer, Letter(mAnswers[index]), Letter(q.GetAnswer())) : "");
		// The listener is detached while the buttons are rebuilt and the stored answer is checked,
		// so those changes are not recorded as answers.
		mOptions.setOnCheckedChangeListener(null);
		mOptions.clearCheck();
		mOptions.removeAllViews();
		for (int i = 0; i < q.OptionCount(); i++) {
			RadioButton option = new RadioButton(getActivity());
			// Ids start at 1, and checkedId - 1 below turns the id back into the option index.
			option.setId(i + 1);
			option.setText(Letter(i) + ". " + q.GetOption(i));
			option.setEnabled(mMode != 5);
			mOptions.addView(option);
		}
		if (mAnswers[index] >= 0) {
			mOptions.check(mAnswers[index] + 1);
		}
		mOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int answer = checkedId - 1;
				mAnswers[mIndex] = answer;
				if (mMode == 1 || mMode == 2) {
					boolean right = answer == q.GetAnswer();
					// Mode 2 passes the position CMExercise already holds for this exercise, not
					// the index in the filtered list.
					mExercise.Record(mId, q.GetID(), right, mMode == 1 ? mIndex : mExercise.GetPosition(mId));
					mResult.setText(right ? getString(R.string.right) : getString(R.string.wrong, Letter(q.GetAnswer())));
				}
			}
		});
	}

	/** An exam left before its submit keeps its place, time and answers, before the page below resumes. */
	@Override
	public void onPause() {
		super.onPause();
		// isFinishing is true only when the activity is closing, so a pause for another screen
		// saves nothing.
		if (mMode == 4 && !mDone && getActivity().isFinishing()) {
			CMGlobal.getInstance().mExamExeciseUIData.examcount = mIndex;
			CMGlobal.getInstance().mExamExeciseUIData.examduration = mSeconds;
			CMGlobal.getInstance().mExamExeciseUIData.examanswers.put(mId, mAnswers);
		}
	}

	@Override
	public void onDestroyView() {
		// The callbacks are removed before super, while getView still returns the view the tick
		// was posted on.
		getView().removeCallbacks(mTick);
		super.onDestroyView();
	}
}
