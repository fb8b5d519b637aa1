/*
 * Shows one stored itinerary chosen from a list: it reads the id and day number that
 * XingChengItemOnClick puts in the intent and asks XingChengDetailTask for the detail. The
 * callback binds the result to a list adapter with no image fetcher and, when the result is
 * non-null, sets the title to its name. The right button, labeled "收藏", submits the itinerary's id
 * and name through XingChengCustomSubmitTask, then opens XingChengListActivity in type 2 and
 * finishes.
 */
package yiwu.activity.xingcheng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import yiwu.activity.R;
import yiwu.adapter.xingcheng.XingChengDetailListAdapter;
import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.task.XingCheng.XingChengCustomSubmitTask;
import yiwu.task.XingCheng.XingChengDetailTask;

public class XingChengDetailActivity extends XingChengBaseActivity{
	private static final String Tag = "XingChengDetailActivity";

	
	private long id;
	private int dayNum;
	private String name;
	private ListView mListView;
	
	XingChengDetail datalist;

	/**
	 * Binds the adapter even for a null result, but updates name and title only for a non-null
	 * one; a null name becomes an empty string.
	 */
	XingChengDetailTask.CallBack xingChengDataCallback = new XingChengDetailTask.CallBack() {
		
		public void callback(XingChengDetail result) {
			datalist = result;
			XingChengDetailListAdapter listViewAdapter = new XingChengDetailListAdapter(XingChengDetailActivity.this,datalist,null);
			mListView.setAdapter(listViewAdapter);
			if(result!=null){
				name = result.getName()!=null?result.getName():"";
				mTittle.setText(name);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.xingcheng_detail_list);
		
		findview();
		getIntentData();
		preData();
	}
	@Override
	public void initTopView() {

		super.initTopView();
		
		mRightBt.setVisibility(View.VISIBLE);
	 	mRightBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
	 	mRightBt.setText("收藏");
	 	mRightBt.setTextColor(getResources().getColor(R.color.white));
	}
 	
 	private void preData() {
 		XingChengDetailTask task = new XingChengDetailTask(xingChengDataCallback);
 		// dayNum is widened to long so both task arguments are long.
 		task.execute(id,(long)dayNum);
	}

	private void getIntentData()
	{
		Intent intent = getIntent();
		// id defaults to -1 and dayNum defaults to 1 when the extras are missing.
		id = intent.getLongExtra("id",-1);
		dayNum = intent.getIntExtra("dayNum",1);
		Log.d(Tag, "从XingChengItemOnClick传递来的id为："+id);
	}
    
	private void findview() {
		mListView = (ListView)findViewById(R.id.xingcheng_detail_list_lv);
	}
	
	@Override
	public void rightButtonClick() {
		// datalist is non-null only after a non-null result, and that same callback has already
		// set name.
		if(datalist!=null)
		{
			//记录提交的行程
			XingChengCustomSubmitTask wangchengTask = new XingChengCustomSubmitTask(new XingChengCustomSubmitTask.CallBack() {
				
				public void callback() {
					Intent intent = new Intent(XingChengDetailActivity.this,XingChengListActivity.class);
					// Type 2 opens the list in its "我的行程" mode.
					int myTravel =2;
					intent.putExtra("type", myTravel);
					startActivity(intent);
					XingChengDetailActivity.this.finish();
				}
			});
			String xingChengID=String.valueOf(datalist.getId());
			wangchengTask.execute(xingChengID,name);
		}
	}

}
