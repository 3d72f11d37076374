/*
 * Builds the login activity under Robolectric, then walks its window's view tree depth first and
 * prints the text of each shown text view.
 */
package com.soldenor.mlplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the stand-in server, then the login screen under Robolectric; prints what it shows. */
public class StartApp extends AppTest {
	@Test
	public void start() {
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		print(login.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty text prints its hint in brackets, so empty input fields still show what
			// they ask for.
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
