/*
 * Shows a full-screen text introduction of a venue, with a back button that closes it. The
 * launcher passes the text as "oneWord" and a venue name as "name". The text goes through
 * FileUtil.html2TextTwo before being shown, and "暂无" is passed as the fallback text.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnovio.util.FileUtil;

import yiwu.activity.R;
import yiwu.util.MyUtil;

public class HotelInfoDetailActivity extends Activity{

	private TextView tv_title;
	private String name;
	private TextView tv_intro_value;
	private String oneWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail_info);
		getIntentData();
		initUI();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// With no intent or no extras both fields stay null, and the screen is still built.
		if (intent == null)return;
		Bundle bundle = intent.getExtras();
		if (bundle != null){
			try{
				oneWord = bundle.getString("oneWord");
				name = bundle.getString("name");
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void initUI() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title reads the name followed by "介绍", for example "酒店介绍".
		tv_title.setText(name+"介绍");

		initBackButton();
		tv_intro_value = (TextView) findViewById(R.id.tv_intro_value);
		// The converted text replaces the raw extra value.
		oneWord = FileUtil.html2TextTwo(oneWord);
		MyUtil.fillTextUtil(tv_intro_value, oneWord, "暂无");
	}
	private void initBackButton() {
		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
