package yiwu.activity.wanzhuan.order.scenicOrder;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.order.MeiShiCheckOrder;
import yiwu.activity.wanzhuan.order.MeiShiOrderPayWays;
import yiwu.activity.wanzhuan.order.MeiShiWriteOrder;
import yiwu.activity.wanzhuan.order.Ordering;
import yiwu.datastruct.order.MyOrderListData;
import yiwu.task.net.order.MyOrderListTask;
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

	/** The member's orders as the member centre's orders tab loads them. */
	private static List<MyOrderListData> myOrders() {
		AtomicReference<List<MyOrderListData>> got = new AtomicReference<List<MyOrderListData>>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(android.os.Message msg) {
				got.set((ArrayList<MyOrderListData>) msg.obj);
			}
		};
		new MyOrderListTask(handler, 2).execute();
		TestServer.waitFor(() -> got.get() != null);
		return got.get();
	}

	/** Orders the set meal from its order form (logging in the first time); gives the order's id. */
	private static int order(long meal, boolean logIn) throws Exception {
		MeiShiWriteOrder write = Walk.open(MeiShiWriteOrder.class, new Intent().putExtra("id", meal));
		TestServer.waitFor(() -> !text(write, R.id.orderName).isEmpty());
		((EditText) write.findViewById(R.id.et_phone)).setText("13812345678");
		write.findViewById(R.id.submitButton).performClick();
		Intent next = logIn ? Ordering.logInWhenAsked(write, MeiShiCheckOrder.class)
				: Walk.started(write, MeiShiCheckOrder.class);
		MeiShiCheckOrder check = Walk.open(MeiShiCheckOrder.class, next);
		TestServer.waitFor(() -> text(check, R.id.tv_hotelname).equals(text(write, R.id.orderName)));
		check.findViewById(R.id.nextButton).performClick();
		return Walk.follow(check, MeiShiOrderPayWays.class).reserveId;
	}

	@Test
	public void theOrderScreenListsItsKinds() {
		Walk.home();
		OrderActivity orders = Walk.open(OrderActivity.class, new Intent());
		ListView list = (ListView) orders.findViewById(R.id.lst_main);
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
		assertEquals(0, myOrders().size());
		int paid = order(401, true);
		int open = order(402, false);
		Ordering.billingPaid(paid);

		List<MyOrderListData> mine = myOrders();
		assertEquals(2, mine.size());
		assertEquals("家庭四人套餐", mine.get(0).getRefName());
		assertEquals("支付", mine.get(0).getStatus());
		assertEquals(258.0, mine.get(0).getGoodsPrice(), 0);
		assertEquals("稠州双人套餐", mine.get(1).getRefName());
		assertEquals("退款", mine.get(1).getStatus());
		assertEquals("待付款", OrderInfoUtil.getOrderInfoById(open, null).getOrderInfo().getStatusToBuyer());

		// An order still to pay can't be deleted; cancelled, it can.
		assertEquals("该订单不能删除", OrderInfoUtil.deleteOrder(open).getCodeMsg());
		assertEquals("1", OrderInfoUtil.cancleOrder(open, "行程有变").getCode());
		assertEquals("已取消", OrderInfoUtil.getOrderInfoById(open, null).getOrderInfo().getStatusToBuyer());
		assertEquals("删除订单", myOrders().get(0).getStatus());
		assertEquals("1", OrderInfoUtil.deleteOrder(open).getCode());
		mine = myOrders();
		assertEquals(1, mine.size());
		assertEquals("稠州双人套餐", mine.get(0).getRefName());

		// The paid one is refunded when cancelled.
		OrderInfoUtil.cancleOrder(paid, null);
		assertEquals("已退款", OrderInfoUtil.getOrderInfoById(paid, null).getOrderInfo().getStatusToBuyer());
	}
}
