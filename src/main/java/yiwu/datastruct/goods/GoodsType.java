package yiwu.datastruct.goods;

/**
 * 特产类型：one row of the local product list, with its like count.
 */
public class GoodsType {
	/**
	 * An int: LocalProductDetailActivity reads its "id" extra with getInt.
	 */
	private int id;
	private String code;
	private String name;
	// 一句话简介
	private String oneWord;
	// 图片路径
	private String image;
	// 点赞数
	private int prizeNum;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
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

	public int getPrizeNum() {
		return prizeNum;
	}

	public void setPrizeNum(int prizeNum) {
		this.prizeNum = prizeNum;
	}

}
