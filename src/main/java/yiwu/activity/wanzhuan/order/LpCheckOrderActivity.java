/*
 * Shows a read-only confirmation for a local product order. It reads a ComboBookVo from the
 * "MY_MAP" intent extra, looks up the views, and fills in the product, provider, quantity and
 * total price, using "暂无" as the fallback text. getIntentData and init must both run before
 * initData.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;

import yiwu.activity.R;
import yiwu.task.net.localproduct.ComboBookVo;
import yiwu.util.MyUtil;

/**
 * 
 * 确认本地特产订单界面
 * 
 */
public class LpCheckOrderActivity extends Activity {
	private TextView productNameTextView;
	private TextView providerNameTextView;
	private TextView totalpriceTV;
	private TextView countTV;

	private ComboBookVo vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_check_order);
		getIntentData();
		init();
		initData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Serializable obj = intent.getSerializableExtra("MY_MAP");
			if (obj != null) {
				// An extra of any other type leaves vo null, and no field is filled.
				if (obj instanceof ComboBookVo) {
					vo = (ComboBookVo) obj;
				}
			}
		}
	}

	private void initData() {
		if (vo != null) {
			try {
				MyUtil.fillTextUtil(productNameTextView, vo.getProductName(),
						"暂无");
				MyUtil.fillTextUtil(providerNameTextView, vo.getProviderName(),
						"暂无");
				// Only the first quantity and unit price are used. For example, 3 units at 25
				// shows ￥ followed by 75. If either array is null, the NullPointerException is
				// caught and printed, and the fields after that point stay unfilled.
				MyUtil.fillTextUtil(countTV, "数量:" + vo.getReserveNum()[0] + "份",
						"暂无");
				MyUtil.fillTextUtil(totalpriceTV, "￥"
						+ (vo.getReserveNum()[0] * vo.getUnitPrice()[0]), "暂无");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化UI控件
	 */
	private void init() {
		productNameTextView = (TextView) findViewById(R.id.productNameTextView);
		providerNameTextView = (TextView) findViewById(R.id.providerNameTextView);
		countTV = (TextView) findViewById(R.id.countTV);
		totalpriceTV = (TextView) findViewById(R.id.totalpriceTV);
	}
}
