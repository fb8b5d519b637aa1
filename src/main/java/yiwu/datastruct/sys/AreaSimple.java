/*
 * A district given by id and name, read-only once deserialized.
 */
package yiwu.datastruct.sys;

/**
 * 区县
 */
public class AreaSimple {

	private long id;
	private String name;

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}

}
