/*
 * Shows the facility list, title and intro button for a hotel, restaurant or entertainment venue,
 * choosing each variant by an integer type passed in the launch extras. onCreate runs
 * getIntentData, initUI and initData in that order: the type must be read before initData branches
 * on it, and the views must be found before initData writes to them. The intro button later
 * forwards the stored intro text and a category name to HotelInfoDetailActivity.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterFacilite;
import yiwu.adapter.wanzhuan.ListAdapterFaciliteTwo;
import yiwu.util.InitFacilityList;

/**
 * 酒店详细
 * 
 */

public class HotelIntroActivityTwo extends Activity {

	/*** 传设施的整个list */
	public static final String INTENT_FACILITY_LIST = "intent_facility_list";

	/*** 详情说明的内容 */
	public static final String INTENT_INTRO_CONTENT = "intent_intro_content";

	/*** 标题（酒店，餐厅的） */
	public static final String INTENT_TYPE = "intent_type";

	/**
	 * Built only for type 1, from a String array extra.
	 */
	private ListAdapterFacilite adapter;

	/**
	 * Built only for types 2 and 3, from a serializable list of string maps.
	 */
	private ListAdapterFaciliteTwo adapter2;

	private List<Map<String, String>> data;

	private TextView tvFacility;

	private Button buttonIntroValue;

	private LinearLayout faciListLinearLayout;

	/**
	 * Read from the "type" extra. It stays 0 when no extras arrive: no adapter is built, the
	 * facility layout is not filled, the button keeps its layout background, and the detail screen
	 * receives an empty name.
	 */
	private int type;

	private TextView title;

	private CharSequence titleStr;

	private String strContent;

	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_intro_two);
		getIntentData();
		initUI();
		initData();
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				try {
					// Bundle.getInt yields 0 for a missing key, so an absent type falls into the
					// type-0 case.
					type = bundle.getInt("type");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		}
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		// Reset here. For any type other than 2 or 3 it stays null.
		data = null;
		if (type == 1) {
			String[] lstData = intent.getStringArrayExtra(INTENT_FACILITY_LIST);
			if (lstData == null || lstData.length == 0) {
				faciListLinearLayout.setVisibility(LinearLayout.GONE);
			}
			adapter = new ListAdapterFacilite(this, lstData);
		} else {
			if (type == 2 || type == 3) {
				Serializable obj = getIntent().getSerializableExtra(INTENT_FACILITY_LIST);
				if (obj != null) {
					data = (List<Map<String, String>>) obj;
				}
				// An absent or empty list is replaced by an empty ArrayList, so the adapter and
				// InitFacilityList get a non-null list while the section is hidden.
				if (data == null || data.size() == 0) {
					data = new ArrayList<Map<String, String>>();// 把空对象传进去
					faciListLinearLayout.setVisibility(LinearLayout.GONE);
				}
				adapter2 = new ListAdapterFaciliteTwo(this, data);
			}
		}

		titleStr = intent.getStringExtra(INTENT_TYPE);
		strContent = intent.getStringExtra(INTENT_INTRO_CONTENT);
		// With a title of 酒店, the header reads 酒店详情 and the label reads 酒店设施. Without a title,
		// generic text is shown.
		if (titleStr != null) {
			title.setText(titleStr + "详情");
			tvFacility.setText(titleStr + "设施");
		} else {
			title.setText("详情");
			tvFacility.setText("没有相关的数据");
		}

		if (type == 1) {
			buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_hotel);
		} else if (type == 2 || type == 3) {
			// Only types 2 and 3 fill the linear layout directly. For type 1, the array only
			// reaches the adapter.
			InitFacilityList.initFacilityList(data, this, faciListLinearLayout);
			if (type == 2) {
				buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_restaurant);
			} else if (type == 3) {
				buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_entertainment);
			}
		}
	}

	private void initUI() {

		tvFacility = (TextView) findViewById(R.id.tv_facility_label);

		buttonIntroValue = (Button) findViewById(R.id.buttonIntroValue);

		faciListLinearLayout = (LinearLayout) findViewById(R.id.faciListLinearLayout);

		title = (TextView) findViewById(R.id.tv_title);

		// type and strContent are read at click time, so the listener sees the values set later in
		// initData.
		buttonIntroValue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(HotelIntroActivityTwo.this, HotelInfoDetailActivity.class);
				intent.putExtra("oneWord", strContent);
				String name = "";
				if (type == 1)
					name = "酒店";
				else if (type == 2)
					name = "餐馆";
				else if (type == 3)
					name = "娱乐";
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});

		// The back button is forced visible and only finishes the activity.
		initBackButton();
	}

	private void initBackButton() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
