/*
 * Orders local specialty goods through the app's screens against the test server, and each test
 * starts logged out. goods walks from the specialty list to the detail of the first goods item.
 * The main test then fills the order form and adds an address through the address list and new
 * address screens, handing each screen's result back by hand. Last, it submits through the login
 * the order asks for.
 */
package yiwu.activity.wanzhuan.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.provider.LpDetailActivity;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.localProduct.LocalProductActivity;
import yiwu.activity.wanzhuan.localProduct.LocalProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.wanzhuan.order.Ordering.text;

@RunWith(RobolectricTestRunner.class)
public class OrderSpecialtiesTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void visitor() {
		Ordering.loggedOut();
	}

	/** The detail of the first goods of the first specialty, as the specialty list opens it. */
	static LpDetailActivity goods() {
		Walk.home();
		LocalProductActivity types = Walk.open(LocalProductActivity.class, new Intent());
		ListView list = (ListView) types.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getCount() > 0);
		Walk.row(list, 0).performClick();
		LocalProductDetailActivity specialty = Walk.follow(types, LocalProductDetailActivity.class);
		ListView goods = (ListView) specialty.findViewById(R.id.specialtyList);
		TestServer.waitFor(() -> goods.getCount() > 0);
		Walk.row(goods, 0).performClick();
		LpDetailActivity item = Walk.follow(specialty, LpDetailActivity.class);
		// Waiting for the name means the item has loaded before callers press its buttons.
		TestServer.waitFor(() -> text(item, R.id.nameText).equals("古法红糖礼盒"));
		return item;
	}

	@Test
	public void ordersTwoBoxesToANewAddressAfterLoggingIn() throws Exception {
		LpDetailActivity item = goods();
		item.findViewById(R.id.buyButton).performClick();
		LpWriteOrder write = Walk.follow(item, LpWriteOrder.class);
		assertEquals("古法红糖礼盒", text(write, R.id.productNameTV));
		assertEquals("义乌特产超市", text(write, R.id.providerTV));
		assertEquals("￥58", text(write, R.id.unitPriceTextView));
		write.findViewById(R.id.addButton).performClick();
		// The unit price of 58 times two boxes gives 116.
		assertEquals("￥116", text(write, R.id.priceTotalTextView));

		write.findViewById(R.id.addressLinearLayout).performClick();
		Intent toList = Walk.started(write, AddressListActivity.class);
		ActivityController<AddressListActivity> listScreen =
				Robolectric.buildActivity(AddressListActivity.class, toList).setup();
		AddressListActivity addresses = listScreen.get();
		addresses.findViewById(R.id.addButton).performClick();
		Intent toNew = Walk.started(addresses, NewAddressActivity.class);
		NewAddressActivity form = Walk.open(NewAddressActivity.class, toNew);
		((EditText) form.findViewById(R.id.people_edit)).setText("王五");
		((EditText) form.findViewById(R.id.phone_edit)).setText("13812345678");
		form.findViewById(R.id.okButton).performClick();
		// With the street left empty the form refuses to save and shows this toast; once the
		// street is filled it finishes.
		assertEquals("地址、用户名或联系号码，不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.street_edit)).setText("义乌市稠州北路1号");
		form.findViewById(R.id.okButton).performClick();
		assertTrue(form.isFinishing());
		// The new address form's result is handed to the list by hand, and idling the main looper
		// lets the list add its row.
		shadowOf(addresses).receiveResult(toNew, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView rows = (ListView) addresses.findViewById(R.id.lv);
		assertEquals(1, rows.getCount());
		Walk.row(rows, 0).findViewById(R.id.chkItem).performClick();
		addresses.findViewById(R.id.okButton).performClick();
		shadowOf(write).receiveResult(toList, shadowOf(addresses).getResultCode(),
				Ordering.delivered(shadowOf(addresses).getResultIntent()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("王五", text(write, R.id.orderName));
		assertEquals("义乌市稠州北路1号", text(write, R.id.addressTV));
		// The list is kept on the phone: the next order form starts with the chosen address.
		listScreen.destroy();
		item.findViewById(R.id.buyButton).performClick();
		// A second tap on buy opens a new form that already shows the saved address's phone.
		assertEquals("13812345678", text(Walk.follow(item, LpWriteOrder.class), R.id.telText));

		// The earlier form, still holding two boxes and the chosen address, is the one submitted.
		write.findViewById(R.id.submitButton).performClick();
		LpCheckOrderActivity check = Walk.open(LpCheckOrderActivity.class,
				Ordering.logInWhenAsked(write, LpCheckOrderActivity.class));
		assertEquals("古法红糖礼盒", text(check, R.id.productNameTextView));
		assertEquals("义乌特产超市", text(check, R.id.providerNameTextView));
		// The check screen repeats the count and the 116 total from the form.
		assertEquals("数量:2份", text(check, R.id.countTV));
		assertEquals("￥116", text(check, R.id.totalpriceTV));
	}

	/** The order form does not go below one box. */
	@Test
	public void keepsOneBoxWhenReducedAtOne() {
		LpDetailActivity item = goods();
		item.findViewById(R.id.buyButton).performClick();
		LpWriteOrder write = Walk.follow(item, LpWriteOrder.class);
		assertEquals("1", text(write, R.id.countView));
		write.findViewById(R.id.reduceButton).performClick();
		// Reducing at one leaves both the count and the total at a single box, 58.
		assertEquals("1", text(write, R.id.countView));
		assertEquals("￥58", text(write, R.id.priceTotalTextView));
	}
}
