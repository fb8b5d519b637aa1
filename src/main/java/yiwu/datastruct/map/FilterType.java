package yiwu.datastruct.map;

/**
 * One entry of the map's filter list: its label and whether it is ticked.
 */
public class FilterType {
	// 显示的类型名称
	private String type;
	private boolean checked;

	public String getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

}
