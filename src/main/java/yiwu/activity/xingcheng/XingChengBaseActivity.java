/*
 * Base activity for the trip screens. It sets a shared layout with a title bar (left, right and
 * second right buttons plus a title) and a body container. Subclasses call super.onCreate, then
 * setContentLayout to add their own layout into the container, and override initTopView and the
 * click hooks. onClick routes each title button's click to its hook by view id.
 */
package yiwu.activity.xingcheng;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import yiwu.activity.R;

public class XingChengBaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final boolean DEBUG = false;
	private static final String Tag = "XingChengBaseActivity";

	public Button mRightBt;
	public Button mLeftBt;
	public Button mRight2Bt;
	public TextView mTittle;
	private LinearLayout container;

	public View layout;
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingcheng_base);
		// initview must run before initTopView so that overrides of initTopView find the title bar
		// fields already bound.
		initview();
		initTopView();
	}

	public void initTopView() {
	}

	// 初始化控件
	public void initview() {
		container = (LinearLayout) findViewById(R.id.xingcheng_base_body_layout);
		mRightBt = (Button) findViewById(R.id.xingcheng_base_right_bt);
		mLeftBt = (Button) findViewById(R.id.xingcheng_base_left_bt);
		mRight2Bt = (Button) findViewById(R.id.xingcheng_base_right2_bt);
		mTittle = (TextView) findViewById(R.id.titleTextView);
		mRightBt.setOnClickListener(this);
		mLeftBt.setOnClickListener(this);
		mRight2Bt.setOnClickListener(this);
	}

	// Button 右事件
	public void rightButtonClick() {
	}

	public void right2ButtonClick() {
	}

	// Button 左事件
	public void leftButtonClick() {
		finish();
	}

	/**
	 * Needs initview to have run so that container is set; each call appends another child sized
	 * to match the parent, so calling it twice stacks two layouts.
	 */
	public void setContentLayout(int res) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(res, null);
		container.addView(mView, mLayoutParams);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.xingcheng_base_left_bt:
			leftButtonClick();
			break;
		case R.id.xingcheng_base_right_bt:
			rightButtonClick();
			break;
		case R.id.xingcheng_base_right2_bt:
			right2ButtonClick();
			break;
		default:
			break;
		}
	}

}
