/*
 * Remote record for one trip: its name, description, picture, day count, author, counters, the
 * list of MicroTour entries, and a summary of the newest item. Two flags, isEnd and isShow, sit
 * alongside the data and carry list paging and progress state. isShow and setShow override the
 * base class versions, so the flag is read and written in this class's own field. The author
 * picture follows MicroTour: one getter converts it and another returns it raw.
 */
package yiwu.datastruct.remote;

import android.text.TextUtils;

import com.dalnovio.mapview.BaseBean;
import com.dalnovio.util.DataPreload;

import java.util.List;

/**
 * 我的旅途
 */
public class MyTravel extends BaseBean {

	private static final long serialVersionUID = -3750644333063379372L;

	private String travelName;
	/**
	 * Boxed Long, so memId is null until set, and unboxing it into a long would throw
	 * NullPointerException; newMTid behaves the same way.
	 */
	private Long memId;
	private int mtCount;
	private String memName;
	private String memPic;
	private int mtCommCount;
	private String travelPic;
	private int mtPicCount;
	private int travelDays;
	private List<MicroTour> mtList;
	private String travelDescription;// 旅途描述
	private String newMTSceName;// 微力作景区名称
	private int newMTComCount;// 微力作评论数
	private Long newMTid;// 微力作ID
	private String newMTContent;
	private String newMTPic;

	public String getNewMTPic() {
		return newMTPic;
	}

	public void setNewMTPic(String newMTPic) {
		this.newMTPic = newMTPic;
	}

	public String getNewMTContent() {
		return newMTContent;
	}

	public void setNewMTContent(String newMTContent) {
		this.newMTContent = newMTContent;
	}

	public Long getNewMTid() {
		return newMTid;
	}

	public void setNewMTid(Long newMTid) {
		this.newMTid = newMTid;
	}

	public int getNewMTComCount() {
		return newMTComCount;
	}

	public void setNewMTComCount(int newMTComCount) {
		this.newMTComCount = newMTComCount;
	}

	public String getNewMTSceName() {
		return newMTSceName;
	}

	public void setNewMTSceName(String newMTSceName) {
		this.newMTSceName = newMTSceName;
	}

	public int getTravelDays() {
		return travelDays;
	}

	public void setTravelDays(int travelDays) {
		this.travelDays = travelDays;
	}

	/**
	 * Ordinary instance fields even though they are declared among the methods; both default to
	 * false.
	 */
	private boolean isEnd;// 是否是最后一页
	private boolean isShow;// 是否显示进度条

	public String getTravelPic() {
		return travelPic;
	}

	public void setTravelPic(String travelPic) {
		this.travelPic = travelPic;
	}

	public String getTravelName() {
		return travelName;
	}

	public void setTravelName(String travelName) {
		this.travelName = travelName;
	}

	public String getTravelDescription() {
		return travelDescription;
	}

	public void setTravelDescription(String travelDescription) {
		this.travelDescription = travelDescription;
	}

	public Long getMemId() {
		return memId;
	}

	public void setMemId(Long memId) {
		this.memId = memId;
	}

	/**
	 * This isEnd and setEnd pair follows the JavaBean boolean pattern, so bean tools see a
	 * property named end.
	 */
	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public int getMtCount() {
		return mtCount;
	}

	public void setMtCount(int mtCount) {
		this.mtCount = mtCount;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getMemPic() {
		// A null or empty memPic is returned unchanged. Any other value goes through
		// DataPreload.getRemoteUrl with 160, 160 and 70, the same arguments MicroTour and
		// AdmireRemote use for avatars.
		String result = memPic;
		if ( !TextUtils.isEmpty(memPic) ) {
			result = DataPreload.getRemoteUrl(memPic, 160, 160, 70);
		}
		return result;
	}
	
	/**
	 * Returns memPic exactly as set, for callers that need the value before conversion.
	 */
	public String getOriginalMemPic() {
		return memPic;
	}

	public void setMemPic(String memPic) {
		this.memPic = memPic;
	}

	public int getMtCommCount() {
		return mtCommCount;
	}

	public void setMtCommCount(int mtCommCount) {
		this.mtCommCount = mtCommCount;
	}

	public int getMtPicCount() {
		return mtPicCount;
	}

	public void setMtPicCount(int mtPicCount) {
		this.mtPicCount = mtPicCount;
	}

	/**
	 * Returns the stored list itself, or null if it was never set. mtCount and mtPicCount are
	 * separate values and are not derived from this list.
	 */
	public List<MicroTour> getMtList() {
		return mtList;
	}

	public void setMtList(List<MicroTour> mtList) {
		this.mtList = mtList;
	}
}
