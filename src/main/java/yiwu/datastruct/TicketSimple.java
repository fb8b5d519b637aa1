package yiwu.datastruct;

import java.io.Serializable;

/**
 * 门票列表项。Held by ScenicDetail, which is cached and passed in a Bundle, hence Serializable.
 */
public class TicketSimple implements Serializable {
	private static final long serialVersionUID = 1110280987415787002L;
	private long id;
	private String name;
	// 一句话简介
	private String oneWord;
	// 图片路径
	private String image;
	// 票类型：1 成人票 2 儿童票 3 学生票 4 老人票 5 联票 6 套票 7 团体票
	private int type;
	// 现价
	private double price;
	// 原价（市场价）
	private double srcPrice;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOneWord() {
		return oneWord;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public double getPrice() {
		return price;
	}

	public double getSrcPrice() {
		return srcPrice;
	}

}
