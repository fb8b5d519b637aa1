/*
 * Serializable pairing of a goods id with the quantity reserved for it, stored and returned
 * unchanged with no range check on either value.
 */
package yiwu.datastruct.order;

import java.io.Serializable;

/**
 * 商品预约
 */
public class GoodsBookItem implements Serializable {

	private static final long serialVersionUID = 1110280987415786994L;
	private long goodsId;
	private int reserveNum;
	
	public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	public int getReserveNum() {
		return reserveNum;
	}
	public void setReserveNum(int reserveNum) {
		this.reserveNum = reserveNum;
	}
	
}
