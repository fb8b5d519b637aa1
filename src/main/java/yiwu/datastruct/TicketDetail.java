package yiwu.datastruct;

import java.io.Serializable;

/**
 * 门票详情。Cached inside TicketR with ObjectOutputStream, hence Serializable.
 */
public class TicketDetail implements Serializable {
	private static final long serialVersionUID = 1110280987415787003L;
	private long id;
	private String name;
	// 图片路径
	private String image;
	// 票类型：1 成人票 2 儿童票 3 学生票 4 老人票 5 联票 6 套票 7 团体票
	private int type;
	// 现价
	private double price;
	// 原价（票面价）
	private double srcPrice;
	// 价格区间，原样显示
	private String priceInterval;
	// 所属景区
	private long scenicId;
	private String scenicName;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public String getPriceInterval() {
		return priceInterval;
	}

	public long getScenicId() {
		return scenicId;
	}

	public String getScenicName() {
		return scenicName;
	}

}
