/*
 * Stores a user's exercise answers in a preferences file named after the user. Each answer is a
 * boolean under "exerciseId.q.questionId", and the position reached is an int under
 * "exerciseId.pos". Record writes both together. The counts scan every key for the exercise's
 * prefix.
 */
package com.soldenor.mlplayer.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldenor.mlplayer.CMGlobal;

/** The user's exercise answers, kept locally: right or wrong per question, and the position reached. */
public class CMExercise {
	/**
	 * Another user name opens another file, so users keep separate answers.
	 */
	private SharedPreferences Prefs() {
		return CMGlobal.getInstance().mContext.getSharedPreferences("exercise_" + CMSettings.GetInstance().GetUserName(),
				Context.MODE_PRIVATE);
	}

	private int Count(String id, boolean right) {
		int n = 0;
		// getAll is read on each call, so a count sees answers committed before it.
		for (String key : Prefs().getAll().keySet()) {
			// The prefix includes ".q.", so the ".pos" key is never counted; re-answering a
			// question overwrites its key, so each question counts once.
			if (key.startsWith(id + ".q.") && Prefs().getBoolean(key, false) == right) {
				n++;
			}
		}
		return n;
	}

	public int GetRightCountExcise(String id) {
		return Count(id, true);
	}

	public int GetWrongCountExcise(String id) {
		return Count(id, false);
	}

	public boolean IsWrong(String id, String questionId) {
		// The default true makes an unanswered question read as not wrong.
		return !Prefs().getBoolean(id + ".q." + questionId, true);
	}

	/**
	 * Only the latest position is kept; commit writes it before returning.
	 */
	public void Record(String id, String questionId, boolean right, int position) {
		Prefs().edit().putBoolean(id + ".q." + questionId, right).putInt(id + ".pos", position).commit();
	}

	/**
	 * 0 when the exercise has never been recorded.
	 */
	public int GetPosition(String id) {
		return Prefs().getInt(id + ".pos", 0);
	}
}
