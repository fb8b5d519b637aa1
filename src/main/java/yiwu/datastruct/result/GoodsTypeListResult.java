/*
 * Adds the parsed GoodsType list to the NewBaseResult fields. The list object passes through
 * unchanged.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.goods.GoodsType;

/**
 * The goods (or combo) types.
 */
public class GoodsTypeListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<GoodsType> goodsTypeList;

	public List<GoodsType> getGoodsTypeList() {
		return goodsTypeList;
	}

	public void setGoodsTypeList(List<GoodsType> goodsTypeList) {
		this.goodsTypeList = goodsTypeList;
	}
}
