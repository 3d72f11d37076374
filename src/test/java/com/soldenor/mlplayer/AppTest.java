package com.soldenor.mlplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.aige.R;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Base of the tests: a fresh app state and the stand-in server, and helpers that move between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void setUpApp() throws Exception {
		StubServer.start();
		for (String name : new String[] { "com.soldenor.mlplayer.CMGlobal", "com.soldenor.mlplayer.business.CMSettings",
				"com.soldenor.mlplayer.business.CMCategory", "com.soldenor.mlplayer.business.CMFavorites",
				"com.soldenor.mlplayer.business.CMMyInfo", "com.soldenor.mlplayer.ui.WebImageCache" }) {
			Field f = Class.forName(name).getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		UmengUpdateAgent.setNewVersion(null);
	}

	/** Runs the main thread, its clock moving on, at least once and until the condition holds (10 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		} while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Creates and resumes the activity that from started last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> nextController(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T next(Activity from) throws Exception {
		return AppTest.<T>nextController(from).get();
	}

	/** Hands a finished activity's result to the activity that started it. */
	static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Writes the app's config file, as a user would change it. */
	static void config(String text) throws Exception {
		FileWriter w = new FileWriter(RuntimeEnvironment.getApplication().getFilesDir() + "/config.properties");
		w.write(text);
		w.close();
	}

	/** The page a fragment's WebView loaded, fetched from its address, which must be on the configured server. */
	static String page(android.support.v4.app.Fragment f) throws Exception {
		String url = shadowOf((WebView) f.getView().findViewById(R.id.web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(CMGlobal.getInstance().readPropertiesURL("server")));
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Whether an ImageView shows the stand-in server's black image, not the grey placeholder. */
	static boolean served(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == Color.BLACK;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(android.support.v4.app.Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/** Logs alice in from a new login screen and returns the main screen. */
	static CMMainUI login() throws Exception {
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		type(login, R.id.EditEid, "demo");
		type(login, R.id.EditUsername, "alice");
		type(login, R.id.EditPassword, "alice123");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		final CMLoadingUI loading = next(login);
		await(loading::isFinishing);
		returnTo(login, loading);
		CMMainUI main = next(login);
		await(() -> true);
		return main;
	}
}
