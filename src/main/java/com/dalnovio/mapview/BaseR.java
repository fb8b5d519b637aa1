/*
 * Bundles paging counts with status strings for a response; it is Serializable, and its fields
 * start as 0 and empty strings.
 */
package com.dalnovio.mapview;

import java.io.Serializable;

public class BaseR implements Serializable {
	private static final long serialVersionUID = 2258297402038024825L;
	/**
	 * 要返回总条数
	 */
	private int list_total;
	/**
	 * 已返回条数
	 */
	private int list_count;
	/**
	 * Starts as an empty string rather than null, so the getters return non-null values until a
	 * setter stores null.
	 */
	private String code = "";
	/**
	 * 标示符
	 */
	private String codeT = "";
	/**
	 * 标示符失败时，返回消息
	 */
	private String codeMsg = "";

	public int getList_total() {
		return list_total;
	}

	public void setList_total(int listTotal) {
		list_total = listTotal;
	}

	public int getList_count() {
		return list_count;
	}

	public void setList_count(int listCount) {
		list_count = listCount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeT() {
		return codeT;
	}

	public void setCodeT(String codeT) {
		this.codeT = codeT;
	}

	public String getCodeMsg() {
		return codeMsg;
	}

	public void setCodeMsg(String codeMsg) {
		this.codeMsg = codeMsg;
	}

}
