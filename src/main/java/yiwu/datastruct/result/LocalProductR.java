/*
 * Wraps one LocalProductDetail on top of the fields BaseR supplies. The setter and getter pass the
 * same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.localproduct.LocalProductDetail;

/**
 * One local product in detail.
 */
public class LocalProductR extends BaseR {
	/**
	 * Fixed version number, so a copy written to the cache still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private LocalProductDetail localProductDetail;

	public LocalProductDetail getLocalProductDetail() {
		return localProductDetail;
	}

	public void setLocalProductDetail(LocalProductDetail localProductDetail) {
		this.localProductDetail = localProductDetail;
	}
}
