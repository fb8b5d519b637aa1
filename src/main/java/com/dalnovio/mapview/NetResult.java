/*
 * Plain holder pairing a status message with a result string, without parsing or validation.
 */
package com.dalnovio.mapview;

public class NetResult {
	private String codemsg; //状态信息
	private String result;  //返回信息

	public String getCodemsg() {
		return codemsg;
	}

	public void setCodemsg(String codemsg) {
		this.codemsg = codemsg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
