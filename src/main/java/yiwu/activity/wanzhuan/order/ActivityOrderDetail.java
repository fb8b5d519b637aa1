/*
 * Shows an order summary passed in by the previous screen. An optional "btxt" extra replaces the
 * bottom text. The "map" and "map1" extras, holding the order fields and the contact entry, go to
 * OrderLayoutUtils, which fills the two containers. The back button only closes the screen.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import yiwu.activity.R;

public class ActivityOrderDetail extends Activity {
	LinearLayout llOrderContent, llCheckInPersonInfo;
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		llOrderContent = (LinearLayout) findViewById(R.id.ll_order_content);
		llCheckInPersonInfo = (LinearLayout) findViewById(R.id.ll_personal_info);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				String bottomTitle = intent.getStringExtra("btxt");
				if (bottomTitle != null) {
					TextView tv = (TextView) findViewById(R.id.txt_bottom);
					tv.setText(bottomTitle);
				}
			}
		}

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOrderDetail.this.finish();
            }
        });

		HashMap<String, String> map = null;
		HashMap<String, String> map1 = null;
		
		if (intent != null && intent.getExtras() != null) {
		    // Unchecked casts. ActivityCheckOrder and ActivityOrderPayWays both put
		    // HashMap<String, String> values under these keys.
		    map = (HashMap<String, String>) intent.getSerializableExtra("map");
		    map1 = (HashMap<String, String>) intent.getSerializableExtra("map1");
		}
		
		// Without "map" both containers stay as laid out. map1 may still be null when it is passed
		// on.
		if (map != null) {
		    OrderLayoutUtils layoutUtils = new OrderLayoutUtils(this);
		    layoutUtils.fillLayoutWithMaps(llOrderContent, llCheckInPersonInfo, map, map1);
		}

		
	}
}
