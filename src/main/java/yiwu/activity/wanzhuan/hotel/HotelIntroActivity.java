/*
 * Shows the facilities of a hotel, restaurant or entertainment venue, plus a button that opens its
 * full introduction. The "type" extra picks the case: 1 reads INTENT_FACILITY_LIST as a String[],
 * while 2 and 3 read it as a serialized list of string maps, and each case has its own adapter.
 * onCreate reads the type, then finds the views, then fills them, in that order because initData
 * uses both. onPostCreate then sets the list height to fit every row.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterFacilite;
import yiwu.adapter.wanzhuan.ListAdapterFaciliteTwo;

public class HotelIntroActivity extends Activity {
	private ListView listView;
	public static final String INTENT_TYPE = "intent_type";
	public static final String INTENT_FACILITY_LIST = "intent_facility_list";
	public static final String INTENT_INTRO_CONTENT = "intent_intro_content";
	private CharSequence titleStr;
	private TextView title;
	private String strContent;
	private TextView tvFacility;
	private Button buttonIntroValue;
	private Button backButton;
	private ListAdapterFacilite adapter;
	private ListAdapterFaciliteTwo adapter2;
	/**
	 * 1 is a hotel, 2 a restaurant and 3 entertainment, as the names given to the detail screen
	 * show. Any other value, including the default 0 when the extra is absent, builds no adapter.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_intro);

		getIntentData();
		initUI();
		initData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent == null)return;
		Bundle bundle = intent.getExtras();
		if (bundle != null){
			try{
				type = bundle.getInt("type");
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void initData(){
		Intent intent = getIntent();
		//根据不同的类型，值不同。
		if(type==1){
			String[] lstData = intent.getStringArrayExtra(INTENT_FACILITY_LIST);
			// An empty or missing array hides the list, but an adapter is still built from it.
			if(lstData == null || lstData.length == 0){
				listView.setVisibility(View.GONE);
			}
			adapter = new ListAdapterFacilite(this, lstData);
		}else if(type==2 || type==3){
			List<Map<String, String>> data = null;
			Serializable obj = getIntent().getSerializableExtra(INTENT_FACILITY_LIST);
			if (obj != null) {
				// Unchecked cast: the extra is taken to be a List of String maps.
				data = (List<Map<String, String>>) obj;
			}
			if(data == null || data.size() == 0){
				// Missing or empty data is swapped for an empty list so the adapter never gets
				// null.
				data = new ArrayList<Map<String, String>>();
				listView.setVisibility(View.GONE);
			}
			adapter2 = new ListAdapterFaciliteTwo(this, data);
		}

		titleStr = intent.getStringExtra(INTENT_TYPE);
		strContent = intent.getStringExtra(INTENT_INTRO_CONTENT);
		// The INTENT_TYPE extra is a label such as a venue kind; it fills both the title and the
		// facility heading.
		if(titleStr != null){
			title.setText(titleStr+"详情");
			tvFacility.setText(titleStr+"设施");
		}else{
			title.setText("详情");
			tvFacility.setText("没有相关的数据");
		}


		if(type==1){
			listView.setAdapter(adapter);
			buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_hotel);
		}else if(type==2||type==3){
			listView.setAdapter(adapter2);

			//设置不同的按钮背景
			if(type==2){
				buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_restaurant);
			}else if(type==3){
				buttonIntroValue.setBackgroundResource(R.drawable.btn_bg_jianjie_entertainment);
			}
		}
	}

	private void initUI() {
		tvFacility = (TextView) findViewById(R.id.tv_facility_label);
		buttonIntroValue = (Button) findViewById(R.id.buttonIntroValue);
		listView = (ListView) findViewById(R.id.lst_main);
		title = (TextView) findViewById(R.id.tv_title);
		buttonIntroValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the intro content and a name matching the type, for example "餐馆" for type
				// 2, or "" for any other type.
				Intent intent = new Intent(HotelIntroActivity.this, HotelInfoDetailActivity.class);
				intent.putExtra("oneWord", strContent);
				String name ="";
				if(type==1){
					name = "酒店";
				}else if(type==2){
					name = "餐馆";
				}else if(type==3){
					name = "娱乐";
				}
				intent.putExtra("name",name);

				startActivity(intent);
			}
		});

		initBackButton();
	}

	private void initBackButton() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The height is the first row's measured height times the row count, so every row is the same
	 * height as row 0. For example, a 60 px row and 4 items give 240 px.
	 */
	private int getListViewHeight() {
		int len = 0;
		if(type==1){
			len = adapter.getCount();
		}else if(type==2 || type==3){
			len = adapter2.getCount();
		}

		if (len > 0){
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null){
				View v = listAdapter.getView(0, null, listView);
				v.setMinimumHeight(20);
				// measure(0, 0) uses an UNSPECIFIED spec, so the row reports its natural height.
				v.measure(0, 0);
				int itemHeight = v.getMeasuredHeight() ;
				return itemHeight * len;
			}
		}
		// With no rows or no adapter this returns -1, the value of LayoutParams.MATCH_PARENT.
		return 0 - 1;
	}

	/**
	 * Runs after onCreate, so the adapters and the list's adapter are already set when the height
	 * is measured.
	 */
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);

		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getListViewHeight()));
		listView.invalidate();
	}
}
