/*
 * Getters only, so both values come solely from the server answer.
 */
package yiwu.datastruct.sys;

/**
 * 省份。The province picker hands id and name on to SelectCityActivity (extras "id" as long
 * and "name").
 */
public class ProvinceSimple {

	private long id;
	private String name;

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}

}
