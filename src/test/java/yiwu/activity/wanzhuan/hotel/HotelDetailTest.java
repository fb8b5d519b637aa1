/*
 * Drives the hotel pages in Robolectric against the test server. firstHotel walks from the hotel
 * category to the first row's page and waits until that hotel's name is shown, so every test that
 * calls it starts from a loaded page. From there the hotel's page leads to a room type, the
 * booking form's intent, the intro and its detail text, and the photo grid and gallery. The other
 * tests open the page directly with hotelID 999, which the server answers with no hotel, and check
 * the empty page, the date pickers' refusals and the back buttons.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.order.WriteOrder;
import yiwu.datastruct.order.OrderData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

	/**
	 * Runs once, before any test of the class, because every test reads its data from this server.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * The cast fails with a ClassCastException if the id is not a TextView in that activity.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The page of the first hotel of the hotel list, once it shows the hotel. */
	private static HotelDetailActivity firstHotel() {
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		ListView list = (ListView) hotels.findViewById(R.id.lst_main);
		// The list fills from the server after it opens, so the first row is clicked only once the
		// list holds at least one entry.
		TestServer.waitFor(() -> list.getCount() > 0);
		Walk.row(list, 0).performClick();
		HotelDetailActivity detail = Walk.follow(hotels, HotelDetailActivity.class);
		// The detail page loads its hotel after it opens; waiting for the name keeps the callers'
		// asserts from reading fields that are still empty.
		TestServer.waitFor(() -> text(detail, R.id.nameTV).equals("义乌国际大酒店"));
		return detail;
	}

	@Test
	public void showsTheHotelItsRoomsIntroAndPhotos() {
		HotelDetailActivity detail = firstHotel();
		assertEquals("义乌市稠州北路288号", text(detail, R.id.addressTV));
		assertEquals("2009年开业", text(detail, R.id.jianjieTV));
		assertEquals("4.3", text(detail, R.id.commentAvgTV));
		assertEquals("3张", text(detail, R.id.picCountTV));
		LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.fangxingListView);
		// The rooms are child views of a LinearLayout rather than rows of an adapter, so the child
		// count is the number of room types, here two.
		assertEquals(2, rooms.getChildCount());
		assertEquals("双床1.2米 单早", ((TextView) rooms.getChildAt(0).findViewById(R.id.roomIntroduce)).getText());

		rooms.getChildAt(0).performClick();
		RoomTypeActivity room = Walk.follow(detail, RoomTypeActivity.class);
		assertEquals("标准间", text(room, R.id.nameTextView));
		assertEquals("￥268", text(room, R.id.sellerPriceTextTextView));
		assertEquals("￥388", text(room, R.id.srcPriceTextView));
		assertEquals("25平米", text(room, R.id.roomArea));
		assertTrue(text(room, R.id.rebate).startsWith("限时立减"));
		// The booking button starts WriteOrder with a serialized OrderData under "order", which
		// carries the product id 1001 and the hotel's name.
		room.findViewById(R.id.predetermineButton).performClick();
		Intent book = shadowOf(room).getNextStartedActivity();
		assertEquals(WriteOrder.class.getName(), book.getComponent().getClassName());
		OrderData order = (OrderData) book.getSerializableExtra("order");
		assertEquals(1001L, order.getProductId());
		assertEquals("义乌国际大酒店", order.getName());

		detail.findViewById(R.id.jianjieRelativeLayout).performClick();
		HotelIntroActivity intro = Walk.follow(detail, HotelIntroActivity.class);
		assertEquals("酒店设施", text(intro, R.id.tv_facility_label));
		assertEquals(4, ((ListView) intro.findViewById(R.id.lst_main)).getAdapter().getCount());
		intro.findViewById(R.id.buttonIntroValue).performClick();
		HotelInfoDetailActivity info = Walk.follow(intro, HotelInfoDetailActivity.class);
		assertTrue(text(info, R.id.tv_intro_value).startsWith("义乌国际大酒店位于"));

		detail.findViewById(R.id.imageViewTop).performClick();
		HotelImageList photos = Walk.follow(detail, HotelImageList.class);
		GridView grid = (GridView) photos.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// The adapter reports all three photos at once, but the grid's child views exist only
		// after layout, so the test waits for them before it clicks the second one.
		TestServer.waitFor(() -> grid.getChildCount() == 3);
		grid.getChildAt(1).performClick();
		HotelImageGallery gallery = Walk.follow(photos, HotelImageGallery.class);
		// The child at index 1 gives "2/3": the shown position counts from one, and the total is
		// the number of photos.
		assertEquals("2/3", text(gallery, R.id.imageIndex));
	}

	@Test
	public void anUnknownHotelShowsNothingToOpen() {
		Walk.home();
		// 999 is a hotel id the server has no hotel for.
		Intent intent = new Intent().putExtra("hotelID", 999L);
		HotelDetailActivity detail = Walk.open(HotelDetailActivity.class, intent);
		// The progress dialog goes once the answer is in.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With no hotel the name stays empty, tapping the intro only shows a toast instead of
		// opening a page, and no room rows are added.
		assertEquals("", text(detail, R.id.nameTV));
		detail.findViewById(R.id.jianjieRelativeLayout).performClick();
		assertEquals("没有详情资料", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.fangxingListView)).getChildCount());
	}

	/** After a start day in the past is refused, an end day before the start shown is refused too. */
	@Test
	public void anEndBeforeTheStartShownIsRefusedAfterARefusedStart() {
		HotelDetailActivity detail = firstHotel();
		pick(detail, R.id.startLinearLayout, 5);
		assertEquals(String.valueOf(day(5).get(Calendar.DAY_OF_MONTH)), text(detail, R.id.startDayTV));
		// A start of -1, which is yesterday, is refused, and the start shown stays at five days
		// ahead.
		pick(detail, R.id.startLinearLayout, -1);
		assertEquals("所选日期不能早于今天", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(day(5).get(Calendar.DAY_OF_MONTH)), text(detail, R.id.startDayTV));

		// An end two days ahead lies before the start shown, which is five days ahead, so it is
		// refused even though it lies after today.
		pick(detail, R.id.endLinearLayout, 2);
		assertEquals("您选的时间不合理!", ShadowToast.getTextOfLatestToast());
		// both days are back at today and tomorrow
		assertEquals(String.valueOf(day(1).get(Calendar.DAY_OF_MONTH)), text(detail, R.id.endDayTV));
	}

	/** The back button closes a hotel's page that has nothing to show. */
	@Test
	public void theBackButtonClosesAPageWithNothingToShow() {
		Walk.home();
		HotelDetailActivity detail = Walk.open(HotelDetailActivity.class, new Intent().putExtra("hotelID", 999L));
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
	}

	/** The back button of a room's page closes it when no hotel page's detail is at hand too. */
	@Test
	public void theBackButtonClosesARoomsPageWithoutAHotel() {
		Walk.home();
		// These statics outlive a single test, so both are cleared to make the room page open with
		// neither a hotel nor a room type.
		HotelDetailActivity.mHotelDetail = null;
		RoomTypeActivity.setRoomTypeData(null);
		RoomTypeActivity room = Walk.open(RoomTypeActivity.class, new Intent());
		room.findViewById(R.id.btn_back).performClick();
		assertTrue(room.isFinishing());
	}

	/** Today moved by the days. */
	private static Calendar day(int days) {
		// Calendar.add carries over into the month and year. On the 29th of a 30-day month, day(5)
		// is the 4th of the next month, which is why the asserts compare day(n)'s DAY_OF_MONTH.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** Taps the start or end field and sets the day in the picker it opens. */
	private static void pick(HotelDetailActivity detail, int field, int days) {
		detail.findViewById(field).performClick();
		// The cast relies on the tap having opened a DatePickerDialog as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = day(days);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the picker's listener and any toast it posts before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
