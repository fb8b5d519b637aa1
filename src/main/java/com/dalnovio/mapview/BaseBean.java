/*
 * Common fields for beans that Gson fills from server answers and that Java serialization writes
 * to files. Subclasses inherit the id, the two time strings, the list-display time and the show
 * flag, all plain get/set pairs with no checks.
 */
package com.dalnovio.mapview;

import java.io.Serializable;

/**
 * Base of the beans read from the server (Gson) and kept in files (ObjectOutputStream): the id,
 * the creation and change times, and a show flag for the list and map screens. The flag's field is named show, not isShow, so
 * that Gson does not see two fields of one name in the subclasses that keep their own isShow.
 */
public class BaseBean implements Serializable {
	/**
	 * The value is fixed so that files written before a field was added still read back; changing
	 * it makes older cached files fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private boolean show;
	private String createTime;
	private String modifyTime;
	private String strTime;// the time as the lists show it

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getStrTime() {
		return strTime;
	}

	public void setStrTime(String strTime) {
		this.strTime = strTime;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
