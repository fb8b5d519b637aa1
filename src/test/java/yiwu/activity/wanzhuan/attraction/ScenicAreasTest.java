/*
 * Robolectric tests of the scenic area list and of one area's point list, plus helpers that the
 * detail and nearby tests reuse. scenicAreas walks from the home page to the area list from a
 * fixed position. tap and name read rows whose items are either Point or ScenicSimple, and
 * highestScoreFirst waits for a score sort to land. The tests check nearest-first order, sorting,
 * searching, which screen a row opens with which id and type, and that the server counts a like.
 */
package yiwu.activity.wanzhuan.attraction;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanMain;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.scenic.ScenicSimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScenicAreasTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** 景区 from the home page's 玩转义乌, with the position near 佛堂古镇. */
	public static ScenicRegionActivity scenicAreas() {
		// 29.1890, 120.0500 lies near 佛堂古镇, which is why that area heads the nearest-first list.
		Screens.locate(29.1890, 120.0500);
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		// The bounds 29.18 to 29.19 bracket 29.1890, so the wait ends only when the home page
		// holds the located position and not an earlier one.
		TestServer.waitFor(() -> MainPageActivity.latitude > 29.18 && MainPageActivity.latitude < 29.19);
		Screens.row((ListView) home.findViewById(R.id.mainListView), 1)
				.findViewById(R.id.main_listview_item_child_layout).performClick();
		WanZhuanMain categories = Screens.next(home, WanZhuanMain.class);
		Screens.row((ListView) categories.findViewById(R.id.lst_main), 0).performClick();
		ScenicRegionActivity areas = Screens.next(categories, ScenicRegionActivity.class);
		ListView list = (ListView) areas.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
		return areas;
	}

	/** Opens the row whose area or point has the name. */
	static void tap(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Point rows belong to the points screen and ScenicSimple rows to the area list; any
			// other item type fails the cast.
			if (name.equals(item instanceof Point ? ((Point) item).getName() : ((ScenicSimple) item).getName())) {
				Screens.row(list, i).performClick();
				return;
			}
		}
		// Reaching this line means no row had the name, and the test fails with that name.
		throw new AssertionError("no row " + name);
	}

	/** Waits for the rows of a sort by score: an area with comments first, none scored higher than the one before. */
	public static void highestScoreFirst(ListView list) {
		// The check is polled: rows out of order, an empty list or a first score of 0 keep it
		// waiting. For example 4.5, 4.5, 3.0 passes, while 3.0, 4.5 does not.
		TestServer.waitFor(() -> {
			int rows = list.getAdapter().getCount();
			for (int i = 1; i < rows; i++)
				if (score(list, i) > score(list, i - 1))
					return false;
			return rows > 0 && score(list, 0) > 0;
		});
	}

	private static double score(ListView list, int position) {
		// Assumes area rows, since a Point row would fail the cast.
		return ((ScenicSimple) list.getAdapter().getItem(position)).getCommentAvg();
	}

	static String name(ListView list, int position) {
		Object item = list.getAdapter().getItem(position);
		return item instanceof Point ? ((Point) item).getName() : ((ScenicSimple) item).getName();
	}

	@Test
	public void areasNearestFirstSortedSearchedAndOpenedOnTheirPoints() {
		ScenicRegionActivity areas = scenicAreas();
		ListView list = (ListView) areas.findViewById(R.id.lst_main);
		// The located position puts 佛堂古镇 first and 双林寺 second.
		assertEquals("佛堂古镇", name(list, 0));
		assertEquals("双林寺", name(list, 1));

		areas.findViewById(R.id.btn_sort).performClick();
		Screens.choose(areas, R.id.ll_sort, "用户评分高到低");
		highestScoreFirst(list);

		TextView search = (TextView) areas.findViewById(R.id.et_search);
		// A search with no match must empty the list rather than keep the old rows.
		search.setText("没有这个景区");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		search.setText("古镇");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);

		tap(list, "佛堂古镇");
		Intent opened = Screens.started(areas, ScenicActivity.class);
		assertEquals("佛堂古镇", opened.getStringExtra("name"));
		ScenicActivity points = Screens.open(ScenicActivity.class, opened);
		ListView pointList = (ListView) points.findViewById(R.id.lst_main);
		// The six points are there as soon as the screen opens, with no wait.
		assertEquals(6, pointList.getAdapter().getCount());
		assertEquals("佛堂古镇", ((TextView) points.findViewById(R.id.tv_title)).getText().toString());

		TextView pointSearch = (TextView) points.findViewById(R.id.et_search);
		pointSearch.setText("老");
		TestServer.waitFor(() -> pointList.getAdapter().getCount() == 2);
		pointSearch.setText("没有这个景点");
		TestServer.waitFor(() -> pointList.getAdapter().getCount() == 0);
		// An empty search result leaves the points screen open.
		assertFalse(points.isFinishing());

		pointSearch.setText("老街");
		TestServer.waitFor(() -> pointList.getAdapter().getCount() == 1);
		tap(pointList, "佛堂老街");
		Intent point = Screens.started(points, AttractionDetailActivity.class);
		assertEquals(5080, point.getLongExtra("id", 0));
		// A default of -1 makes a missing type extra fail, while 0 marks a point.
		assertEquals(0, point.getIntExtra("type", -1));
	}

	@Test
	public void anAreaWithoutPointsOpensOnItsDetail() {
		ScenicRegionActivity areas = scenicAreas();
		ListView list = (ListView) areas.findViewById(R.id.lst_main);
		((TextView) areas.findViewById(R.id.et_search)).setText("博物馆");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		tap(list, "义乌博物馆");
		Intent detail = Screens.started(areas, AttractionDetailActivity.class);
		// An area with no points, id 118, goes straight to the detail screen as type 1 instead of
		// to the points screen.
		assertEquals(118, detail.getLongExtra("id", 0));
		assertEquals(1, detail.getIntExtra("type", 0));
	}

	@Test
	public void aLikeOfALeisurePlaceCountsOnTheServer() {
		// Theme 1 opens the area list as 休闲 with its two places.
		ScenicRegionActivity leisure = Screens.open(ScenicRegionActivity.class, new Intent().putExtra("theme", 1));
		ListView list = (ListView) leisure.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("休闲", ((TextView) leisure.findViewById(R.id.tv_title)).getText().toString());
		// The row is picked by name, because the order of the two places is not assumed.
		int row = "义乌森林温泉".equals(name(list, 0)) ? 0 : 1;
		int likes = ((ScenicSimple) list.getAdapter().getItem(row)).getViews();

		Screens.row(list, row).findViewById(R.id.xiuxian_layout).performClick();
		// The row's count shows one more once the like is answered.
		TestServer.waitFor(() -> String.valueOf(likes + 1).equals(
				((TextView) Screens.row(list, row).findViewById(R.id.creditLevel_xiuxian)).getText().toString()));

		// A fresh screen reloads the list from the server, so its count shows the like was kept
		// there and not only on the row.
		ScenicRegionActivity again = Screens.open(ScenicRegionActivity.class, new Intent().putExtra("theme", 1));
		ListView list2 = (ListView) again.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list2.getAdapter().getCount() == 2);
		assertEquals(likes + 1, ((ScenicSimple) list2.getAdapter().getItem(row)).getViews());
	}
}
