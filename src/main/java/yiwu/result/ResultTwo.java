/*
 * The setter accepts any int without checks, so any code, listed or not, is stored and returned
 * unchanged by getErrorCode; a later set overwrites an earlier one.
 */
package yiwu.result;

/**
 * Base of the results that report how a request went as a number. The code in use: 1 parsed
 * and filled, 3 no answer text, 6 parsing threw or the request was interrupted, 7 no request
 * made (missing arguments), 8 the answer is not JSON, 9 the list is missing or empty; other
 * values come from the HTTP layer (NetResultTwo). 0 until set.
 */
public class ResultTwo {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
