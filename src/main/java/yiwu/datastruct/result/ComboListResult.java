/*
 * Adds the parsed Combo list to the NewBaseResult list-answer fields. The setter and getter pass
 * the same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.combo.Combo;

/**
 * One page of set meals (combos).
 */
public class ComboListResult extends NewBaseResult {
	private List<Combo> comboList;

	public List<Combo> getComboList() {
		return comboList;
	}

	public void setComboList(List<Combo> comboList) {
		this.comboList = comboList;
	}
}
