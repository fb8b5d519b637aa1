/*
 * Shows a paged list of travel notes in a "look" mode (reqType 1 or 2) or a personal mode (reqType
 * 3), where a long press can delete a note. Every list request goes through one
 * SearchTravelNoteListTask, and its results come back on the static handler as message 0. The
 * handler fills the adapter or opens the login screen. The same handler batches adapter refreshes
 * while images download, holding them back during a fling. The scroll listener, refresh listener,
 * tab buttons and delete task all ask again through that shared task. They rely on the reqType and
 * loadingNextPage fields to keep the mode and paging consistent.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Result;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.HashSet;
import java.util.Set;

import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.adapter.travel.SquareMyListAdapter;
import yiwu.component.MyListView;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.task.net.travelnote.SearchTravelNoteListTask;
import yiwu.util.MemberUtil;
import yiwu.util.SetViewImage;
import yiwu.util.TravelNoteUtil;

public class TravelActivityTwo extends Activity implements
		View.OnClickListener {
	/**
	 * Delay in milliseconds between retries of a deferred adapter refresh while the list is
	 * flinging.
	 */
	private static final int REFRESH_DELAY = 1000;
	private static final String Tag = "TravelActivityTwo";
	SquareMyListAdapter adapter;
	private final int initListviewID = 0;
	/**
	 * Static image-loading switch: cleared in onPause, set again in onResume (only with network)
	 * and on each download-finished message.
	 */
	public static boolean candownload;
	/**
	 * Static set of paths that download-finished messages add to; it is recreated in each
	 * onCreate.
	 */
	public static Set<String> sdpathofimagetodelete;
	public static final int MSG_HOTEL_DOWNLOAD_FINISH = 1;
	private static final int MSG_REFRESH_DATA = 3;
	private ImageView mXieYouji;
	MyListView mMyList;
	/**
	 * Static so that other classes can post to the live screen; it is replaced with a new MyHandle
	 * in each onCreate.
	 */
	public static Handler handler;
	private TravelNoteSimpleListResult travelNoteSimpleListResult;
	private SearchTravelNoteListTask searchTask;
	public static final int DELETE = 2;
	/**
	 * Current list mode: 1 hot, 2 new, 3 personal; the personal mode is the only one that allows
	 * long-press delete.
	 */
	public static int reqType;
	private Button bt_hot;
	private Button bt_new;
	private LinearLayout label_1, label_2;
	private LinearLayout travel_my_tittle,travel_top_bt_tittle;
	private TextView tv_title;
	/**
	 * Id of the note chosen by the last long press; the delete task reads it when it runs, not
	 * when the dialog opens.
	 */
	private long id;
	private Intent intent;
	public static TravelActivityTwo instance;
	private ProgressBar progressBar;
	TextView loadmore ;

	/**
	 * The last scroll state seen; the handler reads it to postpone refreshes during a fling.
	 */
	private int mScrollState = 0;
	/**
	 * Guards against asking for the next page twice; it is cleared only when a list result reaches
	 * the handler.
	 */
	private boolean loadingNextPage = false;
	AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Saved for every state so the handler can compare against SCROLL_STATE_FLING.
			mScrollState = scrollState;
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// load the next page once the list has been scrolled to its end
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					// The search data is the one the task already holds, so mode and page size
					// carry over. For example, after page 1 this asks for page 2.
					if (!loadingNextPage && travelNoteSimpleListResult != null
							&& travelNoteSimpleListResult.isHasNext()) {
						loadingNextPage = true;
						SearchTravelNoteListTask.SearchTravelNoteData searchData = searchTask
								.getSearchData();
						searchData.setTarget_page(searchData.getTarget_page() + 1);
						searchTask.search(searchData);
						progressBar.setVisibility(View.VISIBLE);
					}
				}

				break;
			default:
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};


	/**
	 * Runs on the main thread, since it is created in onCreate, so it can touch views directly.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ends pull-to-refresh and paging for every list reply, including null ones, so
			// neither can stay stuck.
			case initListviewID:
				mMyList.onRefreshComplete(); // 下拉刷新结束
				loadingNextPage = false;
				travelNoteSimpleListResult = (TravelNoteSimpleListResult) msg.obj;
				if (travelNoteSimpleListResult != null) {
					String returnType=travelNoteSimpleListResult.getReturnType();
					// A return type of "4" sends the user to login, tagged with this screen, and
					// leaves the list as it was.
					if(!TextUtils.isEmpty(returnType)&&returnType.equals("4")){
						Intent intent=new Intent();
						intent.setClass(TravelActivityTwo.this, LoginActivity.class);
						intent.putExtra("toPage", "TravelActivityTwo");
						intent.putExtra("TAG", TravelActivityTwo.class.getSimpleName());
						startActivity(intent);
					}else{
						initListview(travelNoteSimpleListResult);
					}
				} else {
					// A null result empties the list.
					adapter.setmList(null);
					adapter.notifyDataSetChanged();
				}

				break;
			case MSG_HOTEL_DOWNLOAD_FINISH:
				candownload = true;
				// A message carrying a path only records it. A message with no path instead asks
				// for a redraw.
				if (msg.obj != null && sdpathofimagetodelete != null) {
					sdpathofimagetodelete.add((String) msg.obj);
				} else {
					// Redraws are put off by REFRESH_DELAY while the list is flinging or not yet
					// built. MSG_REFRESH_DATA then retries until the fling ends.
					if (mMyList == null || adapter == null || mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH_DATA), REFRESH_DELAY);
					} else {
						adapter.notifyDataSetChanged();
						// Drops any queued retry, since the redraw just done already covers it.
						handler.removeMessages(MSG_REFRESH_DATA);
					}
				}
				break;
			case MSG_REFRESH_DATA:
				if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH_DATA), REFRESH_DELAY);
				} else {
					adapter.notifyDataSetChanged();
					handler.removeMessages(MSG_REFRESH_DATA);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to mode 1 unless the intent carries "initType"; that extra read as a non-int
		// gives 0.
		reqType = 1;
		id = -1;
		instance = this;
		intent = getIntent();
		handler = new MyHandle();
		// The 0 passed here equals initListviewID, the handler case that reads a
		// TravelNoteSimpleListResult.
		searchTask = new SearchTravelNoteListTask(handler, 0);
		candownload = true;
		sdpathofimagetodelete = new HashSet<String>();
		if (intent.hasExtra("initType")) {
			reqType = intent.getIntExtra("initType", 0);
		}
		// Must come before setContentView, or Android throws when the feature is requested.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 加载布局管理器
		setContentView(R.layout.travel_two);
		// Paired with setLocalStore(false) in onDestroy.
		BitmapManager.setLocalStore(true);
		findView();
	}

	private void initListview(
			final TravelNoteSimpleListResult travelNoteSimpleListResult) {
		adapter.setmList(travelNoteSimpleListResult);
		adapter.notifyDataSetChanged();
	}

	private void findView() {
		initBackButton();
		travel_my_tittle = (LinearLayout) findViewById(R.id.travel_my_tittle);
		travel_top_bt_tittle = (LinearLayout) findViewById(R.id.travel_top_bt_tittle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_hot = (Button) findViewById(R.id.bt_hot);
		bt_hot.setOnClickListener(this);
		bt_new = (Button) findViewById(R.id.bt_new);
		bt_new.setOnClickListener(this);
		label_1 = (LinearLayout) findViewById(R.id.label_1);
		label_1.setOnClickListener(this);
		label_2 = (LinearLayout) findViewById(R.id.label_2);
		label_2.setOnClickListener(this);
		// Sets up the tab and title views to match the starting mode. The same view settings are
		// repeated in onClick for label_1 and label_2.
		if (reqType == 3) {
			label_2.setBackgroundResource(R.drawable.youji_look_left);
			label_1.setBackgroundResource(R.drawable.youji_my_right_two);
			tv_title.setVisibility(View.VISIBLE);
			travel_my_tittle.setVisibility(View.VISIBLE);
			travel_top_bt_tittle.setVisibility(View.GONE);
			bt_new.setVisibility(View.GONE);
			bt_hot.setVisibility(View.GONE);
		} else {
			label_1.setBackgroundResource(R.drawable.youji_look_left);
			label_2.setBackgroundResource(R.drawable.youji_my_right_two);
			tv_title.setVisibility(View.GONE);
			travel_my_tittle.setVisibility(View.GONE);
			travel_top_bt_tittle.setVisibility(View.VISIBLE);
			bt_new.setVisibility(View.VISIBLE);
			bt_hot.setVisibility(View.VISIBLE);
			bt_new.setBackgroundResource(R.drawable.youji_guangchang_left_button);
			bt_hot.setBackgroundDrawable(null);
		}
		mXieYouji = (ImageView) findViewById(R.id.mXieYouji);
		mXieYouji.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The adapter gets the progress bar so it can manage it once rows are loaded.
		adapter = new SquareMyListAdapter(this, progressBar);
		mMyList = (MyListView) findViewById(R.id.mListViewxml);
		mMyList.setDivider(null);
		mMyList.setAdapter(adapter);
		mMyList.setOnScrollListener(listViewScrollListener);
		// Runs after the adapter is attached, because initData calls adapter.setType and starts
		// the first search.
		initData();
		mMyList.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				// Page 1 of the list shown is asked for again, with its type and size, and
				// replaces the rows. The pull-to-refresh state ends when it arrives in the handler.
				SearchTravelNoteListTask.SearchTravelNoteData searchData = searchTask.getSearchData();
				searchData.setTarget_page(1);
				adapter.setClean(true);
				searchTask.search(searchData);
			}

		});
		
		mMyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (reqType == 3 && adapter != null) {

					try {
						// List positions run one ahead of adapter indexes, so position 1 is item
						// 0. An out-of-range index is caught and only logged.
						TravelNoteSimple curTravelNoteSimple = (TravelNoteSimple) adapter
								.getItem(arg2 - 1);
						if (curTravelNoteSimple != null) {
							id = curTravelNoteSimple.getId();
							showDialog(DELETE);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}

				}
				// The long press is consumed in the personal list, so no item click follows it.
				return reqType == 3 && adapter != null;
			}

		});
		mMyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (adapter != null) {

					try {
						// Same one-position shift as the long-press handler. The chosen note opens
						// read-only in TravelPlayBackActivity.
						TravelNoteSimple curTravelNoteSimple = (TravelNoteSimple) adapter.getItem(arg2-1);
						if (curTravelNoteSimple != null) {
							Intent intent=new Intent(TravelActivityTwo.this,TravelPlayBackActivity.class);
							intent.putExtra("obj", curTravelNoteSimple);
							intent.putExtra("edit", false);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			}

		});
	}

	/**
	 * Builds the first request: page 1, 20 rows. Mode 3 uses typeP 3 with adapter type 2, and
	 * every other mode uses typeP 1 with adapter type 1.
	 */
	private void initData() {
		SearchTravelNoteListTask.SearchTravelNoteData searchData = new SearchTravelNoteListTask.SearchTravelNoteData();
		searchData.setTarget_page(1);
		searchData.setPage_size(20);
		if (reqType == 3) {
			searchData.setTypeP(3);
			adapter.setType(2);
		} else {
			adapter.setType(1);
			searchData.setTypeP(1);
		}
		searchTask.search(searchData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_1:
			reqType = 1;
			label_1.setBackgroundResource(R.drawable.youji_look_left);
			label_2.setBackgroundResource(R.drawable.youji_my_right_two);
			tv_title.setVisibility(View.GONE);
			travel_my_tittle.setVisibility(View.GONE);
			travel_top_bt_tittle.setVisibility(View.VISIBLE);
			bt_new.setVisibility(View.VISIBLE);
			bt_hot.setVisibility(View.VISIBLE);
			bt_new.setBackgroundResource(R.drawable.youji_guangchang_left_button);
			bt_hot.setBackgroundDrawable(null);
			SearchTravelNoteListTask.SearchTravelNoteData searchData = new SearchTravelNoteListTask.SearchTravelNoteData();
			searchData.setTarget_page(1);
			searchData.setPage_size(20);
			searchData.setTypeP(1);
			progressBar.setVisibility(View.VISIBLE);
			adapter.setClean(true);
			adapter.setType(1);
			searchTask.search(searchData);
			break;
		case R.id.label_2:
			reqType = 3;
			label_2.setBackgroundResource(R.drawable.youji_look_left);
			label_1.setBackgroundResource(R.drawable.youji_my_right_two);
			tv_title.setVisibility(View.VISIBLE);
			travel_my_tittle.setVisibility(View.VISIBLE);
			travel_top_bt_tittle.setVisibility(View.GONE);
			bt_new.setVisibility(View.GONE);
			bt_hot.setVisibility(View.GONE);

			SearchTravelNoteListTask.SearchTravelNoteData searchData2 = new SearchTravelNoteListTask.SearchTravelNoteData();
			searchData2.setTarget_page(1);
			searchData2.setPage_size(20);
			searchData2.setTypeP(3);
			progressBar.setVisibility(View.VISIBLE);
			adapter.setClean(true);
			adapter.setType(2);
			searchTask.search(searchData2);
			break;
		case R.id.bt_new:
			SetViewImage.closeAllInput();
			// The new and hot buttons switch typeP between 2 and 1 but keep the adapter type that
			// is already set.
			reqType = 2;
			bt_hot.setBackgroundResource(R.drawable.youji_guangchang_right_button);
			bt_new.setBackgroundDrawable(null);
			SearchTravelNoteListTask.SearchTravelNoteData searchData3 = new SearchTravelNoteListTask.SearchTravelNoteData();
			searchData3.setTarget_page(1);
			searchData3.setPage_size(20);
			searchData3.setTypeP(2);
			progressBar.setVisibility(View.VISIBLE);
			adapter.setClean(true);
			searchTask.search(searchData3);
			break;
		case R.id.bt_hot:
			SetViewImage.closeAllInput();
			reqType = 1;
			bt_new.setBackgroundResource(R.drawable.youji_guangchang_left_button);
			bt_hot.setBackgroundDrawable(null);
			SearchTravelNoteListTask.SearchTravelNoteData searchData4 = new SearchTravelNoteListTask.SearchTravelNoteData();
			searchData4.setTarget_page(1);
			searchData4.setPage_size(20);
			searchData4.setTypeP(1);
			progressBar.setVisibility(View.VISIBLE);
			adapter.setClean(true);
			searchTask.search(searchData4);
			break;
		// Opening the note editor goes through MemberUtil.getLogin with the activity's class name.
		case R.id.mXieYouji:
			MemberUtil.getLogin("yiwu.activity.travelnote.CreateTravelActivity",
					instance, null);
			break;
		default:
			break;
		}
	}

	private void initBackButton() {
		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TravelActivityTwo.this.finish();
			}
		});

	}

	@Override
	public void onPause() {
		// Stops image loading and frees cached bitmaps whenever the screen leaves the foreground.
		candownload = false;

		BitmapManager.cleanBitmap();

		super.onPause();
	}

	// 清楚图片缓存
	@Override
	protected void onDestroy() {
		// Clears the bitmap cache and turns off the local store that onCreate turned on.
		BitmapManager.cleanBitmap();
		BitmapManager.setLocalStore(false);
		super.onDestroy();
	}

	// 开启图片加载功能
	@Override
	public void onResume() {
		// Without a network, candownload stays false from onPause and only a toast is shown.
		if (DataPreload.NetWorkStatusSimple(this)) {
			candownload = true;
		} else {
			Toast.makeText(this, "无网络连接，请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		}
		super.onResume();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DELETE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_about)
					.setMessage(R.string.home_admires_delete)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 删除操作
									DeleteTravelNoteTask deleteTravelNoteTask = new DeleteTravelNoteTask();
									// The delete runs off the main thread in DeleteTravelNoteTask.
									deleteTravelNoteTask.execute();

								}
							})
					.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Deletes the note whose id was set by the last long press. On success it reloads page 1 of
	 * the personal list.
	 */
	public class DeleteTravelNoteTask extends
			AsyncTask<Void, Void, Void> {
		private Result curResult;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; the result is only read back in onPostExecute on the main
			// thread.
			curResult = TravelNoteUtil.deleteTravelNote(id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result shows nothing, neither success nor failure.
			if (curResult != null) {
				String code = curResult.getCode();
				// Only code "1" counts as success; any other code or an empty code shows the
				// failure toast.
				if (!TextUtils.isEmpty(code) && code.equals("1")) {
					Toast.makeText(getApplicationContext(), "删除成功！",
							Toast.LENGTH_SHORT).show();
					SearchTravelNoteListTask.SearchTravelNoteData searchData = new SearchTravelNoteListTask.SearchTravelNoteData();
					searchData.setTarget_page(1);
					searchData.setPage_size(20);
					searchData.setTypeP(3);
					progressBar.setVisibility(View.VISIBLE);
					adapter.setClean(true);
					adapter.setType(2);
					searchTask.search(searchData);
				}else{
					Toast.makeText(getApplicationContext(), "删除失败！",
							Toast.LENGTH_SHORT).show();
				}
				}

		}
	}
}
