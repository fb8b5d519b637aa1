/*
 * Holds what an image upload returns: the URL of the large picture and its width and height in
 * pixels, read-only through getters.
 */
package yiwu.datastruct.remote;

/**
 * 图片上传的返回结果：大图地址及其尺寸
 */
public class PhotoEntity {

	private String photoBig;// 大图URL
	private int bigWidth;// 大图宽度
	private int bigHeight;// 大图高度

	public String getPhotoBig() {
		return photoBig;
	}

	public int getBigWidth() {
		return bigWidth;
	}

	public int getBigHeight() {
		return bigHeight;
	}

}
