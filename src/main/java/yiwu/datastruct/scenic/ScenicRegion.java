/*
 * Carries one value, the area name, filled from the server answer since there is no setter.
 */
package yiwu.datastruct.scenic;

/**
 * 景区区域（当前所在景区）
 */
public class ScenicRegion {

	private String sceName;// 景区名

	public String getSceName() {
		return sceName;
	}

}
