/*
 * Drives the home page reached through EntranceActivity's first tab: the advert gallery filled
 * from the test server, the menu and the weather button. Adverts are checked for their dot count
 * and served picture. Each is then tapped to see which screen or view intent it starts. The server
 * is started once for the class, because nothing here changes its address.
 */
package yiwu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.wanzhuan.WanZhuanMain;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.circum.CircumListActivity;
import yiwu.activity.weather.WeatherDayActivity;
import yiwu.activity.xingcheng.InitXingChengActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void advertsShowAndATapOpensWhatTheAdvertPointsTo() {
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.gallery_point_linear);
		// One dot appears for each advert, so four dots mean the adverts have arrived.
		TestServer.waitFor(() -> dots.getChildCount() == 4);
		Gallery gallery = (Gallery) home.findViewById(R.id.image_wall_gallery);
		// The first advert shows the picture the server serves for it, in place of the default.
		Bitmap served = BitmapFactory.decodeFile("stubs/server/placeholder.png");
		// sameAs compares size and pixels, so this waits until the gallery swaps its default
		// picture for the served one.
		TestServer.waitFor(() -> gallery.getSelectedView() != null && served.sameAs(shown(gallery.getSelectedView())));

		tap(gallery, 0);
		Intent area = Screens.started(home, AttractionDetailActivity.class);
		// Advert 0 must open attraction details with id 102 and type 1. The type default of -1
		// makes a missing extra fail.
		assertEquals(102, area.getLongExtra("id", 0));
		assertEquals(1, area.getIntExtra("type", -1));

		tap(gallery, 1);
		Intent point = Screens.started(home, AttractionDetailActivity.class);
		// Advert 1 opens the same screen with id 5080 and type 0.
		assertEquals(5080, point.getLongExtra("id", 0));
		assertEquals(0, point.getIntExtra("type", -1));

		// Advert 3 starts a view intent for a web address instead of a screen.
		tap(gallery, 3);
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.yiwu.gov.example/lvyou", link.getDataString());
	}

	@Test
	public void theMenuAndTheWeatherButtonOpenTheAppsParts() {
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		ListView menu = (ListView) home.findViewById(R.id.mainListView);
		Class<?>[] parts = { CircumListActivity.class, WanZhuanMain.class, InitXingChengActivity.class };
		// Menu rows 0 to 2 must start the three screens in order. The child layout inside each row
		// is clicked, not the row itself.
		for (int i = 0; i < parts.length; i++) {
			Screens.row(menu, i).findViewById(R.id.main_listview_item_child_layout).performClick();
			assertEquals(parts[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		home.findViewById(R.id.weatherButton).performClick();
		Screens.started(home, WeatherDayActivity.class);
	}

	/**
	 * Returns null when the image shows anything other than a bitmap.
	 */
	private static Bitmap shown(View advert) {
		Drawable shown = ((ImageView) advert.findViewById(R.id.gallery_image)).getDrawable();
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
	}

	private static void tap(Gallery gallery, int position) {
		// The selection is applied through the looper, so the position and the selected view are
		// polled before the image inside is clicked.
		gallery.setSelection(position);
		TestServer.waitFor(() -> gallery.getSelectedView() != null && gallery.getSelectedItemPosition() == position);
		gallery.getSelectedView().findViewById(R.id.gallery_image).performClick();
	}
}
