/*
 * Wraps one GoodsInfo on top of BaseR's fields. The setter and getter pass the same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.goods.GoodsInfo;

/**
 * One goods item.
 */
public class GoodsInfoR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private GoodsInfo goodsInfo;

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
