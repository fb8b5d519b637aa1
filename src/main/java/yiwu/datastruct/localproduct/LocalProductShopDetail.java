/*
 * Mutable detail record for one shop. It holds name, description, contact and address strings, a
 * picture URL and a picture-list string, rating text, comment, goods and picture counts, and two
 * lists: one of LocalProductShopSimple entries and one of LocalProductSimple entries. All data
 * fields are private behind plain pass-through accessors with no checks. The id accessors are
 * those inherited from BaseBean, which AttractionDetail overrides but this class does not.
 */
package yiwu.datastruct.localproduct;

import com.dalnovio.mapview.BaseBean;

import java.util.List;

public class LocalProductShopDetail extends BaseBean {
	private static final long serialVersionUID = 1110280987415786994L;
	//商铺名称
	private String name;
	private String description;
	private String picUrl;
	private String tel;
	private String picList;
	private String favorableRate;
	private int commentCount;
	//商品数量
	private int goodsCount;
	//商家地址
	private String address;
	//特产商家列表
	private List<LocalProductShopSimple> localProductShopSimpleList;
	
	//商家的所有特产
	private List<LocalProductSimple> localProductSimpleList;
	//officialCreditIndex 官方信誉指数
	private String officialCreditIndex;
	//商家风采 商家照片数
	private int picCount;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Held as a String here, while AttractionDetail uses a double for the same name, so numeric
	 * use needs parsing.
	 */
	public String getOfficialCreditIndex() {
		return officialCreditIndex;
	}
	public void setOfficialCreditIndex(String officialCreditIndex) {
		this.officialCreditIndex = officialCreditIndex;
	}
	/**
	 * Stored separately from picList; nothing derives this count from that string or keeps the two
	 * in step.
	 */
	public int getPicCount() {
		return picCount;
	}
	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPicList() {
		return picList;
	}
	public void setPicList(String picList) {
		this.picList = picList;
	}
	public String getFavorableRate() {
		return favorableRate;
	}
	public void setFavorableRate(String favorableRate) {
		this.favorableRate = favorableRate;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	/**
	 * Not derived from localProductSimpleList, so it can differ from that list's size.
	 */
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public List<LocalProductSimple> getLocalProductSimpleList() {
		return localProductSimpleList;
	}
	/**
	 * Stores the given list reference as is; the getter returns that same object, or null if it
	 * was never set.
	 */
	public void setLocalProductSimpleList(
			List<LocalProductSimple> localProductSimpleList) {
		this.localProductSimpleList = localProductSimpleList;
	}
	public List<LocalProductShopSimple> getLocalProductShopSimpleList() {
		return localProductShopSimpleList;
	}
	public void setLocalProductShopSimpleList(
			List<LocalProductShopSimple> localProductShopSimpleList) {
		this.localProductShopSimpleList = localProductShopSimpleList;
	}
	
	
}
