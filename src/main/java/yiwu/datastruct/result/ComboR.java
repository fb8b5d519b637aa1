/*
 * Wraps one Combo on top of BaseR's fields.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.combo.Combo;

/**
 * One set meal (combo).
 */
public class ComboR extends BaseR {
	/**
	 * Fixed, so cached copies still read back.
	 */
	private static final long serialVersionUID = 1L;
	private Combo combo;

	public Combo getCombo() {
		return combo;
	}

	public void setCombo(Combo combo) {
		this.combo = combo;
	}
}
