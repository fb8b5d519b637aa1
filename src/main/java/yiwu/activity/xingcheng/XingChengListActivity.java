/*
 * Lists itineraries in one of two modes chosen by the "type" extra: 1 shows recommended
 * itineraries with a category filter popup, and 2 shows the user's own with an add button and
 * long-press delete. onCreate reads the type before building the title and list, since both depend
 * on it. initListView starts the category-list and itinerary-list tasks when the network is up,
 * and their results return through the static mHandler as QUERY_TYPE_FINISH and QUERY_FINISH
 * messages. Picking a category reruns the list task with that category id. Confirming a delete
 * runs DeleteXingChengTask, which reloads the list on success.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.DataPreload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ChengTypeListViewAdapter;
import yiwu.adapter.wanzhuan.XingChengListViewAdapter;
import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.result.XingChengTypeListResult;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.datastruct.xingcheng.XingChengType;
import yiwu.task.net.xingcheng.XingChengListTask;
import yiwu.task.net.xingcheng.XingChengTypeListTask;
import yiwu.util.XingChengUtil;

public class XingChengListActivity extends Activity{
	
    /**
     * Dialog id passed to showDialog and handled in onCreateDialog.
     */
    public static final int DELETE = 2;
	/**
	 * Message code for itinerary-list results.
	 */
	private static final int QUERY_FINISH = 0;
	
	/**
	 * Has the same value as case 1 in MyHandle.
	 */
	public static final int MSG_HOTEL_DOWNLOAD_FINISH = 1;
	private static final String Tag = "XingChengListActivity";
	private List<XingChengSimple> myList;
	private XingChengR xingChengR;
	private XingChengListViewAdapter mAdapter;
	/**
	 * Cleared in onPause, set again in onResume when the network is up, and set by message 1.
	 */
	public static boolean candownload;
	/**
	 * Collects the paths that message 1 carries; recreated on each onCreate.
	 */
	public static Set<String> sdpathofimagetodelete;
	private ListView mListView;
	private ProgressDialog processDialog;
	private Activity mActivity;
	/**
	 * Replaced on each onCreate; the list tasks post their results to it.
	 */
	public static Handler mHandler;
	private ProgressBar progressBar;
	
	private int type;
	private ListView selectListView;
	private View cover;
	private List<XingChengSimple> xingChengList;
	private List<XingChengType> xingChengTypeList;
	private ChengTypeListViewAdapter typeAdapter;
	/**
	 * -1 means no category has been picked yet; changeView ignores negative values.
	 */
	private int lastSelectPosion;
	public static final int QUERY_TYPE_FINISH = 3;
    /**
     * Itinerary chosen by the last long press and read by DeleteXingChengTask; -1 until one is
     * chosen.
     */
    private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingcheng_list);
		candownload = true;
		lastSelectPosion = -1;
		id = -1;
		
		sdpathofimagetodelete = new HashSet<String>();
		mActivity = this;
		mHandler = new MyHandle();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// type must be read before initTitleTextView and initListView use it; without the extra it
		// stays 0, so no title or call button is set up.
		getIntentData();
		initTitleTextView();
		initListView();
		initBackButton();
		initSelect();
	}
	
	@Override
	public void onPause() {
		candownload = false;
		super.onPause();
	}

	
	@Override
	public void onResume() {
		// The offline case only shows a toast; candownload keeps the false value from onPause.
		if(DataPreload.NetWorkStatusSimple(this)){
			candownload = true;
		}else{
			Toast.makeText(this, "无网络连接，请检查网络状态", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	private void initTitleTextView(){
		TextView titleTextView = (TextView)this.findViewById(R.id.titleTextView);
		Button btn_call = (Button)this.findViewById(R.id.btn_call);
		if(type == 1){
			titleTextView.setText("行程推荐");
			btn_call.setBackgroundResource(R.drawable.btn_bg_select);
			btn_call.setVisibility(View.VISIBLE);
			btn_call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The cover and the category list toggle separately; the last chosen category
					// is highlighted again before the list is shown.
					if(cover.getVisibility() != View.VISIBLE){
						cover.setVisibility(View.VISIBLE);
					}else{
						cover.setVisibility(View.GONE);
					}
					if(selectListView.getVisibility() != View.VISIBLE){
						changeView(lastSelectPosion);
						selectListView.setVisibility(View.VISIBLE);
					}else{
						selectListView.setVisibility(View.GONE);
					}
				}
			});
		}else if(type == 2){
			titleTextView.setText("我的行程");
			btn_call.setVisibility(View.VISIBLE);
			btn_call.setBackgroundResource(R.drawable.add_blue);
			btn_call.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View arg0) {
				//定制行程
				Intent intent = new Intent();
				intent.setClass(XingChengListActivity.this, XingChengCustomActivity.class);
				startActivity(intent);
			}
		});
		}
	}
	
	private void initBackButton(){
		Button backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}
	
	private void initSelect(){
		cover = findViewById(R.id.cover);
		selectListView = (ListView)findViewById(R.id.selectListView);
		// xingChengTypeList is still null here; QUERY_TYPE_FINISH fills the adapter later through
		// setMyList.
		typeAdapter = new ChengTypeListViewAdapter(this, xingChengTypeList);
		selectListView.setAdapter(typeAdapter);
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setBackgroundResource(R.drawable.selector_radiobtn);
				// The position is kept so changeView can highlight it the next time the popup
				// opens.
				lastSelectPosion = position;
				if(cover.getVisibility() != View.GONE){
					cover.setVisibility(View.GONE);
				}
				if(selectListView.getVisibility() != View.GONE){
					selectListView.setVisibility(View.GONE);
				}
				
				if(xingChengTypeList != null){
					// An out-of-range position throws inside this try and is only printed.
					try{
						XingChengType curXingChengType = xingChengTypeList.get(position);	
						if(curXingChengType != null){
							int typeId = curXingChengType.getId();
							changeData(typeId);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		cover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(cover.getVisibility() != View.GONE){
					cover.setVisibility(View.GONE);
				}
				if(selectListView.getVisibility() != View.GONE){
					selectListView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void getIntentData(){
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras(); 
			if(bundle != null){
				if(intent.hasExtra("type")){
					// Read only when the extra exists, so type keeps 0 otherwise.
					type = bundle.getInt("type");
				}
			}
		}
	}
	
	private void initListView(){
		mListView = (ListView)findViewById(R.id.lst_main);
		// myList is null here; rows arrive through setMyList when QUERY_FINISH is handled.
		mAdapter = new XingChengListViewAdapter(this,myList,type);
		mListView.setAdapter(mAdapter);
		Map<String, Object> map = new HashMap<String, Object>();
		if(DataPreload.NetWorkStatusSimple(this)){
			XingChengTypeListTask xingChengTypeListTask = new
					XingChengTypeListTask(map, mHandler, XingChengListActivity.this, QUERY_TYPE_FINISH);
			xingChengTypeListTask.execute();
			
			XingChengListTask xingChengListTask = new XingChengListTask(map, mHandler, this, QUERY_FINISH, type);
			// The progress dialog is shown only for the itinerary-list load, but both result
			// messages hide it.
			processDialog = new ProgressDialog(XingChengListActivity.this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			xingChengListTask.execute();
		}
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only mode 2 allows delete; returning true marks the long press as handled, while
				// other modes return false.
				if(type == 2 && mAdapter != null){
					try{
						XingChengSimple curXingChengSimple = (XingChengSimple)mAdapter.getItem(arg2);
						if(curXingChengSimple != null){
							id = curXingChengSimple.getId();
							// onCreateDialog builds the dialog on the first call; the field id is
							// read when OK is pressed, so it uses the latest long press.
							showDialog(DELETE);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				return type == 2;
			}
		});
	}
	
	/** 切换数据
	 * @param typeId
	 */
	private void changeData(int typeId){
		// The category goes to the task through setTypeId, not through the map.
		Map<String, Object> map = new HashMap<String, Object>();
		if(DataPreload.NetWorkStatusSimple(this)){
			XingChengListTask xingChengListTask = new XingChengListTask(map, mHandler, this, QUERY_FINISH, type);
			// Each reload creates a new dialog, and processDialog now points to it.
			processDialog = new ProgressDialog(XingChengListActivity.this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			xingChengListTask.setTypeId(typeId);
			xingChengListTask.execute();
		}
	}
	
	private class MyHandle extends Handler{
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// With a path in obj, the path is stored; without one, the adapter refreshes.
				// candownload becomes true in both cases.
				case 1:
					candownload = true;
					if(msg.obj != null && sdpathofimagetodelete != null){
						sdpathofimagetodelete.add((String)msg.obj);
					}else{
						if(mListView != null && mAdapter != null){
							mAdapter.notifyDataSetChanged();
						}
					}
					break;

				case QUERY_FINISH:
					try{
						if(msg.obj != null){
							if(msg.obj instanceof XingChengR){
								xingChengR = (XingChengR)msg.obj;
								if(xingChengR != null){
									String codeT = xingChengR.getCodeT();
	                                if(!TextUtils.isEmpty(codeT)){
	                                	// A code ending in "-100" finishes the activity, but the
	                                	// rest of this case still runs and binds the list.
	                                	if(codeT.endsWith("-100")){
	                                		finish();
	                                	}
	                                }
									xingChengList = xingChengR.getXingChengSimpleList();
									if(mAdapter != null && xingChengList != null){
										mAdapter.setMyList(xingChengList);
										mAdapter.notifyDataSetChanged();	
                                        // A new click listener is bound to the fresh list so
                                        // positions match the shown rows.
                                        mListView.setOnItemClickListener(new XingChengItemOnClick(mActivity, xingChengList));
									}
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					// Hidden after every outcome, including a null result or a caught exception.
					processDialog.hide();
					break;
				case QUERY_TYPE_FINISH:
					try{
						if(msg.obj != null){
							if(msg.obj != null && msg.obj instanceof XingChengTypeListResult){
								XingChengTypeListResult xingChengTypeListResult = (XingChengTypeListResult)msg.obj;
								if(xingChengTypeListResult != null){
									xingChengTypeList = xingChengTypeListResult.getXingChengTypeList();
									if(xingChengTypeList != null){
										typeAdapter.setMyList(xingChengTypeList);
										typeAdapter.notifyDataSetChanged();	
									}
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					processDialog.hide();
					break;					
			}
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes the activity directly; other keys go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handled = true;
			finish();
		}
		if(!handled){
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void changeView(int position) {
		// A negative position, -1 meaning none chosen, leaves the adapter as it is.
		if(position  >= 0){
			typeAdapter.setLastSelectPosion(position);
			typeAdapter.notifyDataSetChanged();	
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than DELETE return null.
		Dialog dialog = null;
		switch(id) {
			case DELETE:
				dialog = new AlertDialog.Builder(XingChengListActivity.this)
						.setTitle(R.string.app_about)
						.setMessage(R.string.home_admires_delete)
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) { 
						DeleteXingChengTask deleteXingChengTask = new DeleteXingChengTask();
						deleteXingChengTask.execute();
					}
				}).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialoginterface, int i) { 
					 }
				}).create();
				break;
		}	
		return dialog;
	}
	
	public class DeleteXingChengTask extends AsyncTask<Void, Void, Void>{
        
        /**
         * Holds what XingChengUtil.delete returned; 1 counts as success and anything else as
         * failure.
         */
        private int curResult;
		@Override
		protected Void doInBackground(Void... params) {
			// Uses the outer id field set by the long press, not a task parameter.
			curResult = XingChengUtil.delete(id);
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(curResult == 1){
				Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
				Map<String, Object> map = new HashMap<String, Object>();
				if(DataPreload.NetWorkStatusSimple(XingChengListActivity.this)){
					// Reuses the last processDialog and reloads with the current type but no
					// category id.
					processDialog.show();
					XingChengListTask xingChengListTask = new XingChengListTask(map, mHandler,
							XingChengListActivity.this, QUERY_FINISH, type);
					xingChengListTask.execute();
				}
			}else{
				Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
