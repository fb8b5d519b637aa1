/*
 * Row model for an order list that stores order number, image, merchant name, time and total as
 * given, and turns an integer status bit mask into one display string when it is set.
 */
package yiwu.datastruct.order;

public class MyOrderListData {

private String  orderNo;//订单号;
private String  refImage;//图片地址
private String  refName;//商家名称
private int       returnType;
private String createTime;//更新订单时间：更改时间：订单状态变化时间，或刚刚创建的订单的创建时间
private double  goodsPrice;//支付总额
private String statusStr;
public int getReturnType() {
	return returnType;
}
public void setReturnType(int returnType) {
	this.returnType = returnType;
}

/**
 * Returns the text chosen by the last setStatus call, not the integer that was passed in.
 */
public String  getStatus() {
	return statusStr;
}
/**
 * Bits are tested from lowest to highest and only the first match counts, so status 6 (bits 2 and
 * 4) gives the bit-2 text. If none of the bits 1 to 2048 is set, for example 0 or 4096, statusStr
 * keeps its earlier value, which is null on a new object. Bits 2 and 128 give the same text.
 */
public void setStatus(int status) {
	if ((status & 1) == 1) {
		statusStr = "支付";
	} else if((status & 2) == 2) {
		statusStr = "取消订单";
	} else if((status & 4) == 4) {
		statusStr = "退款";
	} else if((status & 8) == 8) {
		statusStr = "退货";
	} else if((status & 16) == 16) {
		statusStr = "取消退货";
	} else if((status & 32) == 32) {
		statusStr = "确认订单";
	} else if((status & 64) == 64) {
		statusStr = "删除订单";
	} else if((status & 128) == 128) {
		statusStr = "取消订单";
	} else if((status & 256) == 256) {
		statusStr = "配货";
	} else if((status & 512) == 512) {
		statusStr = "发货";
	} else if((status & 1024) == 1024) {
		statusStr = "删除";
	} else if((status & 2048) == 2048) {
		statusStr = "查看退款详情";
	}
}
public String getRefImage() {
	return refImage;
}
public void setRefImage(String refImage) {
	this.refImage = refImage;
}
public String getRefName() {
	return refName;
}
public void setRefName(String refName) {
	this.refName = refName;
}



public String getOrderNo() {
	return orderNo;
}
public void setOrderNo(String orderNo) {
	this.orderNo = orderNo;
}

public String getCreateTime() {
	return createTime;
}
public void setCreateTime(String createTime) {
	this.createTime = createTime;
}
public double getGoodsPrice() {
	return goodsPrice;
}
public void setGoodsPrice(double goodsPrice) {
	this.goodsPrice = goodsPrice;
}


}
