/*
 * Adds two strings to BaseR's fields, set through setters only; with the fixed serialVersionUID,
 * serialized instances stay readable as long as fields are only added.
 */
package com.dalnovio.mapview;

/**
 * A single answer: BaseR's code, codeT and codeMsg (code "1" is success), the raw "data" text of
 * the newer server answers, and myCodeMsg, the app's own note on how the request went ("ok",
 * "timeout", ...).
 */
public class Result extends BaseR {
	private static final long serialVersionUID = 1L;
	private String myCodeMsg;
	private String data;

	public void setMyCodeMsg(String myCodeMsg) {
		this.myCodeMsg = myCodeMsg;
	}

	public void setData(String data) {
		this.data = data;
	}
}
