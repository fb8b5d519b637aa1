package com.dalnovio;

import android.database.Cursor;

import com.dalnovio.mapview.ScenicMapDownDBHelperSdcard;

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
		assertEquals(2, visits.getCount());
		visits.moveToFirst();
		StringBuilder names = new StringBuilder();
		do {
			names.append(visits.getString(visits.getColumnIndex("Sce_Name")));
		} while (visits.moveToNext());
		assertEquals(2, names.length() - names.toString().replace("岛", "").length());
		visits.close();
	}
}
