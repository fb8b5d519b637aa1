/*
 * An id and name pair with setters, so entries can be built in code as well as parsed from the
 * answer.
 */
package yiwu.datastruct.xingcheng;

/**
 * 行程类型（攻略列表也用它作分类）。name is what the type lists show.
 */
public class XingChengType {

	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
