/*
 * Builds a vertical list of name/value rows inside a caller-supplied LinearLayout, one inflated
 * row per map in the data list. Each map's "name" entry fills the nameTV view and its "value"
 * entry fills the tip view, and the last row uses a different layout from the others.
 */
package yiwu.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import yiwu.activity.R;

/**
 * 
 * 功 能:   初始化设施列表使用的类<br>
 */
public class InitFacilityList {
	 
	/**
	 * 功能: 初始化设施列表<br>
	 * @param data  所需要初始化的数据
	 * @param activity 了初始化所需要持有的使用这个对象的Activity对象
	 * @param myLinearLayout 初始化的对象
	 */
	public static void initFacilityList(List<Map<String, String>> data, Activity activity,LinearLayout myLinearLayout) {
		// Any null argument makes the call do nothing, and an empty list inflates no rows.
		if ((data == null) || (activity == null) || (myLinearLayout == null)) {
			return;
		}
		int size = data.size();
		for (int index = 0; index < size; index ++) {
			View view = null;
			if (index == size - 1) { //如果是最后一个,就初始化四个分段中最下面的一个
				view = activity.getLayoutInflater().inflate(R.layout.list_item_facilite_four, null);
			} else { //其他的初始化3个分段的
				view = activity.getLayoutInflater().inflate(R.layout.list_item_facilite_three, null);
			}
			// 设置Name
			TextView nameTV = (TextView) view.findViewById(R.id.nameTV);
			TextView tipText = (TextView) view.findViewById(R.id.tip);
			Object curObject = data.get(index);
			if (curObject != null) {
				// A null map still adds its row, with the text views left as the layout defines
				// them.
				Map<String, String> curMap = (Map<String, String>) curObject;
				if (curMap != null) {
					String nameStr = curMap.get("name");
					nameTV.setText(nameStr);
					String tipStr = curMap.get("value");
					tipText.setText(tipStr);
				}
			}
			
			if (myLinearLayout != null) {
				// Inserting at the list index rather than appending puts these rows ahead of any
				// children the layout already had, so an existing child A ends up after rows 0 and
				// 1.
				myLinearLayout.addView(view, index);
			}
		}
		if (myLinearLayout != null) {
			myLinearLayout.invalidate();
		}
		return;
	}
}
