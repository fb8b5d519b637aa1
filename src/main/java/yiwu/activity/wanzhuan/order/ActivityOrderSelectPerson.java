/*
 * Lets the user tick one or more check-in people from a list of names and returns the ticked names
 * to the caller. initData builds the two lists first: the pre-checked names and the login name
 * come from the intent, and saved names come from a colon-joined SharedPreferences string. initUI
 * then lays out one CheckBox and TextView pair per name in rows and ticks the boxes whose names
 * are already checked. Each box carries its name as a tag, and onCheckedChanged uses it to keep
 * checkedNames in step with the ticks. Adding a valid new name saves the list and rebuilds the
 * whole grid.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.util.MyUtil;

/***
 * 填写入住人信息的界面
 * 
 * 1.点击‘新增’按钮，会在列表中添加一个选择框，选中为true反之为false 2.可选择多位入住人
 * 3.完成后把选中的入住人姓名列表作为结果返回
 */
public class ActivityOrderSelectPerson extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Names are joined with this separator when saved and split on it when read back, so a name
	 * containing it comes back as separate pieces.
	 */
	private static final String SPLITTER = ":";

	/** intent传递过来需要显示哪些人的姓名 **/
	public static final String INTENT_INIT_CHECKED_NAMELSIT = "intent_init_name_list";
	/** intent传递过来的登录的username **/
	public static final String INTENT_INIT_LOGININ_USERNAME = "intent_init_loginin_username";
	/** 返回填写的入住人信息 **/
	public static final String RESULT_INTENT_NAME_LIST = "result_intent_name_list";
	
	/**
	 * The preference file and key under which the joined name string is stored.
	 */
	private static final String PR_NAME = "checkinperson";

	private static final String PR_KEY = "names";

	private Button btn_add;

	private Button btn_complete;

	private EditText et_name;

	private LinearLayout ll;

	/** 显示的名字列表 **/
	ArrayList<String> names;

	/** 已经选择的人 **/
	ArrayList<String> checkedNames;

	/** 登录的姓名 **/
	private String loginUserName;

	/** ll的参数 **/
	private LinearLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select_person);

		// initData must run first, because initUI builds the boxes from names and ticks them from
		// checkedNames.
		initData();
		initUI();
	}

	private void initUI() {
		ll = (LinearLayout) findViewById(R.id.ll_personal_info);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		et_name = (EditText) findViewById(R.id.et_name);

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Concatenating with an empty string turns the Editable into a String.
				String name = "" + et_name.getText();
				if (!TextUtils.isEmpty(name)) {
					if (!MyUtil.isValideName(name)) {
						Toast.makeText(getApplicationContext(), "姓名输入不合法！",
								Toast.LENGTH_SHORT).show();
					} else if (!names.contains(name)) {
						// The grid is cleared and rebuilt because names are packed into rows by a
						// fixed count per row. The new boxes start unticked, so initCheckBoxStatus
						// re-ticks them from checkedNames, which keeps its contents through the
						// rebuild.
						ll.removeAllViews();
						names.add(name);
						initNameListLayout();
						writeNamesToPreference(names);

						// 初始化选择生成的checkbox
						initCheckBoxStatus();
					}
				}
			}
		});

		btn_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The result holds the names in the order they were checked, starting with any
				// names that were pre-checked through the intent.
				intent.putStringArrayListExtra(RESULT_INTENT_NAME_LIST,
						checkedNames);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		initNameListLayout();
		// 初始化选择生成的checkbox
		initCheckBoxStatus();
	}

	private void initData() {
		names = new ArrayList<String>();
		checkedNames = new ArrayList<String>();
		readIntent();
		readNameListFromPreference();
		// The login name is added after the saved names unless it was already saved.
		if (!names.contains(loginUserName)) {
			names.add(loginUserName);
		}

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 读取Intent传递过来的数据
	 */
	private void readIntent() {
		Intent initIntent = getIntent();
		if (initIntent != null && initIntent.getExtras() != null) {
			try {
				ArrayList<String> initChecked = initIntent
						.getStringArrayListExtra(INTENT_INIT_CHECKED_NAMELSIT);
				if (initChecked != null) {
					// Without this extra, checkedNames stays the empty list created in initData.
					checkedNames = initChecked;
				}
				loginUserName = initIntent
						.getStringExtra(INTENT_INIT_LOGININ_USERNAME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从本地读取姓名列表
	 */
	private void readNameListFromPreference() {
		// A missing or empty value adds no names, and empty pieces between splitters are
		// skipped.
		String nameStr = getSharedPreferences(PR_NAME, MODE_PRIVATE).getString(PR_KEY, "");
		if (!TextUtils.isEmpty(nameStr)) {
			String[] strs = nameStr.split(SPLITTER);
			for (int i = 0; i < strs.length; i++) {
				if (!TextUtils.isEmpty(strs[i])) {
					names.add(strs[i]);
				}
			}
		}
	}

	/**
	 * 写姓名列表到preference
	 * 
	 * @param nameList
	 */
	protected void writeNamesToPreference(List<String> nameList) {
		SharedPreferences sp = getSharedPreferences(PR_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The whole preference file is cleared before the single key is written again.
		editor.clear();
		editor.commit();
		// 拼装字符串写到preference中
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(n);
			sb.append(SPLITTER);
		}
		// Drops the trailing separator: for the names A and B the builder holds "A:B:" and this
		// stores "A:B".
		sb.deleteCharAt(sb.length() - 1);
		editor.putString(PR_KEY, sb.toString());
		editor.commit();
	}

	/**
	 * 生成人名列表
	 */
	protected void initNameListLayout() {

		/** 计算一行可以放多少选项 **/
		CheckBox checkBox = new CheckBox(this);
		TextView tv = new TextView(this);
		tv.setText("我是尺寸");
		// 获取屏幕
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// The raw values 10 and 20 have no mode bits set, so they act as UNSPECIFIED measure
		// specs, and the sample box and text are measured at their natural size.
		checkBox.measure(10, 20);
		tv.measure(10, 20);
		int width = checkBox.getMeasuredWidth() + tv.getMeasuredWidth();
		// Example: on a 1080 px wide screen with a 270 px sample cell, len is 4 names per row.
		int len = screenWidth / (width);

		int startIndex = 0;

		// With 9 names and len 4, this gives three rows of 4, 4 and 1. With 8 names, the break
		// below stops after two rows, so no empty third row is added.
		for (int j = 0; j < names.size() / len + 1; j++) {
			LinearLayout line = new LinearLayout(this);
			for (int i = 0; i < len; i++) {
				if (startIndex == names.size()) {
					break;
				}
				String add = names.get(startIndex);
				startIndex++;
				CheckBox nameCheckBox = new CheckBox(this);
				nameCheckBox.setOnCheckedChangeListener(this);
				nameCheckBox.setOnClickListener(this);
				// The tag is the name that onCheckedChanged and initCheckBoxStatus read back.
				nameCheckBox.setTag(add);
				line.addView(nameCheckBox);
				TextView nameTv = new TextView(this);
				nameTv.setTextColor(getResources().getColor(R.color.black));
				nameTv.setText(add);
				line.addView(nameTv);
			}
			ll.addView(line, params);

			if (startIndex == names.size()) {
				break;
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String str = String.valueOf(buttonView.getTag());
		// The contains checks keep checkedNames free of duplicates when a box is ticked more than
		// once, including by initCheckBoxStatus.
		if (isChecked) {
			if (!checkedNames.contains(str)) {
				checkedNames.add(str);
			}
		} else {
			if (checkedNames.contains(str)) {
				checkedNames.remove(str);
			}
		}
		Log.d("SelectPerson", checkedNames.toString());
	}

	/**
	 * 被选择中的checkbox设置为true
	 */
	private void initCheckBoxStatus() {

		// Each row holds alternating CheckBox and TextView children, and only the boxes are
		// inspected. setChecked fires onCheckedChanged, which finds the name already present and
		// adds nothing.
		int count = ll.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout line = (LinearLayout) ll.getChildAt(i);
			int lineChildCount = line.getChildCount();
			for (int j = 0; j < lineChildCount; j++) {
				View v = line.getChildAt(j);
				if (v != null && v instanceof CheckBox) {
					CheckBox cb = (CheckBox) v;
					String tag = String.valueOf(cb.getTag());
					if (checkedNames.contains(tag)) {
						if (!cb.isChecked()) {
							cb.setChecked(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int count = ll.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout line = (LinearLayout) ll.getChildAt(i);
		}
	}

}
