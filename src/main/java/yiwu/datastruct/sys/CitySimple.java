/*
 * Has setters, so an entry can be built in code as well as parsed from an answer.
 */
package yiwu.datastruct.sys;

/**
 * 城市（直辖市时也用来放区县）
 */
public class CitySimple {

	private long id;
	private String name;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
