/*
 * Describes one nearby member with the name, signature, picture, sex, distance and current
 * position needed to show them in a list row and as a map marker. All values are read-only through
 * getters.
 */
package yiwu.datastruct.mem;

/**
 * 附近的人：one member of the nearby list and map.
 */
public class MemInfoSimple {
	private long id;
	// 登录名，昵称为空时显示
	private String loginId;
	private String nickName;
	// 签名
	private String oneWord;
	// 头像路径
	private String image;
	// 1 男, 2 女
	private int sex;
	// 距离（米）
	private int distance;
	// 当前位置
	private double currentLat;
	/**
	 * With currentLat, the position is kept as doubles, unlike the integer microdegrees that
	 * MapBeanOne uses for its box.
	 */
	private double currentLon;

	public long getId() {
		return id;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOneWord() {
		return oneWord;
	}

	public String getImage() {
		return image;
	}

	public int getSex() {
		return sex;
	}

	public int getDistance() {
		return distance;
	}

	public double getCurrentLat() {
		return currentLat;
	}

	public double getCurrentLon() {
		return currentLon;
	}

}
