/*
 * Holds the name and picture path of one dish, read-only through getters.
 */
package yiwu.datastruct.resturant;

import java.io.Serializable;

/**
 * 特色菜（菜名和图片）。Cached inside SpecialtyR, hence Serializable.
 */
public class SpecialtySimple implements Serializable {

	private static final long serialVersionUID = 1110280987415787002L;
	private String name;
	/**
	 * It has no host, so it must be joined to one before the picture can be loaded.
	 */
	private String image;// 图片路径，不含主机

	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}

}
