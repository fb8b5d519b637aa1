/*
 * Books hotel rooms through the app's screens against the test server, and each test starts logged
 * out. The path runs through the hotel list, the hotel detail, the room type, the order form, the
 * guest picker, the login the order asks for, the check screen, its detail and the payment
 * choices. hotel and writeOrder build that path with each screen's data loaded. price recomputes
 * the expected total from the dates the form shows, and chooseGuests fills the guest slots by
 * passing the picker's result back to the form.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.hotel.HotelActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.hotel.RoomTypeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.wanzhuan.order.Ordering.text;

@RunWith(RobolectricTestRunner.class)
public class BookHotelRoomTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void visitor() {
		Ordering.loggedOut();
	}

	/** The hotel's detail, opened as the hotel list opens it. */
	private static HotelDetailActivity hotel(int row) {
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		ListView list = (ListView) hotels.findViewById(R.id.lst_main);
		// Waits for more rows than the index, so that Walk.row finds the requested row.
		TestServer.waitFor(() -> list.getCount() > row);
		Walk.row(list, row).performClick();
		HotelDetailActivity detail = Walk.follow(hotels, HotelDetailActivity.class);
		LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.fangxingListView);
		TestServer.waitFor(() -> rooms.getChildCount() > 0);
		return detail;
	}

	/** WriteOrder for the room at the position, from its room screen's book button. */
	private static WriteOrder writeOrder(HotelDetailActivity detail, int room) {
		((LinearLayout) detail.findViewById(R.id.fangxingListView)).getChildAt(room).performClick();
		RoomTypeActivity type = Walk.follow(detail, RoomTypeActivity.class);
		type.findViewById(R.id.predetermineButton).performClick();
		WriteOrder write = Walk.follow(type, WriteOrder.class);
		// Until the room price is loaded the price text lacks the currency sign, so waiting for it
		// keeps callers from reading an unfilled form.
		TestServer.waitFor(() -> text(write, R.id.price).startsWith("￥"));
		return write;
	}

	/** Room 1001's price (policy 5001: Monday to Sunday) for the stay that WriteOrder shows. */
	private static int price(WriteOrder write) {
		int[] week = { 268, 268, 268, 268, 298, 318, 298 };
		// The date text holds check-in and check-out as y/M/d joined by a dash, so split gives the
		// two days in that order.
		String[] days = text(write, R.id.dateText).split("-");
		DateTimeFormatter f = DateTimeFormatter.ofPattern("y/M/d");
		int total = 0;
		// Each night from check-in up to, but not including, check-out adds the rate of its
		// weekday. getValue runs from 1 for Monday to 7 for Sunday, hence the minus one. For a
		// Friday check-in and a Sunday check-out the total is 298 + 318 = 616.
		for (LocalDate d = LocalDate.parse(days[0], f); d.isBefore(LocalDate.parse(days[1], f)); d = d.plusDays(1))
			total += week[d.getDayOfWeek().getValue() - 1];
		return total;
	}

	/** Picks the names on ActivityOrderSelectPerson, opened from the name slot of WriteOrder. */
	private static void chooseGuests(WriteOrder write, String... names) {
		write.findViewById(R.id.userName).performClick();
		Intent asked = Walk.started(write, ActivityOrderSelectPerson.class);
		// The picker gets a parcel copy of the intent, so the lists it edits are not the ones
		// still held in the form's intent.
		ActivityOrderSelectPerson select = Walk.open(ActivityOrderSelectPerson.class, Ordering.delivered(asked));
		for (String name : names) {
			((EditText) select.findViewById(R.id.et_name)).setText(name);
			select.findViewById(R.id.btn_add).performClick();
			// Adding a name creates its row in the personal info list; the row is found by a tag
			// equal to the name and clicked to select it.
			select.findViewById(R.id.ll_personal_info).findViewWithTag(name).performClick();
		}
		select.findViewById(R.id.btn_complete).performClick();
		assertTrue(select.isFinishing());
		// The picker and the form were built separately, so the picker's result code and intent
		// are handed to the form by hand. Idling the main looper then runs what the form posted in
		// response.
		shadowOf(write).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void booksTwoRoomsLogsInWhenAskedAndPaysAtTheHotelOrOnline() throws Exception {
		WriteOrder write = writeOrder(hotel(0), 0);
		assertEquals("义乌国际大酒店", text(write, R.id.orderName));
		assertEquals("标准间", text(write, R.id.TypeView));
		int one = price(write);
		assertEquals("￥" + one, text(write, R.id.price));
		write.findViewById(R.id.addButton).performClick();
		assertEquals("2", text(write, R.id.countView));
		assertEquals("￥" + 2 * one, text(write, R.id.price));
		chooseGuests(write, "张三", "李四");
		ViewGroup slots = (ViewGroup) write.findViewById(R.id.personName);
		assertEquals("李四", ((android.widget.TextView) slots.getChildAt(1)).getText().toString());
		((EditText) write.findViewById(R.id.contact_mem)).setText("王五");
		((EditText) write.findViewById(R.id.et_phone)).setText("13812345678");
		write.findViewById(R.id.submitButton).performClick();

		Intent checkIntent = Ordering.logInWhenAsked(write, ActivityCheckOrder.class);
		ActivityCheckOrder check = Walk.open(ActivityCheckOrder.class, checkIntent);
		TestServer.waitFor(() -> text(check, R.id.tv_hotelname).equals("义乌国际大酒店"));
		assertEquals("标准间", text(check, R.id.tv_roominfo));
		assertEquals("￥" + 2 * one, text(check, R.id.tv_totalprice));
		assertEquals("1天", text(check, R.id.tv_total_days));
		assertEquals("联系酒店 : 0579-85510101", text(check, R.id.tv_hotel_phone));

		check.findViewById(R.id.btn_check_detail).performClick();
		ActivityOrderDetail detail = Walk.follow(check, ActivityOrderDetail.class);
		String lines = Ordering.lines((ViewGroup) detail.findViewById(R.id.ll_order_content));
		assertTrue(lines, lines.contains("订单价格：" + 2 * one));
		assertTrue(lines, lines.contains("入住房型：标准间"));
		assertEquals("张三,李四电话：13812345678\n",
				Ordering.lines((ViewGroup) detail.findViewById(R.id.ll_personal_info)));

		check.findViewById(R.id.nextButton).performClick();
		ActivityOrderPayWays pay = Walk.follow(check, ActivityOrderPayWays.class);
		assertTrue(text(pay, R.id.tv_tip).startsWith("房间保留至入住当天18:00"));
		// advancePaymentBox selects payment at the hotel, which the success screen reports as
		// 前台支付.
		pay.findViewById(R.id.advancePaymentBox).performClick();
		pay.findViewById(R.id.okButton).performClick();
		// Confirming waits for the server before the success screen starts, so the test polls for
		// the started activity.
		TestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		ActivityOrderSubmitSuccessful done = Walk.follow(pay, ActivityOrderSubmitSuccessful.class);
		lines = Ordering.lines((ViewGroup) done.findViewById(R.id.ll_order_content));
		// (?s) lets .* cross line breaks, so other rows may sit between and after the named ones;
		// the order number must be exactly 14 digits.
		assertTrue(lines, lines.matches("(?s)订单编号：\\d{14}\n入住酒店：义乌国际大酒店\n.*支付方式：前台支付\n.*"));

		// Online: the billing service's page for the order, which answers unpaid.
		pay.findViewById(R.id.alipay).performClick();
		TestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// The pay screen still answers after the success screen started, and online payment hands
		// a view intent to the browser instead of opening an app screen.
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		String url = page.getData().toString();
		assertEquals(System.getProperty("yiwu.server") + "/pay/pay_order.htm?orderId=" + pay.reserveId, url);
		// The page is fetched directly, as a browser would fetch it, and must report the new order
		// as unpaid.
		assertTrue(Ordering.get(url).contains("未支付"));
	}

	@Test
	public void refusesNoGuestNameAndASoldOutRoom() throws Exception {
		WriteOrder write = writeOrder(hotel(0), 0);
		write.findViewById(R.id.addButton).performClick();
		chooseGuests(write, "张三");
		((EditText) write.findViewById(R.id.contact_mem)).setText("王五");
		((EditText) write.findViewById(R.id.et_phone)).setText("13812345678");
		write.findViewById(R.id.submitButton).performClick();
		// Two rooms with a single guest name are refused on the phone with this toast, and no
		// screen is started.
		assertEquals("请输入入住人信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(write).peekNextStartedActivity());

		// 黄山八面厅's 大床房 has no room left: the server refuses the booking.
		HotelDetailActivity detail = Walk.open(HotelDetailActivity.class, new Intent().putExtra("hotelID", 104L));
		LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.fangxingListView);
		// Hotel 104 shows two room types, and writeOrder then books the second one, at index 1.
		TestServer.waitFor(() -> rooms.getChildCount() == 2);
		WriteOrder full = writeOrder(detail, 1);
		assertEquals("大床房", text(full, R.id.TypeView));
		chooseGuests(full, "张三");
		((EditText) full.findViewById(R.id.contact_mem)).setText("王五");
		((EditText) full.findViewById(R.id.et_phone)).setText("13812345678");
		full.findViewById(R.id.submitButton).performClick();
		ActivityCheckOrder check = Walk.open(ActivityCheckOrder.class,
				Ordering.logInWhenAsked(full, ActivityCheckOrder.class));
		// The check screen closes itself when the server refuses the booking, leaving the sold-out
		// toast behind.
		TestServer.waitFor(check::isFinishing);
		assertEquals("该房型已满房", ShadowToast.getTextOfLatestToast());
	}
}
