/*
 * Robolectric tests of the merchant detail screens, opened either by tapping a row of a category
 * list through fromList() or directly with an id. They check the loaded name, a title that depends
 * on the category, opening hours, dishes and set meals, the image list and single image, the intro
 * and facilities screens, and the empty state for an unknown id. Each part of a detail fills in
 * after its own server response, so the loaded fields are read only behind waits.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelInfoDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelIntroActivityTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Returns the TextView's text as a String so that equals and startsWith can compare it.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the list holds more rows than position, so the row exists, then taps it and
	 * follows the started intent into the given detail class. Category 2 is food, 3 farm stays and
	 * 4 venues, matching the list tests.
	 */
	private static <T extends Activity> T fromList(int category, int position, Class<T> detail) {
		MerchantActivity list = Walk.category(category, MerchantActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getCount() > position);
		Walk.row(rows, position).performClick();
		return Walk.follow(list, detail);
	}

	@Test
	public void aRestaurantShowsItsDishesSetMealsAndIntro() {
		RestaurantDetailActivity detail = fromList(2, 0, RestaurantDetailActivity.class);
		TestServer.waitFor(() -> text(detail, R.id.nameTV).equals("稠州老菜馆"));
		assertEquals("美食详情", text(detail, R.id.titleTextView));
		assertEquals("营业时间:10:00-21:30", text(detail, R.id.timeTV));
		// The goods count arrives after the name, so it has its own wait. itemGroup holds three
		// dish views while the count reads five; the image grid later shows all five.
		TestServer.waitFor(() -> text(detail, R.id.goodsNum).equals("(5)"));
		LinearLayout dishes = (LinearLayout) detail.findViewById(R.id.itemGroup);
		assertEquals(3, dishes.getChildCount());
		LinearLayout meals = (LinearLayout) detail.findViewById(R.id.setMealListView);
		TestServer.waitFor(() -> meals.getChildCount() == 2);

		// Tapping the first set meal opens the popup, whose content rows are LinearLayouts with
		// the dish name as their first child.
		meals.getChildAt(0).performClick();
		ResturantPopupActivity meal = Walk.follow(detail, ResturantPopupActivity.class);
		TestServer.waitFor(() -> text(meal, R.id.roomType).equals("稠州双人套餐"));
		LinearLayout contents = (LinearLayout) meal.findViewById(R.id.ll_popup_main);
		assertEquals(3, contents.getChildCount());
		assertEquals("稠州炖鸡", ((TextView) ((LinearLayout) contents.getChildAt(0)).getChildAt(0)).getText());

		// The whole dishes group is the tap target that opens the image list.
		dishes.performClick();
		RestaurantImageListActivity images = Walk.follow(detail, RestaurantImageListActivity.class);
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		TestServer.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 5);
		grid.getChildAt(2).performClick();
		RestaurantFoodImgeActivity food = Walk.follow(images, RestaurantFoodImgeActivity.class);
		// foodName joins the dish name, two spaces and position/total: grid cell index 2 of 5
		// reads 3/5.
		assertEquals("稠州炖鸡  3/5", text(food, R.id.foodName));

		// threeDLayout opens the hotel intro screen, which here lists the restaurant's facilities
		// and links to the full intro text.
		detail.findViewById(R.id.threeDLayout).performClick();
		HotelIntroActivityTwo intro = Walk.follow(detail, HotelIntroActivityTwo.class);
		assertEquals("餐厅设施", text(intro, R.id.tv_facility_label));
		assertEquals(3, ((LinearLayout) intro.findViewById(R.id.faciListLinearLayout)).getChildCount());
		intro.findViewById(R.id.buttonIntroValue).performClick();
		HotelInfoDetailActivity info = Walk.follow(intro, HotelInfoDetailActivity.class);
		assertTrue(text(info, R.id.tv_intro_value).startsWith("稠州老菜馆，地道义乌风味"));
	}

	@Test
	public void aFarmStayAndAVenueShowTheirOwnTitles() {
		RestaurantDetailActivity farm = fromList(3, 0, RestaurantDetailActivity.class);
		TestServer.waitFor(() -> text(farm, R.id.nameTV).equals("大陈山里人家"));
		assertEquals("农家乐详情", text(farm, R.id.titleTextView));
		// For a farm stay the goods label reads differently from the food one.
		TestServer.waitFor(() -> text(farm, R.id.goodsName).equals("特色菜和房间图片"));

		EntertainmentDetailActivity venue = fromList(4, 1, EntertainmentDetailActivity.class);
		TestServer.waitFor(() -> text(venue, R.id.nameTV).equals("湖畔茶楼"));
		assertEquals("娱乐详情", text(venue, R.id.titleTextView));
		assertEquals("营业时间:09:00-24:00", text(venue, R.id.timeTV));
		assertEquals("2张", text(venue, R.id.picCountTV));
	}

	@Test
	public void anUnknownRestaurantShowsNoDishesOrSetMeals() {
		Walk.home();
		RestaurantDetailActivity detail = Walk.open(RestaurantDetailActivity.class, new Intent().putExtra("id", 999));
		// Id 999 is unknown. The test waits until the latest dialog has closed; the name is then
		// empty and the intro is hidden, while the set meals hide after a later response of their
		// own.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(detail, R.id.nameTV));
		assertEquals(View.GONE, detail.findViewById(R.id.introLayout).getVisibility());
		TestServer.waitFor(() -> detail.findViewById(R.id.setMealLinearLayout).getVisibility() == View.GONE);
	}
}
