/*
 * Robolectric tests of the screen that lists members near the user's position. It is reached
 * through the older login screen with a "toPage" extra. Each test starts the test server and
 * clears the logged-in member and the tourist. The first test feeds a GPS fix, reads the grid's
 * row views for distance and sex icons, and follows a picture click to a member's page. The second
 * turns both location providers off before opening the screen and expects a prompt instead of a
 * list.
 */
package yiwu.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.personal.EditOlderProfileTest;
import yiwu.activity.personal.LoginActivity_Two;
import yiwu.activity.personal.LoginTest;
import yiwu.activity.personal.TouristInformationActivityfornewui;
import yiwu.activity.personal.UploadHeadActivity;
import yiwu.activity.wanzhuan.Walk;
import yiwu.app.MyApp;
import yiwu.component.FooterablePullRefreshGridViewTwo;
import yiwu.datastruct.remote.AdmireRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelCompanionsTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	/** The screen as the older login opens it for a member who logs in to go there. */
	private static MemberPositionActivity companions() throws Exception {
		// Creates an account with the same password used to log in. The entrance screen is set up
		// first, then the login is followed to the screen named by toPage.
		String email = LoginTest.account("secret1");
		Robolectric.buildActivity(EntranceActivity.class).setup();
		LoginActivity_Two login = EditOlderProfileTest.logInOnTheOlderScreen(
				new Intent().putExtra("toPage", "MemberPositionActivity"), email, "secret1");
		return Walk.follow(login, MemberPositionActivity.class);
	}

	private static ShadowLocationManager location(Context context) {
		// The shadow of the context's location service, through which the tests switch providers
		// and inject fixes.
		return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	private static View cell(GridView grid, int position) {
		// Passing null builds a fresh row view for the position, so its text and visibility show
		// the adapter's data without scrolling the grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Once the position is found, the members around, nearest first with their sex; a member's picture opens their page. */
	@Test
	public void showsTheMembersAroundAndOpensOne() throws Exception {
		MemberPositionActivity screen = companions();
		Location here = new Location(LocationManager.GPS_PROVIDER); // the device's network location is off
		here.setLatitude(29.3071);
		here.setLongitude(120.0762);
		// The adapter stays null until the members for this fix arrive, hence the wait on the next
		// lines.
		location(screen).simulateLocation(here);
		GridView grid = ((FooterablePullRefreshGridViewTwo) screen.findViewById(R.id.gv)).getGridView();
		TestServer.waitFor(() -> grid.getAdapter() != null);
		// Three members come back. The nearest is labelled in metres, 135米, and the next in
		// kilometres, 1公里.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("135米", ((TextView) cell(grid, 0).findViewById(R.id.textview1)).getText().toString());
		assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.img2_girl).getVisibility());
		assertEquals("1公里", ((TextView) cell(grid, 1).findViewById(R.id.textview1)).getText().toString());
		assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.img2_boy).getVisibility());
		// a member still on the default head picture is asked for one first
		Walk.started(screen, UploadHeadActivity.class);

		// The item at position 1 supplies the id that the member's page must receive as a string
		// extra.
		AdmireRemote zhou = (AdmireRemote) grid.getAdapter().getItem(1);
		assertEquals("阿周", zhou.getNickName());
		cell(grid, 1).findViewById(R.id.ivshow).performClick();
		// The page may be started after the click returns, so the test waits for a started
		// activity before taking it.
		TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent page = Walk.started(screen, TouristInformationActivityfornewui.class);
		assertEquals(String.valueOf(zhou.getId()), page.getStringExtra("curLookforTouristID"));
	}

	/** With location off the member is asked to turn it on and nothing is listed. */
	@Test
	public void withoutAPositionNothingIsListed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
				// Both providers are switched off on the application context before the screen
				// exists, so it finds no position when it starts.
				location(app).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		location(app).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MemberPositionActivity screen = companions();
		assertEquals("请打开GPS以确定您的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonRefresh).getVisibility());
		// The grid gets no adapter, which is how the test tells that nothing was listed.
		assertNull(((FooterablePullRefreshGridViewTwo) screen.findViewById(R.id.gv)).getGridView().getAdapter());
	}
}
