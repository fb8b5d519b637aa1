/*
 * A Robolectric test of the facility layers on area 4656's map. A tap near the restaurant marker
 * fills the facility panel with the details the TestServer returns. After the restaurant cell of
 * the layer grid is clicked and a frame is drawn, the same tap leaves the panel hidden.
 */
package com.dalnovio;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovio.mapview.Imagestate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FacilityLayersTest {

	@Before
	public void setUp() {
		TestServer.start();
		Maps.mountCard();
	}

	@Test
	public void tappingAFacilityShowsItsDetailsUntilItsLayerIsTurnedOff() {
		MainActivity map = Maps.open(4656, "月光岛");
		View panel = map.findViewById(R.id.rlfacility);
		TextView name = (TextView) map.findViewById(R.id.textViewfacname);
		// the restaurant stands at (300, 150) of the first level, (600, 300) of this one
		Maps.tapMapPoint(map, 602, 286);
		// The details arrive asynchronously, so the test waits for the name text before reading
		// any of the panel's fields.
		TestServer.waitFor(() -> name.getText().length() > 0);
		assertEquals("湖鲜餐厅", name.getText().toString());
		assertEquals("提供千岛湖鱼头等湖鲜。", ((TextView) map.findViewById(R.id.textViewcontent)).getText().toString());
		assertEquals("12", ((TextView) map.findViewById(R.id.textViewfaccomnum)).getText().toString());
		assertEquals(View.VISIBLE, panel.getVisibility());

		GridView layers = (GridView) map.findViewById(R.id.grid_application_public_utilities);
		assertEquals("餐厅", ((TextView) layers.getChildAt(2)).getText().toString());
		layers.getChildAt(2).performClick();
		// Grid cell 2 controls facility flag 3, which the click clears; the redraw that follows is
		// needed so the hidden layer no longer answers taps.
		assertFalse(Imagestate.getShowFacilityflag(3));
		Maps.draw(map);
		Maps.tapMapPoint(map, 602, 286);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
