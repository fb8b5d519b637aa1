/*
 * Builds fixed in-memory sample objects for the must-see lists, the guide categories, a shopping
 * cart and the tourist answer. Each public method makes a fresh list or object, filled through the
 * private baseBeanTwo and goods helpers, so changing what one call returns has no effect on later
 * calls. getTouristR is the only method that reads app state, the tourist held by MyApp.
 */
package yiwu.test;

import java.util.ArrayList;
import java.util.List;

import yiwu.app.MyApp;
import yiwu.datastruct.BaseBeanTwo;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.provider.ShoppingCartItem;
import yiwu.datastruct.xingcheng.XingChengType;
import yiwu.result.TouristR;

/**
 * Fixed sample data for screens that are shown before (or without) an answer from the server.
 * Every call builds new objects.
 */
public class DataTest {

	/**
	 * Sample rows of the "must see" lists. type: 1 scenic spots, 2 food, 3 specialties, 4 places
	 * to have fun; any other type gives an empty list.
	 */
	public static List<BaseBeanTwo> getBaseBeanTwoList(int type) {
		List<BaseBeanTwo> list = new ArrayList<BaseBeanTwo>();
		// Ids restart at 1 within each type, so an id is unique only inside one list.
		switch (type) {
		case 1:
			list.add(baseBeanTwo(1, "义乌国际商贸城", "全球规模最大的小商品批发市场之一，可逛可买。"));
			list.add(baseBeanTwo(2, "佛堂古镇", "千年商埠古镇，老街、古民居与江边码头。"));
			list.add(baseBeanTwo(3, "双林寺", "江南古刹，殿宇依山而建，环境清幽。"));
			break;
		case 2:
			list.add(baseBeanTwo(1, "东河肉饼", "皮薄馅多，现烤现卖的义乌小吃。"));
			list.add(baseBeanTwo(2, "义乌红糖馒头", "用本地红糖发面蒸制，松软香甜。"));
			break;
		case 3:
			list.add(baseBeanTwo(1, "义乌红糖", "传统工艺熬制的本地红糖。"));
			list.add(baseBeanTwo(2, "佛堂豆腐皮", "古镇传统豆制品，可煮可炒。"));
			break;
		case 4:
			list.add(baseBeanTwo(1, "绣湖公园", "城中湖景公园，适合散步休闲。"));
			list.add(baseBeanTwo(2, "宾王夜市", "晚间小吃与小商品集市。"));
			break;
		default:
			break;
		}
		return list;
	}

	/** Sample categories of travel guides; id 0 stands for all of them. */
	public static List<XingChengType> getGongLveTypeListTest() {
		String[] names = { "全部", "美食", "购物", "住宿", "交通", "玩乐" };
		List<XingChengType> list = new ArrayList<XingChengType>();
		// The id is the position in names, so "全部" gets id 0 and the other categories 1 to 5.
		for (int i = 0; i < names.length; i++) {
			XingChengType type = new XingChengType();
			type.setId(i);
			type.setName(names[i]);
			list.add(type);
		}
		return list;
	}

	/** A sample cart: one shop row followed by two of its goods, both ticked. */
	public static List<ShoppingCartItem> getShoppingCartItemListTest() {
		List<ShoppingCartItem> list = new ArrayList<ShoppingCartItem>();
		ShoppingCartItem shop = new ShoppingCartItem();
		// Type 1 marks the shop row; the goods rows below use type 0 and the same providerId 1.
		shop.setType(1);
		shop.setId(1);
		shop.setProviderId(1);
		shop.setName("义乌特产店");
		list.add(shop);
		// num times price gives 50.0 for this row and 18.0 for the next, 68.0 for the two ticked
		// rows.
		list.add(goods(1, "义乌红糖", 2, 25.0));
		list.add(goods(2, "佛堂豆腐皮", 1, 18.0));
		return list;
	}

	/**
	 * A successful answer (code "1") carrying the signed-in tourist (MyApp's), as the check-in
	 * screens ask for it again; a sample tourist when nobody is signed in.
	 */
	public static TouristR getTouristR() {
		Tourist tourist = MyApp.getTourist();
		// When nobody is signed in, each call makes a new sample tourist with id 1.
		if (tourist == null) {
			tourist = new Tourist();
			tourist.setId(1);
			tourist.setUsername("义乌游客");
		}
		TouristR touristR = new TouristR();
		touristR.setCode("1");
		touristR.setTourist(tourist);
		return touristR;
	}

	private static BaseBeanTwo baseBeanTwo(long id, String name, String description) {
		BaseBeanTwo bean = new BaseBeanTwo();
		bean.setId(id);
		bean.setName(name);
		bean.setDescription(description);
		return bean;
	}

	private static ShoppingCartItem goods(long id, String name, int num, double price) {
		ShoppingCartItem item = new ShoppingCartItem();
		// Type 0 marks a goods row, as opposed to the shop row's 1; every item made here is ticked
		// and has provider 1.
		item.setType(0);
		item.setId(id);
		item.setProviderId(1);
		item.setName(name);
		item.setNum(num);
		item.setPrice(price);
		item.setChecked(true);
		return item;
	}
}
