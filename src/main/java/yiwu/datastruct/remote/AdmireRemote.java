/*
 * Remote record for one like: distance, the liker's sex, nickname and avatar, and two titles. Only
 * the avatar getter changes what it returns; every other accessor stores and returns its field
 * unchanged.
 */
package yiwu.datastruct.remote;

import android.text.TextUtils;

import com.dalnovio.mapview.BaseBean;
import com.dalnovio.util.DataPreload;

public class AdmireRemote extends BaseBean {
	private static final long serialVersionUID = 1L;
	private double distance;
	private int memSex;
	private String tlTitle;
	private String face;
	private String nickName;
	private String mtTitle;
	
	/**
	 * 与旅途的距离
	 * @return
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * 点赞人性别
	 * @return
	 */
	public int getMemSex() {
		return memSex;
	}

	public void setMemSex(int memSex) {
		this.memSex = memSex;
	}

	/**
	 * 旅途标题
	 * @return
	 */
	public String getTlTitle() {
		return tlTitle;
	}

	public void setTlTitle(String tlTitle) {
		this.tlTitle = tlTitle;
	}

	/**
	 * 头像
	 * @return
	 */
	public String getFace() {
		// A null or empty face is returned as is. Any other value goes through
		// DataPreload.getRemoteUrl with the fixed arguments 160, 160 and 70 on every call, so no
		// getter here returns the raw stored path.
		String result = face;
		if ( !TextUtils.isEmpty(face) ) {
			result = DataPreload.getRemoteUrl(face, 160, 160, 70);
		}
		return result;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * 昵称
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 微力作标题
	 * @return
	 */
	public String getMtTitle() {
		return mtTitle;
	}

	public void setMtTitle(String mtTitle) {
		this.mtTitle = mtTitle;
	}

}
