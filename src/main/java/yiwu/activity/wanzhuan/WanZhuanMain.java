/*
 * Shows a fixed list of eight category entries in a Baidu map activity while it looks up the
 * device location on a background thread. onCreate shows a progress dialog, starts the location
 * thread and builds the list at once. If a location is found, the thread stores it in the static
 * latitude and longitude and signals the handler, which rebuilds the list on the main thread. With
 * no network, a dialog offers only a button that closes the screen.
 */
package yiwu.activity.wanzhuan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.MapActivity;

import java.util.Arrays;

import yiwu.activity.R;
import yiwu.activity.map.CurrentLocationUtil;
import yiwu.adapter.wanzhuan.ListAdapterWanZhuan;
import yiwu.app.MyApp;
import yiwu.util.DataPreload;

public class WanZhuanMain extends MapActivity implements Runnable {
	private ListView mListView;
	private BDLocation location;
	
	MyApp app;
	
	private Button backButton;
	
	private ProgressDialog processDialog;
	private ListAdapter mAdapter;

	/**
	 * Last coordinates found, written by the location thread and readable from any class; they
	 * stay 0.0 until a fix arrives.
	 */
	public static double latitude;
	public static double longitude;
	
	
	/**
	 * Runs on the main thread, so initUI can touch views when the location thread signals it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initUI();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanzhuan);
		initProgressDialog();
		
		location();
		// Called right away, so the list appears and the progress dialog closes without waiting
		// for the location.
		initUI();
		
		
        if(!DataPreload.NetWorkStatusSimple(this)){
			dialog();
		}
	}
	
	@Override
	protected void onPause() {
		MyApp app=(MyApp)getApplication();
		// Stops the map manager shared through the application object each time this screen
		// pauses.
		app.mBMapMan.stop();
		super.onPause();
	}
	
	
	private void initProgressDialog() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.show();
	}
	
	private void location(){
		// location is still null on first creation, so onCreate always starts the lookup thread.
		if(location==null){
			CurrentLocationUtil.init(getApplicationContext());
			Thread locationThread = new Thread(this);
			locationThread.start();
		}
	}

	private void initUI() {
		processDialog.dismiss();
		initListView();
		initBackButton();
	}

	private void initBackButton() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WanZhuanMain.this.finish();
			}
		});
	}
	
	private void initListView(){
		mListView = (ListView) findViewById(R.id.lst_main);
		
		String[] strList = new String[8];
		strList[0]="景区";
		strList[1]="酒店";
		strList[2]="美食";
		strList[3]="农家乐";
		strList[4]="娱乐";
		strList[5]="特产";
		strList[6]="交通";
		strList[7]="便民信息";

		// Adapter positions 0 to 7 follow the order of this array.
		mAdapter = new ListAdapterWanZhuan(this, Arrays.asList(strList));
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		
	}
	

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void run() {
		// 在后台线程中定位，成功后通知主线程刷新界面
		location = CurrentLocationUtil.getCurrentLocation(getApplicationContext());
		// A failed lookup sends no message, so the list built in onCreate stays as it is.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			handler.sendEmptyMessage(0);
		}
	}
	
	protected void dialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("目前无网络连接，请稍后再试！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				WanZhuanMain.this.finish();
			}
		});
		builder.create().show();
    }
}
