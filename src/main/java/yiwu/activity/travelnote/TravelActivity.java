/*
 * Hosts two tabs, SquareActivity and MyTravelActivity2, under a custom bar of two text labels.
 * Clicking a label switches the tab and moves the highlight colour to it, using mCurTab as both
 * the tab index and the index into mLabelTexts. The hot and new buttons, and the write image, open
 * their activities directly instead of switching tabs. setupIntent adds the tabs and initUI
 * collects the label views; both run in onCreate before any click can be handled.
 */
package yiwu.activity.travelnote;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnovio.util.FileUtil;

import java.io.File;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.util.DatDeal;

public class TravelActivity extends TabActivity implements OnClickListener {
	private ImageView mXieYouji;
	private Button bt_new;
	private Button bt_hot;
	private TabHost mTabHost;
	private LinearLayout[] mLabelViews;
	private TextView[] mLabelTexts;
	/**
	 * Starts at 0 to match the first tab added in setupIntent, which TabHost shows by default.
	 */
	private int mCurTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travel);
		mXieYouji = (ImageView) findViewById(R.id.mXieYouji);
		mXieYouji.setOnClickListener(this);
		bt_hot = (Button) findViewById(R.id.bt_hot);
		bt_hot.setOnClickListener(this);
		bt_new = (Button) findViewById(R.id.bt_new);
		bt_new.setOnClickListener(this);
		setupIntent(); // 设置按钮对应的TAB
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from any activity started here.
		MyApp.setNeedLocate(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_1_t:
			// Clicking the label that is already selected does nothing, so the colours are not
			// reset.
			if (mCurTab != 0) {
				Log.d("当前页", "0");
				// The old label turns white before the index changes. The new one then gets rgb(0,
				// 193, 200), so only one label is highlighted at a time.
				mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
				mCurTab = 0;
				mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
				mTabHost.setCurrentTab(mCurTab);
			}
			break;
		case R.id.label_2_t:
			if (mCurTab != 1) {
				Log.d("当前页", "1");
				mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
				mCurTab = 1;
				mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
				mTabHost.setCurrentTab(1);
			}
			break;
		case R.id.bt_new: // 点击我的游记按钮
			// The two buttons swap backgrounds: the pressed one loses its background and the other
			// gets press_right_ad.
			bt_hot.setBackgroundResource(R.drawable.press_right_ad);
			bt_new.setBackgroundDrawable(null);
			startActivity(new Intent(this, MyTravelActivity2.class));
			break;
		case R.id.bt_hot:
			bt_new.setBackgroundResource(R.drawable.press_right_ad);
			bt_hot.setBackgroundDrawable(null);
			startActivity(new Intent(this, SquareActivity.class));
			break;
		case R.id.mXieYouji:
			startActivity(new Intent(this, CreateTravelActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other code, such as a cancel, leave the current tab unchanged.
		if (resultCode == RESULT_OK) { // 返回码==-1
			switch (requestCode) {
			case 1:
				mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
				mCurTab = 1;
				mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
				mTabHost.setCurrentTab(mCurTab);
				break;
			case 2:
				mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
				mCurTab = 2;
				mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
				mTabHost.setCurrentTab(mCurTab);
				break;
			default:
				break;
			}
		}
	}

	private void setupIntent() {
		this.mTabHost = getTabHost();

		// Tags and indicators "0" and "1" follow the add order, which is the index that
		// setCurrentTab(mCurTab) uses.
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("0")
				.setContent(new Intent(this, SquareActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, MyTravelActivity2.class)));
	}

	private void initUI() {
		mLabelViews = new LinearLayout[2];
		mLabelViews[0] = (LinearLayout) this.findViewById(R.id.label_1);
		// The layouts get this listener, but onClick matches only the text ids, so a click on the
		// layout area outside the text reaches the default case.
		mLabelViews[0].setOnClickListener(this);
		mLabelViews[1] = (LinearLayout) this.findViewById(R.id.label_2);
		mLabelViews[1].setOnClickListener(this);

		mLabelTexts = new TextView[2];
		mLabelTexts[0] = (TextView) this.findViewById(R.id.label_1_t);
		mLabelTexts[0].setOnClickListener(this);
		mLabelTexts[1] = (TextView) this.findViewById(R.id.label_2_t);
		mLabelTexts[1].setOnClickListener(this);
	}

	/**
	 * Sets the highlight and the tab to the given index in the same way whether or not a Tourist
	 * is set. With no Tourist, it first tries to read one from isloading.dat in the app directory
	 * and prints any exception.
	 */
	private void getLogin(String toPage, int tab) {
		String appDir = MyApp.getAppDir();
		final Tourist curTourist = MyApp.getTourist();
		if (curTourist == null) {
			String datPath = appDir + File.separator + "isloading" + ".dat";
			if (!TextUtils.isEmpty(datPath) && FileUtil.isExist(datPath)) {
				try {
					DatDeal<Tourist> datDeal = new DatDeal<Tourist>();
					Tourist objectFromCacche = datDeal
							.getObjectFromCacche(datPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
			mCurTab = tab;
			mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
			mTabHost.setCurrentTab(mCurTab);
		} else {
			mLabelTexts[mCurTab].setTextColor(Color.rgb(255, 255, 255));
			mCurTab = tab;
			mLabelTexts[mCurTab].setTextColor(Color.rgb(0, 193, 200));
			mTabHost.setCurrentTab(mCurTab);
		}
	}
}
