/*
 * A two-string holder for a code message and a result text, with no parsing.
 */
package yiwu.result;

public class NetResult {
	private String codemsg;
	private String result;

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
