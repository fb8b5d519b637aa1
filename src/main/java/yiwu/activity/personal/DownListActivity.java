/*
 * Shows a fixed list of nine menu titles through ListAdapterDownCenter. It also replaces the Back
 * key so that it opens EntranceActivity and finishes this screen.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.adapter.ListAdapterDownCenter;

public class DownListActivity extends Activity {
	private ListView mListView;
	private ListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downcenter);
		mListView=(ListView)findViewById(R.id.lst_main);
		mAdapter=new ListAdapterDownCenter(this, Arrays.asList("个人中心","新闻资讯","微博动态","免费WIFI指南","景区游览指数","节庆活动","优惠促销","咨询与投诉","小贴士"));
		mListView.setAdapter(mAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling does not also run; other keys go
		// to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(DownListActivity.this, EntranceActivity.class);
			startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
