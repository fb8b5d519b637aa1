/*
 * Forwards a tap on a map popup's button to the BMapMainActivity that hosts the view, along with
 * the item whose popup is open. It does nothing when the view belongs to another context or no
 * popup is showing.
 */
package yiwu.activity.map;

import android.content.Context;
import android.view.View;

/**
 * 地图气泡上"详情"按钮的点击监听: hands the item whose popup is showing
 * (BMapMainActivity.mCurrentVisiblePopupItem) to the map screen the button belongs to, which
 * passes it on to its data loader's onTagClick.
 */
public class TagOnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		if (context instanceof BMapMainActivity && BMapMainActivity.mCurrentVisiblePopupItem != null) {
			((BMapMainActivity) context).onTagClick(v, BMapMainActivity.mCurrentVisiblePopupItem);
		}
	}
}
