package yiwu.datastruct.advert;

import java.io.Serializable;

/**
 * 广告：one picture of the top image switcher and where a tap on it leads. Kept inside
 * SysAdPosition, hence Serializable.
 */
public class SysAdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 外链 (opens redirectUrl), 1 景区, 2 酒店, 4 餐馆, 11 景点 (open the detail page of refId).
	 */
	private int refType;
	/**
	 * Id of the linked object. An int: RestaurantDetailActivity reads its "id" extra with getInt.
	 */
	private int refId;
	// 外链地址
	private String redirectUrl;
	// 图片地址
	private String image;

	public int getRefType() {
		return refType;
	}

	public int getRefId() {
		return refId;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getImage() {
		return image;
	}

}
