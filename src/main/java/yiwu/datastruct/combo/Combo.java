package yiwu.datastruct.combo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 套餐 of a restaurant. Passed to ResturantPopupActivity as the "obj" extra and cached inside
 * ComboR, hence Serializable.
 */
public class Combo implements Serializable {
	private static final long serialVersionUID = 1110280987415787006L;
	private long id;
	private String name;
	// 图片地址
	private String image;
	// 优惠价
	private double discountPrices;
	/**
	 * 套餐内容：one map per dish, with the dish name under "_name" and the quantity under "_num".
	 */
	private List<Map<String, String>> strList;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public double getDiscountPrices() {
		return discountPrices;
	}

	public List<Map<String, String>> getStrList() {
		return strList;
	}

}
