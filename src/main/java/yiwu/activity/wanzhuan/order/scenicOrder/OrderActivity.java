/*
 * Shows the order-category screen: onCreate sets the layout, then initUI wires a back button that
 * finishes the activity and fills the list view with four fixed category labels through
 * ListAdapterOrder. On destroy, doExit dismisses the progress dialog if it exists and is showing,
 * so a visible dialog is not left over a finished window.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Arrays;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterOrder;

public class OrderActivity extends Activity {
	/******************************************************************************/
	//订单界面，用于管理所有订单的界面

	public static Handler mHandler;

	private Button backButton;
	private ListView mListView;
	private BaseAdapter mAdapter;
	private ProgressDialog processDialog; //进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);

		initUI();
	}

	/**
	 * 初始化界面：返回按钮和订单类别列表
	 */
	private void initUI() {
		initBackButton();
		initListView();
	}

	//设置返回
	private void initBackButton() {
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListView() {
		mListView = (ListView)findViewById(R.id.lst_main);
		// Arrays.asList gives a fixed-size list, so the adapter cannot add or remove categories
		// from it; the rows appear in this order.
		mAdapter = new ListAdapterOrder(OrderActivity.this, Arrays.asList("门票","酒店","美食","特产"));
		mListView.setAdapter(mAdapter);
	}

	private void doExit() {
		if(processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		doExit();
		super.onDestroy();
	}
}
