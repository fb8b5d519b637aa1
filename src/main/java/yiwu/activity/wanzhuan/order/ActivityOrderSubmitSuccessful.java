/*
 * Shows the page after an order is submitted. It reads two string maps, "map" and "map1", from the
 * launching intent. When "map" is present, it passes both maps together with the order-content and
 * check-in-person containers to OrderLayoutUtils, which fills them.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import yiwu.activity.R;
import yiwu.datastruct.hotel.RoomReserve;

public class ActivityOrderSubmitSuccessful extends Activity {

	private RoomReserve mRoomReserve;

	private LinearLayout.LayoutParams params;

	LinearLayout llOrderContent;

	// 显示入住人信息
	LinearLayout llCheckInPersonInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_successful);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		findViewById(R.id.btn_continue_order).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

		llOrderContent = (LinearLayout) findViewById(R.id.ll_order_content);
		llCheckInPersonInfo = (LinearLayout) findViewById(R.id.ll_personal_info);

		Intent intent = getIntent();
		HashMap<String, String> map = null;
		HashMap<String, String> map1 = null;
		if (intent != null && intent.getExtras() != null) {
			// These are unchecked casts. A Serializable extra of another type fails with a
			// ClassCastException when it is used as a map.
			map = (HashMap<String, String>) intent.getSerializableExtra("map");
			map1 = (HashMap<String, String>) intent.getSerializableExtra("map1");
		}

		// Only "map" is required, so map1 may still be null when it is passed on.
		if (map != null) {
			// 构造布局
			OrderLayoutUtils layoutUtils = new OrderLayoutUtils(this);
			layoutUtils
					.fillLayoutWithMaps(llOrderContent, llCheckInPersonInfo, map, map1);

		}
	}

}
