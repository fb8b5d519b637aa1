/*
 * Holds a scenic area's summary: a url, a count, intro, name and benefit text, and a list of
 * ScenicSimple entries. The setters store references as given, so the list stays shared with
 * whoever passed it in. sceCount is stored on its own and is not taken from the list's size.
 */
package yiwu.datastruct;

import java.util.List;

import yiwu.datastruct.scenic.ScenicSimple;

public class QianDaoHu {
	private static final long serialVersionUID = 4476701786220067676L;
	private String	url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	private int		sceCount;
	public int getSceCount() {
		return sceCount;
	}
	public void setSceCount(int sceCount) {
		this.sceCount = sceCount;
	}
	
	private 	String			intro;
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	private     String			sceName;
	public String getSceName() {
		return sceName;
	}
	public void setSceName(String sceName) {
		this.sceName = sceName;
	}
	
	private     String	benefit;
	public String getBenefit() {
		return benefit;
	}
	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

   private      List<ScenicSimple>	ScenicSimpleList;

	public List<ScenicSimple> getScenicSimpleList() {
		return ScenicSimpleList;
	}
	public void setScenicSimpleList(List<ScenicSimple> scenicSimpleList) {
		ScenicSimpleList = scenicSimpleList;
	}

}
