/*
 * Buys scenic spot tickets through the app's screens against the test server, and each test starts
 * logged out. The path runs through the ticket list, the ticket detail, the order form, the check
 * screen, the order detail and the payment choices. orderForm opens the form with its prices
 * loaded, and book fills in the visitor and buys. No login is asked for here, so the member test
 * logs in beforehand, and the visitor test reaches a check screen without an order.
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

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.activity.personal.LoginTest;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.order.Ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.wanzhuan.order.Ordering.text;

@RunWith(RobolectricTestRunner.class)
public class BuyScenicTicketsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void visitor() {
		Ordering.loggedOut();
	}

	/** From the ticket list, the first adult ticket's order form, its prices loaded. */
	private static ScenicTicketOrder orderForm() {
		OrderTicketListActivity tickets = Walk.open(OrderTicketListActivity.class, new Intent());
		ListView list = (ListView) tickets.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getCount() > 0);
		assertEquals("佛堂古镇成人票", Walk.text(list, 0, R.id.name));
		Walk.row(list, 0).performClick();
		ScenicTicketDetail detail = Walk.follow(tickets, ScenicTicketDetail.class);
		TestServer.waitFor(() -> text(detail, R.id.scenicName).equals("佛堂古镇成人票"));
		assertEquals("佛堂古镇", text(detail, R.id.scenicPointName));
		assertEquals("成人票", text(detail, R.id.ticketType));
		assertEquals("￥40.0", text(detail, R.id.price));
		assertEquals("￥20-40", text(detail, R.id.priceRegion));
		detail.findViewById(R.id.gotoPay).performClick();
		ScenicTicketOrder form = Walk.follow(detail, ScenicTicketOrder.class);
		// An adult, a child and a student ticket: 40 + 20 + 24.
		TestServer.waitFor(() -> text(form, R.id.priceTextView).equals("￥84"));
		return form;
	}

	/** Books with the visitor's name and phone; the check screen that follows. */
	private static ScenicTicketCheck book(ScenicTicketOrder form) {
		((EditText) form.findViewById(R.id.userName)).setText("张三");
		((EditText) form.findViewById(R.id.telPhone)).setText("13812345678");
		form.findViewById(R.id.buyButton).performClick();
		// Buying waits for the server before the check screen starts, so the test polls for the
		// started activity.
		TestServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return Walk.follow(form, ScenicTicketCheck.class);
	}

	@Test
	public void booksTicketsAsAMemberAndGoesToPayOnline() throws Exception {
		LoginActivity login = LoginTest.logIn(LoginTest.account("secret1"), "secret1");
		TestServer.waitFor(login::isFinishing);
		// After login the app goes on to the personal screen, and Walk.started confirms this
		// without opening it.
		Walk.started(login, yiwu.activity.personal.PersonalActivity.class);
		// Two adults and a child, no student: the order kept is what the form shows.
		ScenicTicketOrder form = orderForm();
		form.findViewById(R.id.addButton1).performClick();
		form.findViewById(R.id.reduceButton3).performClick();
		// One more adult ticket and one fewer student ticket: 84 + 40 − 24 = 100.
		assertEquals("￥100", text(form, R.id.priceTextView));

		ScenicTicketCheck check = book(form);
		assertEquals("门票", text(check, R.id.ticketName));
		assertEquals("￥100", text(check, R.id.price));
		assertEquals("13812345678", text(check, R.id.phone));

		check.findViewById(R.id.checkDetail).performClick();
		ScenicTicketOrderDetail detail = Walk.follow(check, ScenicTicketOrderDetail.class);
		// A 14-digit ticket id shows that the server made the order.
		assertTrue(text(detail, R.id.ticketID).matches("\\d{14}"));
		assertEquals("佛堂古镇", text(detail, R.id.ticketName));
		assertEquals(java.time.LocalDate.now().toString(), text(detail, R.id.playTime));
		assertEquals("￥100", text(detail, R.id.orderPrice));
		assertEquals("待付款", text(detail, R.id.payWay));
		assertEquals("张三", text(detail, R.id.userNmae));
		assertEquals("13812345678", text(detail, R.id.userPhone));

		check.findViewById(R.id.nextButton).performClick();
		ScenicTicketPayWay pay = Walk.follow(check, ScenicTicketPayWay.class);
		// The pay screen receives the order id as an int extra, and 0 would mean the extra is
		// missing.
		int orderId = pay.getIntent().getIntExtra("orderId", 0);
		assertTrue(orderId > 0);
		pay.findViewById(R.id.alipay).performClick();
		String url = shadowOf(pay).getNextStartedActivity().getData().toString();
		assertEquals(System.getProperty("yiwu.server") + "/pay/pay_order.htm?orderId=" + orderId, url);
		String page = Ordering.get(url);
		// The page reports the order as unpaid and asks for the 100 the form showed.
		assertTrue(page, page.contains("未支付") && page.contains("\"needMoney\":100.0"));
	}

	@Test
	public void aVisitorGetsNoOrderAndAnUnknownTicketCantBeBooked() {
		Walk.home();
		ScenicTicketCheck check = book(orderForm());
		check.findViewById(R.id.checkDetail).performClick();
		// Without a login the booking makes no order, so the detail screen shows an empty ticket
		// id.
		assertEquals("", text(Walk.follow(check, ScenicTicketOrderDetail.class), R.id.ticketID));

		ScenicTicketDetail unknown = Walk.open(ScenicTicketDetail.class, new Intent().putExtra("id", 999L));
		// An unknown ticket gives no text to wait for, so the test waits a fixed 1.5 seconds
		// before checking that the name stayed empty.
		long end = System.currentTimeMillis() + 1500;
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", text(unknown, R.id.scenicName));
		unknown.findViewById(R.id.gotoPay).performClick();
		// Without a loaded ticket the pay button starts no screen.
		assertEquals(null, shadowOf(unknown).peekNextStartedActivity());
	}
}
