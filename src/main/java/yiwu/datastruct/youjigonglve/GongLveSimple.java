/*
 * One row of a guide list: id, name, image and a one-line introduction, all read-only after
 * parsing.
 */
package yiwu.datastruct.youjigonglve;

import java.io.Serializable;

/**
 * 攻略列表项。Cached inside GongLveR, hence Serializable.
 */
public class GongLveSimple implements Serializable {

	/**
	 * Changing it makes GongLveR copies cached before the change unreadable.
	 */
	private static final long serialVersionUID = 1110280987415787013L;
	private long id;
	private String name;
	private String image;
	private String oneWord;// 一句话介绍

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}
	public String getOneWord() {
		return oneWord;
	}

}
