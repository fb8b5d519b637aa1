/*
 * Robolectric tests of the scenic-order screen and of the member centre's order list, run against
 * the test server that starts once per class, with the visitor logged out before each test.
 * order() places an order through the app's own screens: the write form, then the check screen,
 * then the pay-ways screen, and it returns the id that the last screen holds. myOrders() reopens
 * the member centre and waits until its list shows the expected rows. OrderInfoUtil calls read and
 * change the same orders on the server, so each list check that follows reflects a server-side
 * change.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;



import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginTest;
import yiwu.activity.personal.PersonalActivity;
import yiwu.adapter.person.PersonOrderTypeAdapter;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.order.MeiShiCheckOrder;
import yiwu.activity.wanzhuan.order.MeiShiOrderPayWays;
import yiwu.activity.wanzhuan.order.MeiShiWriteOrder;
import yiwu.activity.wanzhuan.order.Ordering;
import yiwu.util.OrderInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static yiwu.activity.wanzhuan.order.Ordering.text;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void visitor() {
		Ordering.loggedOut();
	}

	/** The orders tab of the member centre, opened as the More tab opens it, with n orders. */
	private static ListView myOrders(int n) {
		PersonalActivity centre = Walk.open(PersonalActivity.class, LoginTest.openMemberCentre());
		centre.findViewById(R.id.myorderButton).performClick();
		ListView list = (ListView) centre.findViewById(R.id.msgListview);
		// Both conditions are needed: a count of n read off whatever adapter the list held before
		// the tap would not mean the orders have loaded.
		TestServer.waitFor(() -> list.getAdapter() instanceof PersonOrderTypeAdapter && list.getCount() == n);
		return list;
	}

	/** Orders the set meal from its order form (logging in the first time); gives the order's id. */
	private static int order(long meal, boolean logIn) throws Exception {
		MeiShiWriteOrder write = Walk.open(MeiShiWriteOrder.class, new Intent().putExtra("id", meal));
		// The meal name must have loaded before the form is submitted, and it is also the value
		// the check screen's name is compared with below.
		TestServer.waitFor(() -> !text(write, R.id.orderName).isEmpty());
		((EditText) write.findViewById(R.id.et_phone)).setText("13812345678");
		write.findViewById(R.id.submitButton).performClick();
		// Only the first order in a test goes through the login prompt; later orders expect the
		// check screen to start directly, because the session from the first order is still held.
		Intent next = logIn ? Ordering.logInWhenAsked(write, MeiShiCheckOrder.class)
				: Walk.started(write, MeiShiCheckOrder.class);
		MeiShiCheckOrder check = Walk.open(MeiShiCheckOrder.class, next);
		TestServer.waitFor(() -> text(check, R.id.tv_hotelname).equals(text(write, R.id.orderName)));
		check.findViewById(R.id.nextButton).performClick();
		// The id is the reserveId field of the pay-ways screen that the check screen's next button
		// starts.
		return Walk.follow(check, MeiShiOrderPayWays.class).reserveId;
	}

	@Test
	public void theOrderScreenListsItsKinds() {
		Walk.home();
		OrderActivity orders = Walk.open(OrderActivity.class, new Intent());
		ListView list = (ListView) orders.findViewById(R.id.lst_main);
		// The order screen lists four kinds. Row 1 is the hotel row, and tapping it shows an alert
		// dialog whose message is checked below.
		assertEquals(4, list.getCount());
		assertEquals("酒店", Walk.text(list, 1, R.id.tv_label));
		assertEquals("随时随地查询预订特价酒店", Walk.text(list, 1, R.id.tip));
		Walk.row(list, 1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("该功能正在开发中。",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void ordersMadeShowAndCancelAndDeleteChangeThem() throws Exception {
		Walk.home();
		int paid = order(401, true);
		int open = order(402, false);
		Ordering.billingPaid(paid);

		// The open order, placed last, is row 0 with a pay button; the paid order is row 1 with a
		// refund button, so the newer order is listed first.
		ListView mine = myOrders(2);
		assertEquals("家庭四人套餐", Walk.text(mine, 0, R.id.refName));
		assertEquals("支付", Walk.text(mine, 0, R.id.button_status));
		assertEquals("￥258.0", Walk.text(mine, 0, R.id.goodsPrice));
		// The order number is exactly fourteen digits.
		assertTrue(Walk.text(mine, 0, R.id.orderNo).matches("\\d{14}"));
		assertEquals("稠州双人套餐", Walk.text(mine, 1, R.id.refName));
		assertEquals("退款", Walk.text(mine, 1, R.id.button_status));
		assertEquals("待付款", OrderInfoUtil.getOrderInfoById(open, null).getOrderInfo().getStatusToBuyer());

		// An order still to pay can't be deleted; cancelled, it can.
		assertEquals("该订单不能删除", OrderInfoUtil.deleteOrder(open).getCodeMsg());
		assertEquals("1", OrderInfoUtil.cancleOrder(open, "行程有变").getCode());
		assertEquals("已取消", OrderInfoUtil.getOrderInfoById(open, null).getOrderInfo().getStatusToBuyer());
		// Once cancelled, the open order still sits first but its button now offers deletion;
		// deleting it leaves a single row, the paid set meal.
		assertEquals("删除订单", Walk.text(myOrders(2), 0, R.id.button_status));
		assertEquals("1", OrderInfoUtil.deleteOrder(open).getCode());
		assertEquals("稠州双人套餐", Walk.text(myOrders(1), 0, R.id.refName));

		// The paid one is refunded when cancelled.
		OrderInfoUtil.cancleOrder(paid, null);
		assertEquals("已退款", OrderInfoUtil.getOrderInfoById(paid, null).getOrderInfo().getStatusToBuyer());

		// The deleted order's id is not given again.
		assertTrue(order(402, false) > open);
	}
}
