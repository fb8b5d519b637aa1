/*
 * Form for creating a custom trip. The user edits a name, picks a day count from a spinner and
 * picks a type from a horizontal list loaded by XingChengTypeTask. The create button passes name,
 * type and dayCount as extras to XingChengCustomDetailActivity and closes this screen. selectType
 * and dayCount are written by listeners and read only when create is tapped.
 */
package yiwu.activity.xingcheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.travel.HorizontalListView;
import yiwu.adapter.xingcheng.XingChengCustomTypeAdapter;
import yiwu.datastruct.xingcheng.XingChengType;
import yiwu.task.XingCheng.XingChengTypeTask;

public class XingChengCustomActivity extends XingChengBaseActivity {

	private static final boolean DEBUG = false;
	private static final String Tag = "XingChengCustomActivity";

	private Button createButton;
	private EditText name;
	private ImageView moreArrow;
	/**
	 * Id of the chosen type; stays 0 until the type task returns a non-empty list or an item is
	 * clicked.
	 */
	private int selectType;
	private Context mContext;
	HorizontalListView mListView;
	List<XingChengType> mResult;
	private int dayCount = 1;
	boolean isFirstClickEditName = true;

	/**
	 * super.onCreate sets the base layout and binds the title bar, and setContentLayout must add
	 * this layout before findView so that its findViewById calls find the form views.
	 */
	@Override
	/**
	 * 生成一个空白的ui
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.xingcheng_custom);
		mContext = this;
		findView();
	}

	/**
	 * 查找UI中的组件，为组件添加其他控件
	 */
	private void findView() {
		moreArrow = (ImageView) findViewById(R.id.moreArrow);

		mTittle.setText("行程推荐");
		// 行程名称
		name = (EditText) findViewById(R.id.xingcheng_custom_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//仅在第一次点击的时候是自定义清除默认的内容
				if (isFirstClickEditName) {
					// The flag is cleared first, so only the first click empties the preset name;
					// later clicks keep whatever the user typed.
					isFirstClickEditName = false;
					name.setText("");
				}

			}
		});
		// 天数选择
		String[] dataArray = { "1日游", "2日游", "3日游", "4日游", "5日游", "6日游", "7日游" };
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataArray);
		// 设置下拉列表的风格
		dayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner daychoice = (Spinner) findViewById(R.id.xingcheng_custom_daychoice_spinner);
		// 将adapter 添加到spinner中
		daychoice.setAdapter(dayAdapter);

		daychoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions 0 to 6 map to 1 to 7 days; picking 3日游 at position 2 gives
				// dayCount 3.
				dayCount = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		createButton = (Button) findViewById(R.id.xingcheng_custom_creat_bt);
		createButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						XingChengCustomDetailActivity.class);
				intent.putExtra("name", name.getText().toString());
				intent.putExtra("type", selectType);
				intent.putExtra("dayCount", dayCount);
				mContext.startActivity(intent);
				finish();
			}
		});

		mListView = (HorizontalListView) findViewById(R.id.xingcheng_custom_type_lv);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> viewGroup, View itemView,
					int position, long arg3) {
				// mResult is set only by the type task callback, and the positions match because
				// the same list backs the adapter.
				selectType = mResult.get(position).getId();

				// Every visible item is reset to black before the clicked one turns red, so one
				// visible item at a time shows as selected.
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					((TextView) viewGroup.getChildAt(i).findViewById(
							R.id.xingcheng_custom_type_item_name))
							.setTextColor(Color.BLACK);
				}
				((TextView) itemView
						.findViewById(R.id.xingcheng_custom_type_item_name))
						.setTextColor(Color.RED);
			}
		});

		XingChengTypeTask typetask = new XingChengTypeTask(
				new XingChengTypeTask.CallBack() {

					@Override
					public void callback(List<XingChengType> result) {

						mListView.setAdapter(new XingChengCustomTypeAdapter(
								mContext, result));
						mResult = result;
						// The first type is preselected so that tapping create without choosing
						// still sends a loaded type id.
						if (mResult != null && mResult.size() > 0)
							selectType = mResult.get(0).getId();
						
						// Shrinks the list's current width by 50 pixels.
						mListView.getLayoutParams().width = mListView.getWidth() - 50;
					}

				});
		typetask.execute(0);

	}
}
