/*
 * Seller center screen. onCreate inflates the layout, and initUI looks up the title view, the back
 * button and the manage row, attaching click listeners to the latter two. The back button and
 * onDestroy both call doExit, which only drops the three view references.
 */
package yiwu.activity.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yiwu.activity.R;

/**
 * 卖家中心
 */
public class ProviderCenterActivity extends Activity {
	private TextView nameTV;
	private RelativeLayout providerManageLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.provider_center);

		initUI();
	}
	
	/**
	 * 界面初始化
	 */
	private void initUI(){
		initNameTV();
		initBackButton();
		initProviderManageLayout();
	}

	/**
	 * 商户标题初始化
	 */
	private void initNameTV() {
		nameTV = (TextView) findViewById(R.id.nameTV);
	}
	
	/**
	 * 返回按钮初始化
	 */
	private void initBackButton(){
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The references are dropped before finish; onDestroy calls doExit again, which
				// only assigns null a second time.
				doExit();
				finish();
			}
		});
	}
	
	/**
	 * 商家经营布局初始化
	 */
	private void initProviderManageLayout(){
		providerManageLayout = (RelativeLayout) findViewById(R.id.providerManageLayout);
		
		providerManageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts another instance of this same activity on top of the current one.
				startActivity(new Intent(ProviderCenterActivity.this, ProviderCenterActivity.class));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		doExit();
		super.onDestroy();
	}
	
	/**
	 * 释放界面引用
	 */
	private void doExit(){
		nameTV = null;
		providerManageLayout = null;
		backButton = null;
	}
}
