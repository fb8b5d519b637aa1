/*
 * A Robolectric test that opens area 4656's map through Maps against the TestServer with a mounted
 * card, then checks the attraction labels. Three labels are shown, and one layer cell toggles them
 * off and on. Tapping the panorama's marker first shows a dialog asking for the player plugin.
 * Once a package of that name is installed, the same tap starts Attraction360Activity with the
 * panorama's flash URL and title.
 */
package com.dalnovio;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.attraction.Attraction360Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttractionLabelsTest {

	@Before
	public void setUp() {
		TestServer.start();
		Maps.mountCard();
	}

	@Test
	public void labelsTheAttractionsAndOpensAPanoramaFromItsMarker() {
		MainActivity map = Maps.open(4656, "月光岛");
		assertTrue(MainActivity.showscenictag);
		assertEquals(3, MainActivity.scenictag.getN());
		assertEquals("天池360全景", MainActivity.pointList.get(1).getAttName());

		GridView layers = (GridView) map.findViewById(R.id.grid_application_public_utilities);
		// Cell 9 of the layer grid toggles showscenictag. Each toggle is followed by a frame so
		// the map redraws with the new state before the next step.
		layers.getChildAt(9).performClick();
		assertFalse(MainActivity.showscenictag);
		Maps.draw(map);
		layers.getChildAt(9).performClick();
		assertTrue(MainActivity.showscenictag);
		Maps.draw(map);

		// the panorama of 天池 stands at (2400, 1984) of the top level, (600, 496) of this one
		Maps.tapMapPoint(map, 600, 486);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("你的手机需要安装Adobe flash player插件，才可以查看全景。", shadowOf(dialog).getMessage().toString());

		// Registering a package of that name with the shadow package manager is enough for the
		// second tap at the same point to start the panorama screen instead of showing a dialog.
		PackageInfo player = new PackageInfo();
		player.packageName = "com.adobe.flashplayer";
		shadowOf(map.getPackageManager()).installPackage(player);
		Maps.tapMapPoint(map, 600, 486);
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(Attraction360Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://img.example/pano/46562.swf", intent.getStringExtra("flashUrl"));
		// The started intent builds a real Attraction360Activity, so the test can check that its
		// title comes from the same attraction as the list entry checked above.
		Attraction360Activity pano = Robolectric.buildActivity(Attraction360Activity.class, intent).setup().get();
		assertEquals("天池360全景", ((TextView) pano.findViewById(R.id.titleTextView)).getText().toString());
	}
}
