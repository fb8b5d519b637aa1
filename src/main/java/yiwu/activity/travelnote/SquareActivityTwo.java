/*
 * Shows a travel-note list screen with no title bar, filled from a YouJiGuanChangListTask whose
 * callback receives a List of TravelNoteSimple. The same load runs once when the screen is created
 * and again on every pull-to-refresh. Each load builds a fresh adapter rather than updating the
 * old one.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.travel.SquareMyListAdapterTwo;
import yiwu.component.MyListView;
import yiwu.component.MyListView.OnRefreshListener;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.task.YouJi.YouJiGuanChangListTask;
import yiwu.task.YouJi.YouJiGuanChangListTask.CallBack;

public class SquareActivityTwo extends Activity {

	MyListView mMyList;
	SquareMyListAdapterTwo adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.squaretwo);
		findView();
	}

	private void findView() {
		mMyList = (MyListView) findViewById(R.id.mListViewxml);
		mMyList.setDivider(null);
		YouJiGuanChangListTask getdate = new YouJiGuanChangListTask(
				new CallBack() {

					@Override
					public void callback(List<TravelNoteSimple> result) {
						adapter = new SquareMyListAdapterTwo(
								SquareActivityTwo.this, result);
						mMyList.setAdapter(adapter);
					}
				});
		// The result is shown only when the callback fires, so the list stays empty until the
		// first load finishes.
		getdate.execute("");

		mMyList.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				YouJiGuanChangListTask getdate = new YouJiGuanChangListTask(
						new CallBack() {

							@Override
							public void callback(List<TravelNoteSimple> result) {
								// A refresh builds a new adapter from the newly loaded
								// list.
								adapter = new SquareMyListAdapterTwo(
										SquareActivityTwo.this, result);
								mMyList.setAdapter(adapter);
								// Called only after the new adapter is set, so the refresh
								// indicator stays visible until the data arrives.
								mMyList.onRefreshComplete();
							}
						});
				getdate.execute("");
			}
		});
	}
}
