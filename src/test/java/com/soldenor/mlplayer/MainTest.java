/*
 * Checks CMMainUI after login(): the content area holding the first category's
 * CMBrowserNewFragment, the drawer's left menu, and the shake listener registered with
 * SensorManager. browser() reads the current content fragment. menu() clicks a menu position and
 * idles the main thread so the new fragment is committed before it is read. BrowseTest and
 * ExamTest reuse both helpers.
 */
package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stub.StubServer;

/** The main screen, its left menu, Logout and the shake listener. */
public class MainTest extends AppTest {
	static CMBrowserNewFragment browser(CMMainUI main) {
		return (CMBrowserNewFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Picks a left menu entry and returns the page it shows. */
	static android.support.v4.app.Fragment menu(CMMainUI main, int position) throws Exception {
		((ListView) main.findViewById(R.id.menu)).performItemClick(null, position, position);
		// Idling the main looper at least once runs the fragment transaction the click posted, so
		// findFragmentById returns the new page.
		await(() -> true);
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void mainScreenShowsTheFirstCategoryAndTheLeftMenu() throws Exception {
		CMMainUI main = login();
		CMBrowserNewFragment page = browser(main);
		assertEquals("Courses", ((TextView) page.getView().findViewById(R.id.titlebar_title)).getText().toString());
		ListView menu = (ListView) main.findViewById(R.id.menu);
		// The menu items are plain strings, compared in order; the last one, position 5, logs out.
		String[] entries = { "Courses", "Practice", "My Position Courses", "Surveys", "Repeat surveys", "Log out" };
		assertEquals(entries.length, menu.getCount());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], menu.getItemAtPosition(i));
		}
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
		assertFalse(drawer.isDrawerVisible(menu));
		click(page.getView(), R.id.leftroundimage);
		// computeScroll is called in each round so the drawer's opening animation moves forward
		// until the menu is visible.
		await(() -> {
			drawer.computeScroll();
			return drawer.isDrawerVisible(menu);
		});
	}

	@Test
	public void logoutReturnsToAFreshLoginScreen() throws Exception {
		// Logout finishes the main screen and clears the session id. It then starts a login screen
		// that keeps the user name, empties the password and starts nothing by itself.
		CMMainUI main = login();
		menu(main, 5);
		assertTrue(main.isFinishing());
		assertEquals("", CMSettings.GetInstance().GetSid());
		Intent intent = shadowOf(main).getNextStartedActivity();
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class, intent).setup().get();
		assertEquals("", ((TextView) login.findViewById(R.id.EditPassword)).getText().toString());
		assertEquals("alice", ((TextView) login.findViewById(R.id.EditUsername)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void shakeListenerRunsOnlyOnlineOnCoursePagesWithShakeOn() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sm);
		// An accelerometer is added before login so that CMMainUI has a sensor to register
		// mShakeListerner on.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		CMMainUI main = login();
		assertTrue(sensors.hasListener(CMMainUI.mShakeListerner));
		ListView list = BrowseTest.list(browser(main));
		// After an item is removed from StubServer's data, a strong shake along x reloads the
		// list, and the new first page starts with "Project video".
		StubServer.data().getJSONArray("items").remove(2);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 30, 0, 0 }).build());
		await(() -> BrowseTest.titles(list).startsWith("Project video;"));
		// The listener is unregistered on the Practice page, and it stays off when Courses is
		// shown again without a network.
		menu(main, 1);
		assertFalse(sensors.hasListener(CMMainUI.mShakeListerner));
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		menu(main, 0);
		assertFalse(sensors.hasListener(CMMainUI.mShakeListerner));
	}
}
