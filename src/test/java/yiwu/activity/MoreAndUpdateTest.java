/*
 * Tests the More tab, the settings screen and the download centre, and the version check run from
 * the menu, from the settings and at app start. The check compares the installed version with what
 * the test server answers. installed writes the code and name straight into the package info
 * Robolectric keeps for the app. Pointing yiwu.server at a closed local port makes the check fail.
 * serverBack restores the real address after every test, and each test that lowers the version
 * puts 1 and 1.0 back itself.
 */
package yiwu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.more.AboutActivity;
import yiwu.activity.more.SettingActivity;
import yiwu.activity.personal.DownListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAndUpdateTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The device has its SD card (else the update check at start asks for one). */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void serverBack() {
		// start returns the already running server, so this only restores the property a test may
		// have changed.
		System.setProperty("yiwu.server", TestServer.start().getAddress());
	}

	/** The version this device has installed. */
	private static void installed(int code, String name) {
		// Editing the mutable package info changes the version the app reads for itself, with no
		// reinstall.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionCode = code;
		info.versionName = name;
	}

	private static String dialogMessage() {
		// The dialog only appears after the server replies, so it is waited for. After a reset
		// this waits again until a new dialog shows.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void theMoreMenuOpensAboutAndChecksTheVersion() {
		MoreActivity more = Screens.open(MoreActivity.class, Screens.tab(5));
		ListView menu = (ListView) more.findViewById(R.id.lst_main);
		assertEquals(6, menu.getAdapter().getCount());

		// Row 4 opens About, which must show version 1.0. Row 5 runs the version check.
		Screens.row(menu, 4).performClick();
		AboutActivity about = Screens.next(more, AboutActivity.class);
		assertEquals("版本：1.0", Screens.text(about, R.id.ver_text));

		Screens.row(menu, 5).performClick();
		assertEquals("当前已是最新版本", dialogMessage());

		// Resetting clears the earlier dialog, so dialogMessage waits for the new one rather than
		// reading the old one.
		ShadowAlertDialog.reset();
		// With code 1 but name 0.9 the check reports a newer version, while code 1 with name 1.0
		// did not, so the name changes the outcome.
		installed(1, "0.9");
		Screens.row(menu, 5).performClick();
		assertEquals("有新版本，请更新", dialogMessage());
		installed(1, "1.0");

		// Port 1 on the local host is expected to refuse the connection, so the check ends in a
		// failure toast instead of a dialog.
		System.setProperty("yiwu.server", "http://127.0.0.1:1");
		Screens.row(menu, 5).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("检查失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSettingsCheckTheVersion() {
		MoreActivity more = Screens.open(MoreActivity.class, Screens.tab(5));
		more.findViewById(R.id.btn_setting).performClick();
		SettingActivity settings = Screens.next(more, SettingActivity.class);
		settings.findViewById(R.id.update_layout).performClick();
		assertEquals("当前已是最新版本", dialogMessage());

		System.setProperty("yiwu.server", "http://127.0.0.1:1");
		settings.findViewById(R.id.update_layout).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The settings screen reports the same failure with a different toast from the More
		// menu's.
		assertEquals("resultStr为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionAtStartOffersTheUpdate() {
		// Code 0 and name 0.9 make the start-up check find 1.0 and offer it in a dialog.
		installed(0, "0.9");
		EntranceActivity start = Screens.open(EntranceActivity.class, new Intent());
		String message = dialogMessage();
		assertTrue(message, message.startsWith("当前版本:0.9 Code:0, 发现新版本:1.0"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's handling run before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent download = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is built on the test server's own address, so it changes with the
		// port picked.
		assertEquals(TestServer.start().getAddress() + "/download/qiandaohu/QianDaoHu_0_0_0_0.apk", download.getDataString());
		assertTrue(start.isFinishing());
		// Restores the installed version for the tests that follow.
		installed(1, "1.0");
	}

	@Test
	public void theSameVersionAtStartOffersNothing() {
		EntranceActivity start = Screens.open(EntranceActivity.class, new Intent());
		// settle runs for two seconds, giving any dialog from the start-up check time to appear.
		Screens.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(!start.isFinishing());
	}

	@Test
	public void theDownloadCentreListsItsRowsAndGoesBackHome() {
		DownListActivity centre = Screens.open(DownListActivity.class, new Intent());
		ListView rows = (ListView) centre.findViewById(R.id.lst_main);
		assertEquals(9, rows.getAdapter().getCount());
		// Tapping row 1 of the nine must finish the centre.
		Screens.row(rows, 1).performClick();
		assertTrue(centre.isFinishing());

		DownListActivity again = Screens.open(DownListActivity.class, new Intent());
		// Back is sent straight to onKeyDown, after which the centre must start EntranceActivity
		// and finish.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.started(again, EntranceActivity.class);
		assertTrue(again.isFinishing());
	}
}
