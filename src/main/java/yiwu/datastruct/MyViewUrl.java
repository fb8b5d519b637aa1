package yiwu.datastruct;

/**
 * Holds the address of a picture that DownloadTaskTwo loads. The task may change the address
 * (a trailing "#" marks a picture that could not be read) and hands the same object back to the
 * handler as the message object.
 */
public class MyViewUrl {
	private String myUrl;

	public String getMyUrl() {
		return myUrl;
	}

	public void setMyUrl(String myUrl) {
		this.myUrl = myUrl;
	}

}
