/*
 * Exercises the shopping cart through the Walk helpers. Goods are added by id on LpDetailActivity,
 * and the cart is opened from that screen's cart button. The cart list mixes shop header rows with
 * goods rows under them. The price total is checked while boxes are ticked, goods deleted and
 * counts changed; the numbers imply 58 for 古法红糖礼盒 and 32 for 红糖姜茶. Each test starts at
 * Walk.home(), while the cart's content builds up across the adds within one test.
 */
package yiwu.activity.provider;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Adds the goods with the id to the cart from its detail screen; gives the screen. */
	private static LpDetailActivity add(int id, String name) {
		LpDetailActivity item = Walk.open(LpDetailActivity.class, new Intent().putExtra("id", id));
		// The add button is pressed only after the detail has loaded, shown by its name appearing,
		// so the add acts on the loaded goods.
		TestServer.waitFor(() -> text(item, R.id.nameText).equals(name));
		item.findViewById(R.id.addButton).performClick();
		return item;
	}

	/** The cart, opened from the goods' detail screen. */
	private static ShoppingCartActivity openCart(LpDetailActivity item) {
		item.findViewById(R.id.shoppingCartRelativeLayout).performClick();
		return Walk.follow(item, ShoppingCartActivity.class);
	}

	/** Whether the item's box is ticked when the row at the position is bound anew. */
	private static boolean tickedWhenBound(ListView list, int position) {
		// Passing a null convertView forces a fresh bind, so the box shows the adapter's stored
		// tick state and not a toggle left on an existing view.
		View row = list.getAdapter().getView(position, null, list);
		return ((CheckBox) row.findViewById(R.id.chkItem)).isChecked();
	}

	@Test
	public void addsGoodsSelectsAllDeletesAndTotals() {
		Walk.home();
		add(601, "古法红糖礼盒");
		add(601, "古法红糖礼盒");
		LpDetailActivity item = add(603, "红糖姜茶");
		// The badge counts units, so two adds of 601 plus one of 603 give 3.
		assertEquals("3", text(item, R.id.gouwuNumTV));

		ShoppingCartActivity cart = openCart(item);
		ListView list = (ListView) cart.findViewById(R.id.lst_main);
		// There are two shop header rows and two goods rows, because the second add of 601 raised
		// its count to 2 instead of adding a row.
		assertEquals(4, list.getCount());
		assertEquals("国际商贸城特产馆", Walk.text(list, 0, R.id.nameTV));
		assertEquals("红糖姜茶", Walk.text(list, 1, R.id.nameTV));
		assertEquals("义乌特产超市", Walk.text(list, 2, R.id.nameTV));
		assertEquals("2", Walk.text(list, 3, R.id.numTextView));
		// 2 × 58 + 32 = 148.
		assertEquals("￥148.0", text(cart, R.id.priceTotalTextView));

		// Unticking 红糖姜茶 takes off its 32: 148 − 32 = 116.
		Walk.row(list, 1).findViewById(R.id.chkItem).performClick();
		assertEquals("￥116.0", text(cart, R.id.priceTotalTextView));
		// The select-all box below the list (rows have boxes of the same id).
		View all = ShoppingCartActivity.chkItem;
		// The first click ticks every item, giving 148 again, and the second clears them all,
		// giving 0.
		all.performClick();
		assertEquals("￥148.0", text(cart, R.id.priceTotalTextView));
		all.performClick();
		assertEquals("￥0.0", text(cart, R.id.priceTotalTextView));

		// Only 红糖姜茶 stays checked; deleting it takes its shop's row away too.
		all.performClick();
		// Row 3 is 古法红糖礼盒, which leaves 红糖姜茶 as the only ticked item before the delete.
		Walk.row(list, 3).findViewById(R.id.chkItem).performClick();
		cart.findViewById(R.id.deleteButton).performClick();
		TestServer.waitFor(() -> list.getCount() == 2);
		assertEquals("义乌特产超市", Walk.text(list, 0, R.id.nameTV));
		// 古法红糖礼盒 is still ticked after the delete: 2 × 58 = 116.
		assertEquals("￥116.0", text(cart, R.id.priceTotalTextView));

		// The total follows + and −: three boxes at 58.
		View row = Walk.row(list, 1);
		// Two adds and one minus take the count from 2 to 3, so the total is 3 × 58 = 174.
		row.findViewById(R.id.addImageView).performClick();
		row.findViewById(R.id.addImageView).performClick();
		row.findViewById(R.id.plusImageView).performClick();
		assertEquals("3", Walk.text(list, 1, R.id.numTextView));
		assertEquals("￥174.0", text(cart, R.id.priceTotalTextView));
	}

	/** Each row's box shows its own item's selection in the cart, also when bound again. */
	@Test
	public void rowsKeepTheirItemsTickWhenBoundAgain() {
		Walk.home();
		add(601, "古法红糖礼盒");
		LpDetailActivity item = add(603, "红糖姜茶");
		ShoppingCartActivity cart = openCart(item);
		ListView list = (ListView) cart.findViewById(R.id.lst_main);
		assertEquals("红糖姜茶", Walk.text(list, 1, R.id.nameTV));

		Walk.row(list, 1).findViewById(R.id.chkItem).performClick();
		// Only 古法红糖礼盒 stays ticked, at 58.
		assertEquals("￥58.0", text(cart, R.id.priceTotalTextView));
		assertFalse("unticked 红糖姜茶 shows ticked", tickedWhenBound(list, 1));
		// Row 3, 古法红糖礼盒, is still ticked when bound again.
		assertTrue(tickedWhenBound(list, 3));

		// The delete takes the ticked 古法红糖礼盒; the cart then ticks what is left.
		cart.findViewById(R.id.deleteButton).performClick();
		TestServer.waitFor(() -> list.getCount() == 2);
		// Only 红糖姜茶 is left, at 32, and the cart ticks it again after the delete.
		assertEquals("￥32.0", text(cart, R.id.priceTotalTextView));
		assertTrue("红糖姜茶 left unticked", ((CheckBox) Walk.row(list, 1).findViewById(R.id.chkItem)).isChecked());
		assertTrue(tickedWhenBound(list, 1));
	}

	/** Goods of a shop already in the cart are listed under that shop's row. */
	@Test
	public void listsNewGoodsUnderTheirShopAlreadyInTheCart() {
		Walk.home();
		add(601, "古法红糖礼盒");
		add(603, "红糖姜茶");
		LpDetailActivity item = add(605, "火腿礼盒");
		ShoppingCartActivity cart = openCart(item);
		ListView list = (ListView) cart.findViewById(R.id.lst_main);
		assertEquals("国际商贸城特产馆", Walk.text(list, 0, R.id.nameTV));
		// 火腿礼盒 shares a shop with 红糖姜茶. It is listed under that shop's existing header row instead
		// of getting a header of its own, and it comes ahead of the item that was added earlier.
		assertEquals("火腿礼盒", Walk.text(list, 1, R.id.nameTV));
		assertEquals("红糖姜茶", Walk.text(list, 2, R.id.nameTV));
		assertEquals("义乌特产超市", Walk.text(list, 3, R.id.nameTV));
		assertEquals("古法红糖礼盒", Walk.text(list, 4, R.id.nameTV));
	}
}
