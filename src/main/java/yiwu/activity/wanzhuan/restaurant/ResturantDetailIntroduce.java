/*
 * Shows the string from the "text" extra in one TextView, under the top toolbar that
 * CallPhoneUtils.initTopToolBar sets up for this activity.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.util.CallPhoneUtils;

public class ResturantDetailIntroduce extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_meishi1);
		CallPhoneUtils.initTopToolBar(this, "123123123");
		
		String content = getIntent().getStringExtra("text");
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(content);
	}
	
}
