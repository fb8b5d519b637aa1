/*
 * A plain bean with a setter for each of its three fields and getters for name and plate; it holds
 * id 0 and null strings until it is filled in.
 */
package yiwu.virtual;

/**
 * One panorama station of the 3D entrance, read from the "list" of the station reply: id, name
 * and plate (the address of the station's HTML5 panorama).
 */
public class VirtualAttrInfo {

	private int id;
	private String name;
	private String plate;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}
}
