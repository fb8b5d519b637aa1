/*
 * Shows four category buttons and opens NottobeMissedListActivity with the chosen category's tag
 * as the INTENT_SELECT_TAB extra, so the list screen starts on that tab.
 */
package yiwu.activity.nottobemissed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yiwu.activity.R;

/**
 * “不容错过”界面
 */
public class NottobeMissedActivity extends Activity implements View.OnClickListener {

	/**
	 * Each constant's toString returns its tag, not its name: mTravel gives "mustTravel", while
	 * the other three tags match their names. The list screen compares the extra against these
	 * tags.
	 */
	public static enum NTBMType {
		mTravel("mustTravel"), mFun("mFun"), mBuy("mBuy"), mEat("mEat");
		private String name;
		NTBMType(String val){
			name = val;
		}
		
		public String toString( ) {
			return name;
		}
	};
	
	private Button backButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_to_be_missed);

		findViewById(R.id.btn_must_tr).setOnClickListener(this);
		findViewById(R.id.btn_must_eat).setOnClickListener(this);
		findViewById(R.id.btn_must_fun).setOnClickListener(this);
		findViewById(R.id.btn_must_buy).setOnClickListener(this);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NottobeMissedActivity.this.finish();
			}
			
		});
		
		((TextView)findViewById(R.id.tv_title)).setText("不容错过");
	}

	@Override
	public void onClick(View v) {
		// An unmatched view id still starts the list screen, just without the extra, and that
		// screen then clicks no tab.
		Intent intent = new Intent(this, NottobeMissedListActivity.class);
		if (R.id.btn_must_tr == v.getId()) {
			intent.putExtra(NottobeMissedListActivity.INTENT_SELECT_TAB, NTBMType.mTravel.toString());
		}else if (R.id.btn_must_buy == v.getId()) {
			intent.putExtra(NottobeMissedListActivity.INTENT_SELECT_TAB, NTBMType.mBuy.toString());
		}else if (R.id.btn_must_fun == v.getId()) {
			intent.putExtra(NottobeMissedListActivity.INTENT_SELECT_TAB, NTBMType.mFun.toString());
		}else if (R.id.btn_must_eat == v.getId()){
			intent.putExtra(NottobeMissedListActivity.INTENT_SELECT_TAB, NTBMType.mEat.toString());
		}
		
		startActivity(intent);
	}
}
