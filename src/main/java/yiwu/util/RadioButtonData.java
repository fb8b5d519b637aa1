/*
 * Holds three strings that are set once in the constructor and only read back through getters;
 * nothing here checks type against the two values its comment names.
 */
package yiwu.util;

/**
 * One choice of a sort or filter bar. The bar shows the label; a click hands back the key.
 */
public class RadioButtonData {

	/** "sort" or "filter": which bar the choice belongs to. */
	private String type;
	private String label;
	/** Value sent with the query; may be null. */
	private String key;

	public RadioButtonData(String type, String label, String key) {
		this.type = type;
		this.label = label;
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getKey() {
		return key;
	}
}
