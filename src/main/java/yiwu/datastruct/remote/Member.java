/*
 * Remote member profile holding account fields, personal details, province and city, coordinates,
 * activity counters, login and registration data, a third-party binding, and display extras such
 * as hometown, follow state and background wall. Every accessor stores or returns its field
 * unchanged. Unlike MicroTour and MyTravel, getMemPic applies no URL conversion, so callers get
 * the picture value exactly as it was set. Numbers default to 0, strings to null and fried to
 * false until a setter runs.
 */
package yiwu.datastruct.remote;

import com.dalnovio.mapview.BaseBean;

/**
 * 会员
 */
public class Member extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Integer status paired with the thirdbind id string further down. The two are set separately,
	 * and nothing here keeps them consistent.
	 */
	private int thirdbindStatus;
	private String memName;
	private String memPassword;
	private String memEmail;
	private String memBirthday;
	/**
	 * memAge, memBirthday and memConstellation are independent fields; setting one does not update
	 * the others.
	 */
	private int memAge;
	private String memConstellation;

	private int memSex;
	private String memMobile;
	private String memPic;
	/**
	 * Province id and name, and city id and name, are separate fields, so changing an id leaves
	 * its name as it was.
	 */
	private long proId;
	private String proName;
	private long cityId;
	private String cityName;

	private String memTourplaces;

	/**
	 * Plain doubles, so an unset position reads as 0.0, 0.0 rather than null, unlike the
	 * BigDecimal coordinates in MicroTour.
	 */
	private double memLongitude;
	private double memLatitude;
	private String memSignature;
	/**
	 * These counters are only set from outside and never incremented here; negative values are
	 * accepted as given.
	 */
	private int memMicroTourCount;
	private int memTourLogCount;
	private int memAttentionsCount;
	private int memFansCount;
	private int memFavoriteCount;
	private int memMessageCount;
	private String memVerificationCode;
	/**
	 * memLngCode, memLngCount and memLastLngIP are kept as independent values with no link
	 * enforced between them.
	 */
	private String memLngCode;
	private int memLngCount;
	private String memLastLngIP;
	private String memRegisterIP;
	/**
	 * Integer status code stored without any range check.
	 */
	private int memStatus;
	private String skey;
	private String thirdbind;//第三方绑定ID
	private int memMyTravelCount;
	private int footPtintNum;
	private String homeTownName;
	/**
	 * Read through isFried, so JavaBean tools see it as a boolean property named fried.
	 */
	private boolean fried;
        private String backgroundwall;      //背景墙

	public int getThirdbindStatus() {
		return thirdbindStatus;
	}

	public void setThirdbindStatus(int thirdbindStatus) {
		this.thirdbindStatus = thirdbindStatus;
	}

	public int getFootPtintNum() {
		return footPtintNum;
	}

	public void setFootPtintNum(int footPtintNum) {
		this.footPtintNum = footPtintNum;
	}

	public int getMemMyTravelCount() {
		return memMyTravelCount;
	}

	public void setMemMyTravelCount(int memMyTravelCount) {
		this.memMyTravelCount = memMyTravelCount;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	/**
	 * 家乡地名
	 * 
	 * @return
	 */
	public String getHomeTownName() {
		return homeTownName;
	}

	public void setHomeTownName(String homeTownName) {
		this.homeTownName = homeTownName;
	}

	/**
	 * 是否已经加关注
	 * 
	 * @return
	 */
	public boolean isFried() {
		return fried;
	}

	public void setFried(boolean fried) {
		this.fried = fried;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getMemPassword() {
		return memPassword;
	}

	public void setMemPassword(String memPassword) {
		this.memPassword = memPassword;
	}

	public String getMemEmail() {
		return memEmail;
	}

	public void setMemEmail(String memEmail) {
		this.memEmail = memEmail;
	}

	public String getMemBirthday() {
		return memBirthday;
	}

	public void setMemBirthday(String memBirthday) {
		this.memBirthday = memBirthday;
	}

	public int getMemAge() {
		return memAge;
	}

	public void setMemAge(int memAge) {
		this.memAge = memAge;
	}

	public String getMemConstellation() {
		return memConstellation;
	}

	public void setMemConstellation(String memConstellation) {
		this.memConstellation = memConstellation;
	}

	public int getMemSex() {
		return memSex;
	}

	public void setMemSex(int memSex) {
		this.memSex = memSex;
	}

	public String getMemMobile() {
		return memMobile;
	}

	public void setMemMobile(String memMobile) {
		this.memMobile = memMobile;
	}

	/**
	 * Returns memPic with no conversion, so any URL building for display has to happen outside
	 * this class.
	 */
	public String getMemPic() {
		return memPic;
	}

	public void setMemPic(String memPic) {
		this.memPic = memPic;
	}

	public long getProId() {
		return proId;
	}

	public void setProId(long proId) {
		this.proId = proId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getMemTourplaces() {
		return memTourplaces;
	}

	public void setMemTourplaces(String memTourplaces) {
		this.memTourplaces = memTourplaces;
	}

	public double getMemLongitude() {
		return memLongitude;
	}

	public void setMemLongitude(double memLongitude) {
		this.memLongitude = memLongitude;
	}

	public double getMemLatitude() {
		return memLatitude;
	}

	public void setMemLatitude(double memLatitude) {
		this.memLatitude = memLatitude;
	}

	public String getMemSignature() {
		return memSignature;
	}

	public void setMemSignature(String memSignature) {
		this.memSignature = memSignature;
	}

	public int getMemMicroTourCount() {
		return memMicroTourCount;
	}

	public void setMemMicroTourCount(int memMicroTourCount) {
		this.memMicroTourCount = memMicroTourCount;
	}

	public int getMemTourLogCount() {
		return memTourLogCount;
	}

	public void setMemTourLogCount(int memTourLogCount) {
		this.memTourLogCount = memTourLogCount;
	}

	public int getMemAttentionsCount() {
		return memAttentionsCount;
	}

	public void setMemAttentionsCount(int memAttentionsCount) {
		this.memAttentionsCount = memAttentionsCount;
	}

	public int getMemFansCount() {
		return memFansCount;
	}

	public void setMemFansCount(int memFansCount) {
		this.memFansCount = memFansCount;
	}

	public int getMemFavoriteCount() {
		return memFavoriteCount;
	}

	public void setMemFavoriteCount(int memFavoriteCount) {
		this.memFavoriteCount = memFavoriteCount;
	}

	public int getMemMessageCount() {
		return memMessageCount;
	}

	public void setMemMessageCount(int memMessageCount) {
		this.memMessageCount = memMessageCount;
	}

	public String getMemVerificationCode() {
		return memVerificationCode;
	}

	public void setMemVerificationCode(String memVerificationCode) {
		this.memVerificationCode = memVerificationCode;
	}

	public String getMemLngCode() {
		return memLngCode;
	}

	public void setMemLngCode(String memLngCode) {
		this.memLngCode = memLngCode;
	}

	public int getMemLngCount() {
		return memLngCount;
	}

	public void setMemLngCount(int memLngCount) {
		this.memLngCount = memLngCount;
	}

	public String getMemLastLngIP() {
		return memLastLngIP;
	}

	public void setMemLastLngIP(String memLastLngIP) {
		this.memLastLngIP = memLastLngIP;
	}

	public String getMemRegisterIP() {
		return memRegisterIP;
	}

	public void setMemRegisterIP(String memRegisterIP) {
		this.memRegisterIP = memRegisterIP;
	}

	public int getMemStatus() {
		return memStatus;
	}

	public void setMemStatus(int memStatus) {
		this.memStatus = memStatus;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getThirdbind() {
		return thirdbind;
	}

	public void setThirdbind(String thirdbind) {
		this.thirdbind = thirdbind;
	}

        /**
         * 背景墙
         * @return 
         */
        public String getBackgroundwall() {
            // Returns the stored string unchanged, null until setBackgroundwall has been called.
            return backgroundwall;
        }

        public void setBackgroundwall(String backgroundwall) {
            this.backgroundwall = backgroundwall;
        }
}
