/*
 * One mutable row of the shopping cart list. The type decides which fields matter: a provider row
 * is a header for the goods rows that follow it. Every field has a setter, so the list can change
 * quantity and selection in place.
 */
package yiwu.datastruct.provider;

/**
 * 购物车中的一行。type: 0 商品, 1 商家（id 即商家编号）, 3 为"删除全部"预留的行。
 * Only goods rows use num, price, img and checked.
 */
public class ShoppingCartItem {

	/**
	 * Its meaning depends on type: a goods id for type 0 and the provider's number for type 1.
	 */
	private long id;
	/**
	 * Lets goods rows be grouped under the provider row with the same id.
	 */
	private long providerId;// 所属商家
	private String name;
	private String img;
	private int num;// 数量
	private double price;// 单价
	/**
	 * No value 2 is used; any other value matches none of the listed row kinds.
	 */
	private int type;
	/**
	 * False until set, so a new row starts out unselected.
	 */
	private boolean checked;// 是否选中

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getProviderId() {
		return providerId;
	}
	public void setProviderId(long providerId) {
		this.providerId = providerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
