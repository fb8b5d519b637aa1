/*
 * Scrollable list of travel notes fetched page by page through SearchTravelNoteListTask, whose
 * results reach the handler as a message with what 0 and the result in obj. onCreate shows a
 * progress dialog and asks for page 1 of 20 rows. Scrolling to the last row asks for the next page
 * while the latest result says there is one, and pull-to-refresh asks for page 1 again. Every
 * reply, whatever started it, goes through the same handler branch, which ends the loading states
 * and hands the result to the adapter.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;


import yiwu.activity.R;
import yiwu.adapter.travel.SquareMyListAdapter;
import yiwu.component.MyListView;
import yiwu.component.MyListView.OnRefreshListener;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.task.net.travelnote.SearchTravelNoteListTask;
import yiwu.task.net.travelnote.SearchTravelNoteListTask.SearchTravelNoteData;

/**
 * 广场
 * 
 */
public class SquareActivity extends Activity {
	private static final String Tag = "SquareActivity";

	SquareMyListAdapter adapter;
	MyListView mMyList;
	TextView loadmore;
	private ProgressDialog processDialog;	
	private ProgressBar progressBar;
	
	private TravelNoteSimpleListResult travelNoteSimpleListResult;
	
	/**
	 * The only message code the handler acts on; any other value of what is ignored.
	 */
	private final int initListviewID = 0;
	
	SearchTravelNoteListTask searchTask;

	/**
	 * Set when a next-page request goes out and cleared by the handler, so repeated idle scroll
	 * events at the bottom send only one request per page.
	 */
	private boolean loadingNextPage = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initListviewID:
				// Each reply ends every loading state at once: the dialog, the next-page flag and
				// pull-to-refresh.
				processDialog.hide();
				loadingNextPage = false;
				mMyList.onRefreshComplete();
				// Kept for the scroll listener, which reads isHasNext() from the latest reply. A
				// null reply is stored as well, which blocks further paging until a later non-null
				// reply arrives.
				travelNoteSimpleListResult = (TravelNoteSimpleListResult)msg.obj;
				if(travelNoteSimpleListResult!=null)
					initListview(travelNoteSimpleListResult);
				break;
			default:
				break;
			}
		}
	};
	
	public SquareActivity(){
		// Field initializers run before this constructor body, so handler already exists when the
		// task receives it.
		searchTask =new SearchTravelNoteListTask(handler,0);
	}
	
	OnScrollListener listViewScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {						
			switch(scrollState){
				case OnScrollListener.SCROLL_STATE_IDLE:			
					// Acts only when scrolling stops with the last row, index getCount()-1, on
					// screen.
					if(view.getLastVisiblePosition() == view.getCount()-1){		
						if(!loadingNextPage && travelNoteSimpleListResult != null && travelNoteSimpleListResult.isHasNext()){
							loadingNextPage = true;
							SearchTravelNoteData searchData = searchTask.getSearchData();
							// Reuses the task's current search data, so the page size and type set
							// in initData stay the same; e.g. page 2 becomes 3.
							searchData.setTarget_page(searchData.getTarget_page() + 1);						
							searchTask.search(searchData);
							progressBar.setVisibility(View.VISIBLE);
						}
					}					
					break;
			}				
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {			
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.square);		
		findView();
	}
	
	private void initListview(TravelNoteSimpleListResult travelNoteSimpleListResult){		
		adapter.setmList(travelNoteSimpleListResult);	
		adapter.notifyDataSetChanged();
	}

	/**
	 * 找相关的类
	 */
	private void findView() {		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		adapter = new SquareMyListAdapter(this, progressBar);		
		mMyList = (MyListView) findViewById(R.id.mListViewxml);
		mMyList.setDivider(null);
		mMyList.setAdapter(adapter);
		mMyList.setOnScrollListener(listViewScrollListener);
		initData();
		mMyList.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 of the list shown is asked for again and replaces the rows. The
				// pull-to-refresh state ends when it arrives in the handler.
				SearchTravelNoteData searchData = searchTask.getSearchData();
				searchData.setTarget_page(1);
				adapter.setClean(true);
				searchTask.search(searchData);
			}
		});
	}
	
	/**
	 * 启线程请求将儿数据
	 */
	private void initData(){
		processDialog = new ProgressDialog(SquareActivity.this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();		
		SearchTravelNoteData searchData = new SearchTravelNoteData();
		searchData.setTarget_page(1);
		// This page size stays in the search data for every later page and refresh.
		searchData.setPage_size(20);		
		searchData.setTypeP(1);
		searchTask.search(searchData);
	}
	
	
	@Override
	protected void onPause() {		
		BitmapManager.cleanBitmap();
		super.onPause();
	}
	@Override
	protected void onDestroy() {		
		// The handler may already have hidden the dialog; it is dismissed here only if it is still
		// showing.
		if((processDialog!=null)&&(processDialog.isShowing()))
			processDialog.dismiss();
		BitmapManager.cleanBitmap();
		super.onDestroy();
		
	}
}
