/*
 * Entry screen for trip planning. A ListView backed by ListAdapterXingChengInit shows three fixed
 * entries, and the back button and the hardware back key both finish the activity. The myRoute
 * button is hidden, though it keeps a click listener that calls MemberUtil.getLogin with the
 * target name XingChengListActivity.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import yiwu.activity.R;
import yiwu.adapter.ListAdapterXingChengInit;
import yiwu.util.MemberUtil;

/**
 * 
 * 该类为行程推荐的选择页面
 * 
 */
public class InitXingChengActivity extends Activity {

	private ListView mListView;
	private ListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_xingcheng);
		initUI();
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.lst_main);
		mAdapter = new ListAdapterXingChengInit(this, Arrays.asList("推荐行程",
				"我的行程", "摇一摇推荐"));
		mListView.setAdapter(mAdapter);
		// Setting the divider to null removes the separator lines between list rows.
		mListView.setDivider(null);
		
		Button backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	InitXingChengActivity.this.finish();
                }
            });
        Button myRoute=(Button)findViewById(R.id.myRoute);
        myRoute.setVisibility(View.GONE);
        myRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberUtil.getLogin("XingChengListActivity",InitXingChengActivity.this,null);
            }
        });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back finishes the activity and returns true so the event is consumed; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
