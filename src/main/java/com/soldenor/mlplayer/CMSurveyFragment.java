package com.soldenor.mlplayer;

/** Taking a survey: its questions one at a time; Submit sends the answers and closes with RESULT_OK. */
public class CMSurveyFragment extends CMExamExerciseFragment {
	public static CMSurveyFragment newInstance(String id, String title) {
		return (CMSurveyFragment) With(new CMSurveyFragment(), 3, "survey", id, title, 0, 0);
	}

	public static CMSurveyFragment newInstance(String id, String title, int repeat) {
		CMSurveyFragment f = newInstance(id, title);
		f.getArguments().putInt("repeat", repeat);
		return f;
	}
}
