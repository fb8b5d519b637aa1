/*
 * Tests the virtual-tour screens in Robolectric against the test server. The first test opens the
 * station map from the home menu, taps a station to get its panorama, and then reaches the same
 * map from the map tab. The second test fakes an installed player so that an area's list opens its
 * first panorama. The third checks that a lookup answer arriving after the list was closed opens
 * nothing.
 */
package yiwu.virtual;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovio.mapview.AttractionRemote;
import com.dalnovio.util.MyApplication;
import com.dalnovio.virtualtour.scenic.QuanJingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.attraction.Attraction360Activity;
import yiwu.activity.map.Main2DMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanoramaStationsTest {

	@Before
	public void setUp() {
		TestServer.start();
		// the device has its SD card (else the start's update check asks for one over the screens)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The home page's 虚拟游 row and the map tab's 3D button both open the station map. */
	@Test
	public void aStationOnTheEntranceMapOpensItsPanorama() {
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		ListView menu = (ListView) home.findViewById(R.id.mainListView);
		// Row 3 of the home menu is the 虚拟游 entry, and the click goes to the row's child layout.
		Screens.row(menu, 3).findViewById(R.id.main_listview_item_child_layout).performClick();
		VirtualMainActivity entrance = Screens.next(home, VirtualMainActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog is taken right after the map opens, and the test waits until it
		// closes, which means the stations are in.
		TestServer.waitFor(() -> !loading.isShowing());
		// 一区 is drawn at (155, 652) of the 480 x 800 picture
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				155 * MyApplication.getScreenWidth() / 480f, 652 * MyApplication.getScreenHeight() / 800f, 0);
		entrance.findViewById(R.id.threeMap).dispatchTouchEvent(down);
		Intent intent = shadowOf(entrance).getNextStartedActivity();
		assertEquals(QuanJingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://img.example/pano/xny/1/index.html", intent.getStringExtra("html5Url"));
		// Builds the panorama activity from the same intent to check that it shows the station's
		// name as its title.
		QuanJingActivity pano = Robolectric.buildActivity(QuanJingActivity.class, intent).setup().get();
		assertEquals("一区", ((TextView) pano.findViewById(R.id.titleTextView)).getText().toString());

		Main2DMap map = Screens.open(Main2DMap.class, Screens.tab(1));
		View search = map.findViewById(R.id.searchEdit);
		// An ACTION_UP at 10 pixels from the search field's right edge lands where the 3D button
		// is drawn, and that touch starts the station map.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 10, 5, 0));
		Screens.started(map, VirtualMainActivity.class);
	}

	@Test
	public void anAreasFirstPanoramaOpensInThePlayer() {
		PackageInfo player = new PackageInfo();
		player.packageName = "com.adobe.flashplayer";
		// Installing a package under the player's name makes the player appear present, so the
		// list starts Attraction360Activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
		VirtualAttrListActivity list = Robolectric.buildActivity(VirtualAttrListActivity.class,
				new Intent().putExtra("attrId", 4646L)).setup().get();
		// peekNextStartedActivity waits without taking the intent, so getNextStartedActivity below
		// still finds it.
		TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Attraction360Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("观景台360全景", intent.getStringExtra("name"));
		assertEquals("http://img.example/pano/46461.swf", intent.getStringExtra("flashUrl"));
	}

	/** The lookup's answer comes after the list was left: nothing opens. */
	@Test
	public void nothingOpensOnceTheListIsLeft() {
		PackageInfo player = new PackageInfo();
		player.packageName = "com.adobe.flashplayer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
		// no area: the list's own lookup finds nothing to open
		VirtualAttrListActivity list = Robolectric.buildActivity(VirtualAttrListActivity.class, new Intent())
				.setup().get();
		list.findViewById(R.id.btn_back).performClick();
		AttractionRemote found = new AttractionRemote();
		found.setAttName("观景台360全景");
		found.setFlashUrl("http://img.example/pano/46461.swf");
		// Handing in a message with what 0 and a found attraction stands for the lookup's late
		// answer after the back button; the null that follows shows nothing was started.
		list.handleMessage(Message.obtain(null, 0, found));
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
