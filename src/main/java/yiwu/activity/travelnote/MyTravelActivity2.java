/*
 * Shows a list of travel notes. findView runs a YouJiGuanChangListTask whose callback wraps the
 * result in a TravelNoteSimpleListResult and sets a new SquareMyListAdapter. Pulling down runs the
 * task again and feeds the result to that same adapter.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.travel.SquareMyListAdapter;
import yiwu.component.MyListView;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.task.YouJi.YouJiGuanChangListTask;

public class MyTravelActivity2 extends Activity {
	MyListView mMyList;

	SquareMyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.square);

		findView();

	}

	private void findView() {
		// 我的游记

		mMyList = (MyListView) findViewById(R.id.mListViewxml);
		mMyList.setDivider(null);
		YouJiGuanChangListTask getdate = new YouJiGuanChangListTask(
				new YouJiGuanChangListTask.CallBack() {

					@Override
					public void callback(List<TravelNoteSimple> result) {
						// The adapter is only created in this first callback; the refresh callback
						// reuses it.
						adapter = new SquareMyListAdapter(MyTravelActivity2.this, null);
						TravelNoteSimpleListResult notes = new TravelNoteSimpleListResult();
						notes.setTravelNoteSimpleList(result);
						adapter.setmList(notes);
						mMyList.setAdapter(adapter);

					}
				});
		getdate.execute("");

		mMyList.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				YouJiGuanChangListTask getdate = new YouJiGuanChangListTask(
						new YouJiGuanChangListTask.CallBack() {

							@Override
							public void callback(List<TravelNoteSimple> result) {
								TravelNoteSimpleListResult notes = new TravelNoteSimpleListResult();
								notes.setTravelNoteSimpleList(result);
								// setClean(true) is called before setmList, then the list repaints
								// and the pull is closed.
								adapter.setClean(true);
								adapter.setmList(notes);
								adapter.notifyDataSetChanged();
								mMyList.onRefreshComplete();
							}
						});
				getdate.execute("");

			}
		});

	}

	@Override
	protected void onPause() {

		super.onPause();
	}
}
