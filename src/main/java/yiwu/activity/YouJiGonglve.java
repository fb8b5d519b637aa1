/*
 * Shows a two-row list (游记 and 攻略) through ListAdapterYouJiGonglve, with a back button on
 * R.id.btn_back that closes the screen.
 */
package yiwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import yiwu.adapter.wanzhuan.ListAdapterYouJiGonglve;
import yiwu.app.MyApp;

public class YouJiGonglve extends Activity {
	MyApp app;
	private Button backButton;
	private ListView mListView;
	private ListAdapter mAdapter;
	public static double latitude, longitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youjigonglve);
		initUI();
		initBackBtn();
	}
	
	private void initUI() {
		initListView();
		initBackButton();
	}
	
	private void initBackButton() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initListView() {
		mListView = (ListView) findViewById(R.id.lst_main);
		// Arrays.asList returns a fixed-size list, so the adapter cannot add rows to it or remove
		// rows from it.
		mAdapter = new ListAdapterYouJiGonglve(this, Arrays.asList(new String[]{"游记","攻略"}));
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		
	}
	
	/**
	 * Called after initUI, so this listener replaces the one initBackButton set on the same
	 * btn_back, since a View keeps only one click listener.
	 */
	private void initBackBtn() {
        // 返回事件
        Button backBtn = (Button) this.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doExit();
                YouJiGonglve.this.finish();
            }
        });
    }
	
	@Override
	protected void onPause() {
		MyApp app = (MyApp)this.getApplication();
		// Stops the application's mBMapMan on every pause, so mBMapMan must already be non-null by
		// then.
		app.mBMapMan.stop();
		super.onPause();
	}
	
	private void doExit(){
	}

}
