/*
 * Checks that opening areas records each one once in the card database. Opening one area twice and
 * another once must leave two rows, whose Sce_Name values are the two area names.
 */
package com.dalnovio;

import android.database.Cursor;

import com.dalnovio.mapview.ScenicMapDownDBHelperSdcard;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yiwu.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecentlyVisitedTest {

	@Before
	public void setUp() {
		TestServer.start();
		Maps.mountCard();
	}

	@Test
	public void eachOpenedAreaIsRecordedOnce() {
		Maps.open(4658, "龙山岛");
		Maps.open(4656, "月光岛");
		Maps.open(4658, "龙山岛");
		Cursor visits = new ScenicMapDownDBHelperSdcard(RuntimeEnvironment.getApplication()).queryAll();
		Set<String> names = new HashSet<String>();
		while (visits.moveToNext())
			names.add(visits.getString(visits.getColumnIndex("Sce_Name")));
		// A count of 2 rather than 3 shows the second open of the first area did not add a row.
		assertEquals(2, visits.getCount());
		assertEquals(new HashSet<String>(Arrays.asList("龙山岛", "月光岛")), names);
		visits.close();
	}
}
