package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldenor.aige.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
	@Test
	public void loginScreenOpensWithItsFieldsAndButtons() {
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		for (int id : new int[] { R.id.EditEid, R.id.EditUsername, R.id.EditPassword, R.id.BtnLogin, R.id.password, R.id.service }) {
			assertTrue(login.findViewById(id).isShown());
		}
		assertEquals("Mobile Learning", ((android.widget.TextView) login.findViewById(R.id.textlogo)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.textlable).getVisibility());
	}
}
