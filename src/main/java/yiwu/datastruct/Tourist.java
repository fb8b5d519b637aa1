/*
 * Holds a member's profile: identity and login strings, home and current location, counts such as
 * travel logs, attentions, fans, favorites and messages, and several free-text fields. Nearly
 * every member is a private field with a getter and setter that store and return the value
 * unchanged. getSignature alone substitutes a fixed placeholder when the signature is null or
 * empty. Numeric fields read 0 and strings read null until set.
 */
package yiwu.datastruct;

import com.dalnovio.mapview.BaseBean;

public class Tourist extends BaseBean{
	private static final long serialVersionUID = 4476701786220067676L;
	
//	最近回没回微游点评
	private int		footPtintNum;
	//无效
	private int 		thirdbindStatus;
	/**
	 * thirdbindStatus is an int kept apart from the String thirdbind below; no code here keeps the
	 * two in step.
	 */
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
	// 红人游记个数
	private int 		memMyTravelCount;
	public int getMemMyTravelCount() {
		return memMyTravelCount;
	}
	public void setMemMyTravelCount(int memMyTravelCount) {
		this.memMyTravelCount = memMyTravelCount;
	}
	/**
	 * 故乡省份
	 */
	private String proName;
	/**
	 * homeTownName is stored independently of proName; neither is filled from the other.
	 */
	private String homeTownName;
	
	/**
	 * memSex is an int and genderTure is a String; setting one leaves the other unchanged.
	 */
	private int    memSex;

	/**
	 * The boolean uses an is-prefixed getter, so bean-style tools see a property named fried.
	 */
	private boolean fried;
	
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getHomeTownName() {
		return homeTownName;
	}
	public void setHomeTownName(String homeTownName) {
		this.homeTownName = homeTownName;
	}
	public int getMemSex() {
		return memSex;
	}
	public void setMemSex(int memSex) {
		this.memSex = memSex;
	}
	
	public boolean isFried() {
		return fried;
	}
	public void setFried(boolean fried) {
		this.fried = fried;
	}

	private String skey;
	public String getSkey() {
		return skey;
	}
	public void setSkey(String skey) {
		this.skey = skey;
	}
	/**
	 * thirdbind is held as a String, so a code read from it must be compared by its text with
	 * equals, for example "1".equals(getThirdbind()), not as a number.
	 */
	private String thirdbind;

	//0未绑定1QQ2微信,最近一次登陆绑定信息
	public String getThirdbind() {
		return thirdbind;
	}
	public void setThirdbind(String thirdbind) {
		this.thirdbind = thirdbind;
	}
	
	/**
	 * 邮箱
	 */
	private String memEmail;
	public String getMemEmail() {
		return memEmail;
	}
	public void setMemEmail(String memEmail) {
		this.memEmail = memEmail;
	}
	
	/**
	 * 个人生日
	 */
	private String memBirthday;
	public String getMemBirthday() {
		return memBirthday;
	}
	public void setMemBirthday(String memBirthday) {
		this.memBirthday = memBirthday;
	}
	
	/**
	 * 个人星座
	 */
	private String memConstellation;
	public String getMemConstellation() {
		return memConstellation;
	}
	public void setMemConstellation(String memConstellation) {
		this.memConstellation = memConstellation;
	}
	
	
	/**
	 * 现居省份
	 */
	private long proId;
	/**
	 * proId is a long that reads 0 until set; it is not looked up from proName, nor the other way
	 * round.
	 */
	public long getProId() {
		return proId;
	}
	public void setProId(long proId) {
		this.proId = proId;
	}
	
	
	/**
	 * 现居城市
	 */
	private long cityId;
	/**
	 * cityName is kept next to cityId without any lookup between them.
	 */
	private String cityName;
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
	
	/**
	 * 经纬度
	 */
	private double memLongitude;
	/**
	 * Both coordinates default to 0.0, so an unset location reads as latitude 0, longitude 0
	 * rather than as missing.
	 */
	private double memLatitude;
	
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
	
	/**
	 * 微游，游记的数量
	 */
	private int memMicroTourCount;
	/**
	 * memMicroTourCount and memTourLogCount are plain stored counts, separate from
	 * memMyTravelCount above; none of them is summed from another.
	 */
	private int memTourLogCount;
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
	
	
	/**
	 * 关注数量，粉丝数量，留言数量，收藏数量，临时验证码等
	 */
	private int 	memAttentionsCount;
	private int 	memFansCount;
	private int 	memFavoriteCount;
	private int 	memMessageCount;
	/**
	 * memVerificationCode and the memLng fields are stored as given; memLngCount is an int that
	 * reads 0 until set.
	 */
	private String 	memVerificationCode;
	private String	memLngCode;
	private int		memLngCount;
	private String  memLastLngIP;
	private String 	memRegisterIP;
	private int 	memStatus;
	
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

	
	private String     genderTure;
	public String getGenderTure() {
		return genderTure;
	}
	public void setGenderTure(String genderTure) {
		this.genderTure = genderTure;
	}
	
	
	/**
	 * 仰慕者
	 */
	private String  		admirers;
	public String getAdmirers() {
		return admirers;
	}
	public void setAdmirers(String admirers) {
		this.admirers = admirers;
	}
	
	
	/**
	 * 图片空间地址
	 */
	private String photodir_remote ;
	public String getPhotodir_remote() {
		return photodir_remote;
	}
	/**
	 * The parameter is named photodirRemote, so the field is assigned without this; photodir below
	 * is a separate field that this setter does not touch.
	 */
	public void setPhotodir_remote(String photodirRemote) {
		photodir_remote = photodirRemote;
	}

	/**
	 * 电话
	 */
	private String tel;
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * 存储路径
	 */
	private String photodir;		
	public String getPhotodir() {
		return photodir;
	}
	public void setPhotodir(String photodir) {
		this.photodir = photodir;
	}
    
	/**
	 * 我的签名
	 */
	private String  signature;
	/**
	 * Returns the stored text unless it is null or exactly the empty string, in which case it
	 * returns a fixed placeholder; text made only of spaces is returned as is. As a result,
	 * getSignature never returns null and cannot show whether a signature was set.
	 */
	public String getSignature() {
		if(signature !=null && !signature.equals("")){
			return signature;
		}
		else{
			return "此好友没有签名！";
		}
	}
	/**
	 * Null or empty text is stored unchanged; the placeholder is applied only when the value is
	 * read.
	 */
	public void setSignature(String  signature) {
		this.signature = signature;
	}
	
	//年龄
	private int  age;
	/**
	 * age is stored directly and is not computed from memBirthday.
	 */
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	
	//主密码
		private String password;
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
	
	//原名
	private String name;
	/**
	 * name and username are separate fields, and neither falls back to the other.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	//昵称
	private String username;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	//与有多少共去的旅行
	private String     touralbum;
	/**
	 * touralbum, team, tourplaces and nearbyTeamer each hold a single String rather than a list;
	 * these accessors do not split or join anything.
	 */
	public String getTouralbum() {
		return touralbum;
	}
	public void setTouralbum(String touralbum) {
		this.touralbum = touralbum;
	}
	
	//驴友团共去旅行的团队
    private String      team;
	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	
	//驴友去过的旅游景点
	private String      tourplaces;
	public String getTourplaces() {
		return tourplaces;
	}
	public void setTourplaces(String tourplaces) {
		this.tourplaces = tourplaces;
	}
	
	//附近的驴友
	private String  nearbyTeamer;
	public String getNearbyTeamer() {
		return nearbyTeamer;
	}
	public void setNearbyTeamer(String  nearbyTeamer) {
		this.nearbyTeamer = nearbyTeamer;
	}
	
	//背景墙
	private String backgroundwall;
	/**
	 * backgroundwall is returned exactly as set, and it is null until then.
	 */
	public String getBackgroundwall() {
		return backgroundwall;
	}
	public void setBackgroundwall(String backgroundwall) {
		this.backgroundwall = backgroundwall;
	}
	
}
