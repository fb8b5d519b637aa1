/*
 * A plain holder filled by HttpUtil's POST path. On a 200 answer validate is true and errorCode
 * stays 0; otherwise result stays null and errorCode holds one of HttpUtil's codes.
 */
package com.dalnovio.mapview;

/**
 * The outcome of one HTTP request: validate is true when an answer came, which is then in
 * result; otherwise errorCode says why (see HttpUtil).
 */
public class NetResultTwo {
	private boolean validate;
	private String result;
	private int errorCode;

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
