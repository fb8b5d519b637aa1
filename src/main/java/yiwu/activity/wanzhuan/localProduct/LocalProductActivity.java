/*
 * Shows the recommended specialty categories. onCreate sets the title, builds the UI with a
 * progress dialog and a LocalProductListViewAdapter, and then starts LocalProductTypeListTask. The
 * result comes back to handler as initListViewID carrying a List<GoodsType>, which hides the
 * dialog and loads the adapter.
 */
package yiwu.activity.wanzhuan.localProduct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;
import yiwu.adapter.wanzhuan.LocalProductListViewAdapter;
import yiwu.datastruct.goods.GoodsType;
import yiwu.task.net.localproduct.LocalProductTypeListTask;

/**
 * Description:本地特产推荐界面
 * 
 **/

public class LocalProductActivity extends WanZhuanBaseActivity {

	LocalProductListViewAdapter localProductAdapter;

	private ProgressDialog processDialog;

	private LinearLayout selectBar;
	private Button goShopButton;

	private final int initListViewID = 0;
	private final int setzan_handlerId=1;

	/**
	 * The adapter is also given this handler, and a setzan_handlerId message only refreshes the
	 * list views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initListViewID:
				// hide() runs before the cast, so the dialog goes away even if handling the data
				// then fails.
				processDialog.hide();
				List<GoodsType> specialtyTypeList = (List<GoodsType>) msg.obj;
				initListview(specialtyTypeList);
				break;
			case setzan_handlerId:
				localProductAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleStr("推荐特产");
		super.onCreate(savedInstanceState);
		initUI();
		initData();

	}

	private void initProcessDialog() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();

	}

	/**
	 * The dialog is shown before anything else, so it covers the wait for the task started in
	 * initData.
	 */
	private void initUI() {
		initProcessDialog();
		selectBar = (LinearLayout) findViewById(R.id.selectBar);
		selectBar.setVisibility(View.GONE);
		goShopButton = (Button) findViewById(R.id.btn_map);
		goShopButton.setBackgroundResource(R.drawable.specialty_top_icon);
		goShopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LocalProductActivity.this,
						MerchantActivity.class);
				// Opens MerchantActivity with type 3, passed as it stands.
				intent.putExtra("type", 3);
				startActivity(intent);

			}
		});
		localProductAdapter = new LocalProductListViewAdapter(this,handler,1);
		setListViewAdapter(localProductAdapter);
		removeOnStateChangeListener();
	}

	private void initData() {
		LocalProductTypeListTask searchTask = new LocalProductTypeListTask(
				handler, initListViewID);
		searchTask.search("specialty");
	}

	private void initListview(List<GoodsType> localProductList) {
		localProductAdapter.setData(localProductList);
		localProductAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// The adapter's image fetcher may be null. When it exists, its cache is cleared and closed
		// before the activity goes away.
		if (localProductAdapter.getmImageFetcher() != null) {
			localProductAdapter.getmImageFetcher().clearCache();
			localProductAdapter.getmImageFetcher().closeCache();
		}
		super.onDestroy();
	}

}
