/*
 * Drives the local specialty screens under Robolectric against the test server, which is started
 * once per class: the specialty list with its like counts, a specialty's goods, one goods item and
 * its shop, and the map button. Screens load their data after they open, so each check of loaded
 * content first waits on TestServer.waitFor. Each next screen is taken with Walk.follow from the
 * screen that started it.
 */
package yiwu.activity.wanzhuan.localProduct;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.provider.LpDetailActivity;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocalSpecialtiesTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void specialtiesAreLikedAndLeadToTheirGoodsAndShops() {
		Walk.home();
		LocalProductActivity types = Walk.open(LocalProductActivity.class, new Intent());
		ListView list = (ListView) types.findViewById(R.id.lst_main);
		// The list fills from the server after the screen opens, so asserting before the four rows
		// arrive would read an empty list.
		TestServer.waitFor(() -> list.getCount() == 4);
		assertEquals("金华火腿", Walk.text(list, 1, R.id.name));
		assertEquals("28", Walk.text(list, 1, R.id.zanText));
		Walk.row(list, 1).findViewById(R.id.zanLayout).performClick();
		// The click sends the like to the server and the row updates later, from 28 to 29, so the
		// new count is waited for rather than asserted.
		TestServer.waitFor(() -> Walk.text(list, 1, R.id.zanText).equals("29"));
		// The count is kept by the server: a new list shows the like.
		ListView again = (ListView) Walk.open(LocalProductActivity.class, new Intent()).findViewById(R.id.lst_main);
		TestServer.waitFor(() -> again.getCount() == 4);
		assertEquals("29", Walk.text(again, 1, R.id.zanText));

		// The first list is still used here, so the detail is followed from types, the screen that
		// owns that list.
		Walk.row(list, 0).performClick();
		LocalProductDetailActivity hongtang = Walk.follow(types, LocalProductDetailActivity.class);
		assertEquals("义乌红糖", text(hongtang, R.id.specialtyName));
		ListView goods = (ListView) hongtang.findViewById(R.id.specialtyList);
		TestServer.waitFor(() -> goods.getCount() == 3);
		assertEquals("老字号红糖块", Walk.text(goods, 1, R.id.name));
		assertEquals("佛堂红糖老字号", Walk.text(goods, 1, R.id.company));

		Walk.row(goods, 0).performClick();
		LpDetailActivity item = Walk.follow(hongtang, LpDetailActivity.class);
		TestServer.waitFor(() -> text(item, R.id.nameText).equals("古法红糖礼盒"));
		assertEquals("￥58", text(item, R.id.oriPriceText));
		assertEquals("本产品由义乌特产超市提供", text(item, R.id.providerNameText));
		item.findViewById(R.id.addButton).performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

		item.findViewById(R.id.providerRelativeLayout).performClick();
		LPShopDetailActivity shop = Walk.follow(item, LPShopDetailActivity.class);
		TestServer.waitFor(() -> text(shop, R.id.nameTV).equals("义乌特产超市"));
		LinearLayout shopGoods = (LinearLayout) shop.findViewById(R.id.setMealListView);
		// The shop's goods are child views of a plain LinearLayout, not adapter rows, so they are
		// counted and read with getChildCount and getChildAt.
		TestServer.waitFor(() -> shopGoods.getChildCount() == 3);
		assertEquals("金华火腿切片", ((TextView) shopGoods.getChildAt(1).findViewById(R.id.setMealName)).getText());

		types.findViewById(R.id.btn_map).performClick();
		// Walk.started only reads the intent the map button sent, so MerchantActivity is never
		// opened; 0 is what comes back if the extra is missing.
		assertEquals(3, Walk.started(types, MerchantActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void unknownGoodsAndShopsShowNothing() {
		Walk.home();
		LpDetailActivity item = Walk.open(LpDetailActivity.class, new Intent().putExtra("id", 999));
		// A request for id 999 fills in nothing to wait on, so the test waits until the latest
		// dialog is no longer showing and then checks that the name stayed empty.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(item, R.id.nameText));

		LPShopDetailActivity shop = Walk.open(LPShopDetailActivity.class, new Intent().putExtra("id", 999));
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(shop, R.id.nameTV));
	}
}
