/*
 * A plain carrier with getters and setters: the order form fills it and the check page reads it
 * back after the Intent.
 */
package yiwu.task.net.localproduct;

import java.io.Serializable;

/**
 * A local product order being written: passed from the order form to the check page in an
 * Intent. The arrays hold one entry per product; the order pages use one product.
 */
public class ComboBookVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productName;
	private String providerName;
	/** Unit price of each product, in yuan. */
	private int[] unitPrice;
	/** Quantity of each product. */
	private int[] reserveNum;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Returns the array itself, so writing into it changes this object; entry i pairs with
	 * reserveNum[i], e.g. unitPrice {30} and reserveNum {2} make 60 yuan.
	 */
	public int[] getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int[] unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int[] getReserveNum() {
		return reserveNum;
	}

	public void setReserveNum(int[] reserveNum) {
		this.reserveNum = reserveNum;
	}
}
