/*
 * Adds the parsed GoodsInfo list to the NewBaseResult paging fields. The list object passes
 * through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.goods.GoodsInfo;

/**
 * One page of goods.
 */
public class GoodsInfoListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<GoodsInfo> goodsInfoList;

	public List<GoodsInfo> getGoodsInfoList() {
		return goodsInfoList;
	}

	public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
		this.goodsInfoList = goodsInfoList;
	}
}
