/*
 * Mutable room-type record for a hotel. It carries audit data (creator and updater ids, names and
 * time strings), room attributes coded as ints, stock counts, a source platform code and a list of
 * Policy entries. The setters for bed, addBedRemark and floor trim their input and let null
 * through, while every other setter stores its value unchanged. getFacilities does not return the
 * stored facilities field; it computes its text on each call from adsl and ownBath through
 * MyUtil.getfacilities.
 */
package yiwu.datastruct.hotel;

import java.io.Serializable;
import java.util.List;

import yiwu.util.MyUtil;

public class FangXing implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1110280987415786994L;
	/**
	 * 房型ID
	 */
	private long id;
	/**
	 * 最后修改人名称
	 */
	private String updateUIdName;
	/**
	 * 最后修改人ID
	 */
	private int updateUId;
	/**
	 * 最后修改时间
	 */
	private String updateTime;
	/**
	 * 创建人名称
	 */
	private String createUIdName;

	/**
	 * 创建人ID
	 */
	private int createUId;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 1.在线，使用中 2.在线,暂停使用中
	 */
	private int isUse;
	private double bedWidth;
	/**
	 * These int fields hold codes whose meanings are not defined in this class; adsl and ownBath
	 * also feed getFacilities.
	 */
	private int allowAddBed;
	private String addBedRemark;
	private String bed;
	private int area;
	private String floor;
	private int adsl;
	private int smoking;
	private int ownBath;
	/**
	 * 无早0；有早1；双早2
	 */
	private int breakfast;
	private String image;
	/**
	 * 剩余几间房
	 */
	private int leftNum;
	/**
	 * 酒店外键ID
	 */
	private long hotelId;
	/**
	 * 无预订0；有预订1
	 */
	private int bookingFlag;
	private String name;
	/**
	 * 房型总量
	 */
	private int roomNum;
	/**
	 * 来源1 携程,4务完
	 */
	private int platType;
	private String remark;
	/**
	 * Policy entries for this room type, held by reference and null until set.
	 */
	private List<Policy> policy;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Derived anew on each call, so after setAdsl(1) the next call passes 1 and the current
	 * ownBath to MyUtil.getfacilities.
	 */
	public String getFacilities() {
		return MyUtil.getfacilities(adsl, ownBath);
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	private String facilities;

	public int getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(int breakfast) {
		this.breakfast = breakfast;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCreateUId() {
		return createUId;
	}

	public void setCreateUId(int createUId) {
		this.createUId = createUId;
	}

	public String getCreateUIdName() {
		return createUIdName;
	}

	public void setCreateUIdName(String createUIdName) {
		this.createUIdName = createUIdName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateUId() {
		return updateUId;
	}

	public void setUpdateUId(int updateUId) {
		this.updateUId = updateUId;
	}

	public String getUpdateUIdName() {
		return updateUIdName;
	}

	public void setUpdateUIdName(String updateUIdName) {
		this.updateUIdName = updateUIdName;
	}

	public int getPlatType() {
		return platType;
	}

	public void setPlatType(int platType) {
		this.platType = platType;
	}

	public int getIsUse() {
		return isUse;
	}

	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}

	public long getHotelId() {
		return hotelId;
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public String getBed() {
		return bed;
	}

	public void setBed(String bed) {
		// Trims surrounding whitespace, so " A " becomes "A"; a null argument stays null instead
		// of causing a NullPointerException.
		this.bed = bed == null ? null : bed.trim();
	}

	public double getBedWidth() {
		return bedWidth;
	}

	public void setBedWidth(double bedWidth) {
		this.bedWidth = bedWidth;
	}

	public int getAllowAddBed() {
		return allowAddBed;
	}

	public void setAllowAddBed(int allowAddBed) {
		this.allowAddBed = allowAddBed;
	}

	public String getAddBedRemark() {
		return addBedRemark;
	}

	public void setAddBedRemark(String addBedRemark) {
		// Uses the same trimming and null pass-through as setBed.
		this.addBedRemark = addBedRemark == null ? null : addBedRemark.trim();
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		// Uses the same trimming and null pass-through as setBed.
		this.floor = floor == null ? null : floor.trim();
	}

	public int getAdsl() {
		return adsl;
	}

	public void setAdsl(int adsl) {
		this.adsl = adsl;
	}

	public int getSmoking() {
		return smoking;
	}

	public void setSmoking(int smoking) {
		this.smoking = smoking;
	}

	public int getOwnBath() {
		return ownBath;
	}

	public void setOwnBath(int ownBath) {
		this.ownBath = ownBath;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		// leftNum and roomNum are set separately, and nothing here stops leftNum from exceeding
		// roomNum.
		this.leftNum = leftNum;
	}

	public int getBookingFlag() {
		return bookingFlag;
	}

	public void setBookingFlag(int bookingFlag) {
		this.bookingFlag = bookingFlag;
	}

	public List<Policy> getPolicy() {
		return policy;
	}

	/**
	 * Keeps the caller's list reference without copying, so outside changes to it show up in this
	 * record.
	 */
	public void setPolicy(List<Policy> policy) {
		this.policy = policy;
	}

}
