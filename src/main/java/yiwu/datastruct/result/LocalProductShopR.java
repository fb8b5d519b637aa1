/*
 * Wraps one LocalProductShopDetail on top of the fields BaseR supplies. The setter and getter pass
 * the same object, with no copy.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.localproduct.LocalProductShopDetail;

/**
 * One local-product shop in detail.
 */
public class LocalProductShopR extends BaseR {
	/**
	 * Fixed version number, so a copy written to the cache still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private LocalProductShopDetail localProductShopDetail;

	public LocalProductShopDetail getLocalProductShopDetail() {
		return localProductShopDetail;
	}

	public void setLocalProductShopDetail(LocalProductShopDetail localProductShopDetail) {
		this.localProductShopDetail = localProductShopDetail;
	}
}
