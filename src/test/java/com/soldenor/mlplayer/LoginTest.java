/*
 * Covers CMLoginUI's input checks and its hand-off to CMLoadingUI, which finishes with RESULT_OK
 * or with RESULT_CANCELED and a toast. open() fills the three fields on a fresh screen, and
 * failedLogin() presses the button and returns the loading screen's last toast. A successful
 * login() leaves the session and credentials stored, and later steps rely on that to start loading
 * without input or to check an offline login. config() rewrites the server address so that
 * requests either fail or reach StubServer.
 */
package com.soldenor.mlplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMCategory;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.StubServer;

/** The login screen, loading, the saved session, offline login and the update check. */
public class LoginTest extends AppTest {
	private static CMLoginUI open(String eid, String user, String pass) {
		// A new screen is built on each call, and all three fields are overwritten, so no input
		// carries over between attempts.
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		type(login, R.id.EditEid, eid);
		type(login, R.id.EditUsername, user);
		type(login, R.id.EditPassword, pass);
		return login;
	}

	/** Logs in with the button and returns the toast the loading screen closed with. */
	private static String failedLogin(String eid, String user, String pass) throws Exception {
		CMLoginUI login = open(eid, user, pass);
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		CMLoadingUI loading = next(login);
		await(loading::isFinishing);
		// RESULT_CANCELED is asserted so that a login which unexpectedly succeeds fails here,
		// rather than returning an unrelated toast.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(loading).getResultCode());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginScreenOpensWithItsFieldsAndButtons() {
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		for (int id : new int[] { R.id.EditEid, R.id.EditUsername, R.id.EditPassword, R.id.BtnLogin, R.id.password, R.id.service }) {
			assertTrue(login.findViewById(id).isShown());
		}
		assertEquals("Mobile Learning", text(login, R.id.textlogo));
		assertEquals("Learn anywhere, any time", text(login, R.id.textlable));
	}

	@Test
	public void onlineLoginFetchesTheCategoriesAndOpensTheMainScreen() throws Exception {
		CMMainUI main = login();
		// After login the two categories from StubServer are loaded, and cat_info stores today's
		// date as yyyyMMdd and the app name with its version.
		assertEquals(2, CMCategory.GetInstance().GetItemCount());
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(today, main.getSharedPreferences("cat_info", Context.MODE_PRIVATE).getString("update_date", ""));
		assertEquals("Mobile Learning 1.0", main.getSharedPreferences("cat_info", Context.MODE_PRIVATE).getString("update_ver", ""));
		assertTrue(CMGlobal.getInstance().mLoginUIData.mblogin);
	}

	@Test
	public void weLoginReturnsOkToTheCaller() throws Exception {
		// With the we_login extra, the login screen finishes with RESULT_OK after loading and does
		// not start the main screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMLoginUI.class).putExtra("we_login", true);
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class, intent).setup().get();
		type(login, R.id.EditEid, "demo");
		type(login, R.id.EditUsername, "alice");
		type(login, R.id.EditPassword, "alice123");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		CMLoadingUI loading = next(login);
		await(loading::isFinishing);
		returnTo(login, loading);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAreRefused() {
		CMLoginUI login = open("", "alice", "x");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		assertEquals("Please enter the enterprise ID", ShadowToast.getTextOfLatestToast());
		type(login, R.id.EditEid, "demo");
		type(login, R.id.EditPassword, "");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		assertEquals("Please enter the user name and password", ShadowToast.getTextOfLatestToast());
		type(login, R.id.EditEid, "");
		type(login, R.id.EditPassword, "x");
		// The reset makes sure the next toast comes from the keyboard's Done action, which reports
		// the user-name message although only the enterprise ID is empty.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.EditPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter the user name and password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theServersRefusalsAreToasted() throws Exception {
		// Each refusal gets its own toast: a wrong password, a disabled user, an unknown
		// enterprise, a minversion of 2, and a server that cannot be reached.
		assertEquals("Wrong user name or password", failedLogin("demo", "alice", "nope"));
		assertEquals("This user is disabled", failedLogin("demo", "bob", "bob123"));
		assertEquals("Unknown error", failedLogin("acme", "alice", "alice123"));
		StubServer.data().put("minversion", 2);
		assertEquals("This version is too old, please update", failedLogin("demo", "alice", "alice123"));
		config("server=http://127.0.0.1:9/\n");
		assertEquals("Network error, please try again", failedLogin("demo", "alice", "alice123"));
	}

	@Test
	public void aSavedSessionStartsLoadingWithoutLoggingIn() throws Exception {
		// After a login, a new login screen fills in the saved password and at once starts loading
		// with isLogin false, which succeeds even though the server cannot be reached.
		login();
		config("server=http://127.0.0.1:9/\n");
		CMLoginUI again = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		assertEquals("alice123", text(again, R.id.EditPassword));
		CMLoadingUI loading = next(again);
		assertFalse(loading.getIntent().getBooleanExtra("isLogin", true));
		await(loading::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
		assertEquals(2, CMCategory.GetInstance().GetItemCount());
		// Back-dating update_date and restoring a server that answers with StubServer's data makes
		// the next start fetch categories again, now with one removed.
		loading.getSharedPreferences("cat_info", Context.MODE_PRIVATE).edit().putString("update_date", "20000101").commit();
		config("server=http://127.0.0.1:18632/\n");
		StubServer.data().getJSONArray("categories").remove(1);
		loading = next(Robolectric.buildActivity(CMLoginUI.class).setup().get());
		await(loading::isFinishing);
		assertEquals(1, CMCategory.GetInstance().GetItemCount());
	}

	@Test
	public void offlineLoginChecksTheSavedCredentials() throws Exception {
		login();
		// mLogout makes the next login screen wait for input. Without a network, the typed
		// credentials are checked against the saved ones: the right password passes and a wrong
		// one gets the online toast.
		CMGlobal.getInstance().mLoginUIData.mLogout = true;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		CMLoginUI login = open("demo", "alice", "alice123");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		CMLoadingUI loading = next(login);
		await(loading::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
		assertEquals("Wrong user name or password", failedLogin("demo", "alice", "wrong"));
		login = open("demo", "alice", "alice123");
		click(login.getWindow().getDecorView(), R.id.BtnLogin);
		// This loading screen is torn down before it finishes; idling 600 ms afterwards lets any
		// delayed work it posted run after destruction.
		nextController(login).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
	}

	@Test
	public void theEnterprisesTitleAndSloganShowForItsId() throws Exception {
		login();
		// After a logout, the screen shows the enterprise's title and slogan from the earlier
		// login and leaves the password empty.
		CMGlobal.getInstance().mLoginUIData.mLogout = true;
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		assertEquals("Demo Enterprise", text(login, R.id.textlogo));
		assertEquals("Learning makes us better", text(login, R.id.textlable));
		assertEquals("", text(login, R.id.EditPassword));
		// An enterpriseId in config fills the ID field and hides it, while the enterprise's title
		// stays.
		config("server=http://127.0.0.1:18632/\nenterpriseId=acme\n");
		login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		assertEquals("acme", text(login, R.id.EditEid));
		assertEquals(View.GONE, login.findViewById(R.id.EditEid).getVisibility());
		assertEquals("Demo Enterprise", text(login, R.id.textlogo));
	}

	@Test
	public void findPasswordAndServicePagesOpen() throws Exception {
		CMLoginUI login = open("demo", "alice", "");
		// The service page shows the app name and version. The find-password page toasts for an
		// unknown user and, for alice, gives a message starting "The password".
		click(login.getWindow().getDecorView(), R.id.service);
		Activity service = next(login);
		assertEquals("Mobile Learning 1.0", text(service, R.id.text));
		click(login.getWindow().getDecorView(), R.id.password);
		Activity find = next(login);
		type(find, R.id.EditEid, "demo");
		type(find, R.id.EditUsername, "carol");
		click(find.getWindow().getDecorView(), R.id.button);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("There is no such user", ShadowToast.getTextOfLatestToast());
		type(find, R.id.EditUsername, "alice");
		click(find.getWindow().getDecorView(), R.id.button);
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("The password"));
	}

	@Test
	public void declininganOfferedUpdateExitsTheApp() {
		CMLoginUI login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		// No dialog appears until setNewVersion offers one. Its positive button then starts
		// nothing, while the negative button starts a login screen with exitflag, which finishes
		// at once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		UmengUpdateAgent.setNewVersion("2.0");
		login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		login = Robolectric.buildActivity(CMLoginUI.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent exit = shadowOf(login).getNextStartedActivity();
		assertTrue(exit.getBooleanExtra("exitflag", false));
		CMLoginUI closing = Robolectric.buildActivity(CMLoginUI.class, exit).setup().get();
		assertTrue(closing.isFinishing());
	}
}
