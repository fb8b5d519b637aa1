/*
 * Shows a tappable image and passes the position of each touch-down to
 * ThreeDimensionalEntranceUtil.clickEvent. Tools.initGlobalData runs before the util is built, and
 * the back arrow closes the screen.
 */
package yiwu.activity.wanzhuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalnovio.util.Tools;

import yiwu.activity.R;
import yiwu.util.ThreeDimensionalEntranceUtil;

public class ThreeDimensionalEntranceActivity extends Activity {

	private ImageView threeDimensionMap;
	private ThreeDimensionalEntranceUtil threeDimensionUtil;
	private ImageButton backArrow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_dimension_entrance);
		Tools.initGlobalData(this);
		threeDimensionUtil = new ThreeDimensionalEntranceUtil(this);
		initUI();
		initListener();
		
	}

	private void initUI() {
		threeDimensionMap = (ImageView)findViewById(R.id.threeMap);
		backArrow = (ImageButton)findViewById(R.id.backArrow);
	}

	private void initListener() {
		threeDimensionMap.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				boolean z = false;
				// Only ACTION_DOWN is consumed; every other action returns false and goes on to
				// the ImageView's own handling.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					threeDimensionUtil.clickEvent(motionEvent.getX(), motionEvent.getY());
					z = true;
				}
				return z;
			}
			
		});
		
		backArrow.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys are passed on unchanged, so the back key keeps its default behaviour.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
