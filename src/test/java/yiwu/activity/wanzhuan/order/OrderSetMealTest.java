/*
 * Orders restaurant set meals through the app's screens against the test server, and each test
 * starts logged out. The main path runs through the restaurant list, the restaurant detail, the
 * order form, the login the order asks for, the check screen, its detail and the payment choices.
 * submit is the shared last step: it fills the phone, submits, and opens the check screen that the
 * login leads to. The sold-out meal 403 is opened directly on its order form.
 */
package yiwu.activity.wanzhuan.order;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.activity.wanzhuan.restaurant.ResturantPopupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.wanzhuan.order.Ordering.text;

@RunWith(RobolectricTestRunner.class)
public class OrderSetMealTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void visitor() {
		Ordering.loggedOut();
	}

	/** Fills in the buyer and submits; the login the app asks for; the check screen. */
	private static MeiShiCheckOrder submit(MeiShiWriteOrder write) throws Exception {
		((EditText) write.findViewById(R.id.et_phone)).setText("13812345678");
		write.findViewById(R.id.submitButton).performClick();
		// Submitting while logged out sends the visitor to LoginActivity, and the check screen is
		// opened from the intent that the login then starts.
		return Walk.open(MeiShiCheckOrder.class, Ordering.logInWhenAsked(write, MeiShiCheckOrder.class));
	}

	@Test
	public void ordersTwoSetMealsOfARestaurantAndGoesToPayOnline() throws Exception {
		MerchantActivity list = Walk.category(2, MerchantActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getCount() > 0);
		Walk.row(rows, 0).performClick();
		RestaurantDetailActivity detail = Walk.follow(list, RestaurantDetailActivity.class);
		LinearLayout meals = (LinearLayout) detail.findViewById(R.id.setMealListView);
		// The restaurant's set meals are child views of a plain LinearLayout, filled once the
		// detail has loaded; this restaurant has two.
		TestServer.waitFor(() -> meals.getChildCount() == 2);
		meals.getChildAt(0).performClick();
		ResturantPopupActivity popup = Walk.follow(detail, ResturantPopupActivity.class);
		// Clicking the meal row opens its popup, which shows the meal's name once it has loaded.
		TestServer.waitFor(() -> text(popup, R.id.roomType).equals("稠州双人套餐"));
		// The set meal's order button (hidden in this build) opens the order form.
		meals.getChildAt(0).findViewById(R.id.orderButton).performClick();
		MeiShiWriteOrder write = Walk.follow(detail, MeiShiWriteOrder.class);
		TestServer.waitFor(() -> text(write, R.id.orderName).equals("稠州双人套餐"));
		assertEquals("￥128", text(write, R.id.price));
		write.findViewById(R.id.addButton).performClick();
		// Adding a second meal doubles the 128 price to 256.
		assertEquals("￥256", text(write, R.id.price));
		assertEquals("李明", text(write, R.id.userName));

		MeiShiCheckOrder check = submit(write);
		TestServer.waitFor(() -> text(check, R.id.tv_hotelname).equals("稠州双人套餐"));
		assertEquals("￥256", text(check, R.id.tv_totalprice));
		// For set meals the check screen's day field carries the count, 2份.
		assertEquals("2份", text(check, R.id.tv_total_days));
		assertEquals("联系电话：0579-85520201", text(check, R.id.tv_hotel_phone));
		assertEquals("待付款", text(check, R.id.tv_roominfo));

		check.findViewById(R.id.btn_check_detail).performClick();
		ActivityOrderDetail detailPage = Walk.follow(check, ActivityOrderDetail.class);
		assertEquals("购买人信息", text(detailPage, R.id.txt_bottom));
		String lines = Ordering.lines((ViewGroup) detailPage.findViewById(R.id.ll_order_content));
		// Each detail row reads as its label and value joined, and the order lists the meal first
		// and then the total.
		assertTrue(lines, lines.startsWith("购买套餐：稠州双人套餐\n订单价格：256\n"));
		assertEquals("李明电话：13812345678\n", Ordering.lines((ViewGroup) detailPage.findViewById(R.id.ll_personal_info)));

		check.findViewById(R.id.nextButton).performClick();
		MeiShiOrderPayWays pay = Walk.follow(check, MeiShiOrderPayWays.class);
		// A positive reserveId shows that the server made the order before the pay screen opened.
		assertTrue(pay.reserveId > 0);
		pay.findViewById(R.id.alipay).performClick();
		// The intent is read straight after the click with no wait, so online payment starts the
		// browser intent from the click itself.
		String url = shadowOf(pay).getNextStartedActivity().getData().toString();
		assertEquals(System.getProperty("yiwu.server") + "/pay/pay_order.htm?orderId=" + pay.reserveId, url);
		assertTrue(Ordering.get(url).contains("未支付"));
	}

	@Test
	public void refusesASoldOutSetMealAndAnInvalidBuyer() throws Exception {
		// 单人午市套餐 is sold out: the server makes no order, and the check screen stays empty.
		MeiShiWriteOrder write = Walk.open(MeiShiWriteOrder.class, new Intent().putExtra("id", 403L));
		TestServer.waitFor(() -> text(write, R.id.orderName).equals("单人午市套餐"));
		MeiShiCheckOrder check = submit(write);
		// A refused order gives no text to wait for, so the test waits a fixed 1.5 seconds and
		// then checks that the check screen was never filled.
		long end = System.currentTimeMillis() + 1500;
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", text(check, R.id.tv_hotelname));

		((EditText) write.findViewById(R.id.userName)).setText("Li");
		write.findViewById(R.id.submitButton).performClick();
		assertEquals("姓名输入不合法！", ShadowToast.getTextOfLatestToast());
	}

	/** The check screen of a refused order stays open, and its detail button opens nothing. */
	@Test
	public void checkScreenOfASoldOutSetMealOpensNoDetail() throws Exception {
		MeiShiWriteOrder write = Walk.open(MeiShiWriteOrder.class, new Intent().putExtra("id", 403L));
		TestServer.waitFor(() -> text(write, R.id.orderName).equals("单人午市套餐"));
		MeiShiCheckOrder check = submit(write);
		long end = System.currentTimeMillis() + 1500;
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
		// The hotel's check screen closes on a sold-out room, but this check screen stays open
		// after the refusal.
		assertFalse(check.isFinishing());
		check.findViewById(R.id.btn_check_detail).performClick();
		assertNull(shadowOf(check).getNextStartedActivity());
	}
}
