/*
 * Shows a user's travels in a pull-to-refresh list, loading 12 at a time up to 120, and lets the
 * owner delete one by long press. onCreate starts the first QueryAsyncTask. Later loads come from
 * scrolling to the end, the refresh icon or a pull, and each of these checks mIsQuerying first so
 * loads don't overlap. onPostExecute either appends a page to mtList or, when the refresh spinner
 * is showing, rebuilds the list. MyAdapter draws rows and starts one thumbnail download at a time,
 * and MyHandle repaints the list when a download ends.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.cache.CacheManager;
import yiwu.component.MyListView;
import yiwu.datastruct.remote.MyTravel;
import yiwu.datastruct.result.MyTravelListResult;
import yiwu.util.DownloadTask;

public class MyTravelActivity extends Activity implements
		OnItemClickListener, OnItemLongClickListener, OnScrollListener,
		OnClickListener {
	private MyListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Rows shown by MyAdapter; null until the first successful load, replaced on each rebuild and
	 * appended to by next-page loads.
	 */
	List<MyTravel> mtList = null; // 数据源

	Drawable mPhotoDefault = null;

	/**
	 * Last state from onScrollStateChanged; MyHandle holds back repaints while it is
	 * SCROLL_STATE_FLING.
	 */
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * True while a QueryAsyncTask is pending; the scroll, icon and pull triggers check it, and
	 * onPostExecute clears it.
	 */
	private boolean mIsQuerying = false;
	/**
	 * Set once the last page is reached (a short page, a null list or 120 rows), which stops
	 * onScroll from asking for more until a refresh clears it.
	 */
	private boolean mIsQueryDone = false;

	private static final int REFRESH_DELAY = 1000;
	private static final int COUNT_PER_FETCH = 12;
	/**
	 * Cap on mtList: 120 rows is ten full pages of 12.
	 */
	private static final int COUNT_TOTAL = 120;

	private static final int MSG_DOWNLOAD_FINISH = 0;
	private static final int MSG_REFRESH_DATA = 1;
	/**
	 * Lets only one thumbnail download run; getView sets it and MyHandle clears it.
	 */
	private boolean mIsDownloading = false;

	ProgressDialog processDialog = null;

	View footerView = null;

	/**
	 * Next page number to request from CacheManager.
	 */
	int curPage = 1;
	/**
	 * Page forced by a refresh (1), or -1 to use curPage; it becomes curPage only after a
	 * successful result and is reset to -1 on failure or cancel.
	 */
	int tempPage = -1;

	ImageView ivRefresh;
	ImageView ivRefreshing;

	/**
	 * Set in onDestroy so a query that finishes afterwards leaves the views alone.
	 */
	private boolean isCancel = false;

	private Handler mHandler = new MyHandle();

	/**
	 * Screen width and half the screen height, handed to every DownloadTask.
	 */
	int bmpWidth;
	int bmpHeight;

	/**
	 * URLs that MyHandle got back as failed; getView never downloads them again.
	 */
	Set<String> errorUrlSet;

	/**
	 * Load mode for the next CacheManager call: refresh forces a reload, next page fetches onward,
	 * both false reads only the cache; every successful load switches to next page.
	 */
	private boolean doNetWorkRefresh = false;
	private boolean doNetWorkNextPage = false;

	long uid;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mytravel);

		isRefresh = false;

		RelativeLayout functionButton = (RelativeLayout) findViewById(R.id.function_button);
		functionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTravelActivity.this.finish();
			}
		});

		bmpWidth = getWindowManager().getDefaultDisplay().getWidth();
		bmpHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;

		mListView = (MyListView) findViewById(R.id.mListViewxml); // 获取ListView
		mListView.setDivider(getResources().getDrawable(R.drawable.dot_line_ad));
		mListView.setOnItemClickListener(this); // 设置Item监听
		mListView.setOnItemLongClickListener(this); // 设置长点击事件监听

		mListView.setOnScrollListener(this);

		// 默认图片
		mPhotoDefault = getResources().getDrawable(
				R.drawable.default_route_pic_ad);

		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg)); // 请等待
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(false); // 建立一个请等待框

		footerView = createFooterView();

		errorUrlSet = new HashSet<String>();
		// uid picks whose travels are listed: the intent extra if present, else the logged-in
		// tourist.
		if (getIntent().hasExtra("uid"))
			uid = getIntent().getLongExtra("uid", 0);
		else
			uid = MyApp.getTourist().getId();

		// Another user's list, or no login, gets a different title; doDeleteTravel uses the same
		// uid test to allow deleting only for the owner.
		if (MyApp.getTourist() == null
				|| uid != MyApp.getTourist().getId())
			((TextView) findViewById(R.id.title)).setText("TA的");
		ivRefresh = (ImageView) findViewById(R.id.refresh);
		ivRefreshing = (ImageView) findViewById(R.id.refreshing);

		// Manual reload: clears the rows, forces page 1 and swaps the icon for the spinner; the
		// hidden icon is what makes onPostExecute rebuild instead of append. Nothing happens
		// without a network.
		ivRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mIsQuerying)
					Toast.makeText(MyTravelActivity.this, "正在加载", Toast.LENGTH_LONG)
							.show();
				else {
					boolean isNetOk = DataPreload
							.NetWorkStatus(MyTravelActivity.this);
					if (isNetOk) {
						doNetWorkNextPage = false;
						doNetWorkRefresh = true;
						tempPage = 1;
						mIsQuerying = true;
						if (mtList != null) {
							mtList.clear();
							mAdapter.notifyDataSetChanged();

						}
						new QueryAsyncTask().execute();
						v.setVisibility(View.GONE);
						ivRefreshing.setVisibility(View.VISIBLE);
						((AnimationDrawable) ivRefreshing.getBackground())
								.start();
					}
				}
			}
		});

		// The first load also marks itself running and hides the icon, so its result takes the
		// rebuild path; the animation is started through post() so it runs after layout.
		mIsQuerying = true;
		ivRefresh.setVisibility(View.GONE);
		ivRefreshing.setVisibility(View.VISIBLE);
		ivRefreshing.post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) ivRefreshing.getBackground()).start();
			}
		});

		// Without a network both flags stay false and the first load reads only the cache.
		boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
		if (isNetOk)
			doNetWorkRefresh = true;

		new QueryAsyncTask().execute();
	}

	@Override
	protected void onDestroy() {
		isCancel = true;
		processDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, e.g. first 8 plus 12 visible equals a total of 20;
		// an empty list or finished paging does nothing.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (totalItemCount != 0) && (mIsQueryDone == false)) {
			boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
			if (isNetOk && !mIsQuerying) {
				mIsQuerying = true;
				new QueryAsyncTask().execute();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only when scrolling stops at the end of the list, or before any adapter exists, and only
		// to warn about a missing network; the dialog is built once and reused, its OK button
		// opening the wireless settings.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& (mAdapter == null
						|| mListView.getLastVisiblePosition() >= mAdapter.getCount())) {

			boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
			if (!isNetOk) {
				if (null == netWorkAlertDialog) {
					AlertDialog.Builder b = new AlertDialog.Builder(this)
							.setTitle(R.string.dialogtitle_netservice_no)
							.setMessage(R.string.search_netservice_no);
					b.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent mIntent = NetworkUtil
											.getWirelessSettingsIntent();
									startActivityForResult(mIntent, 0);
								}
							}).setNeutralButton(R.string.str_no, null);
					netWorkAlertDialog = b.create();
				}
				if (null != netWorkAlertDialog
						&& false == netWorkAlertDialog.isShowing()) {
					netWorkAlertDialog.show();
				}
			}
		}
		// Recorded on every change, whichever branch ran, for MyHandle.
		mScrollState = scrollState;
	}

	private AlertDialog netWorkAlertDialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of mtList, so position 1 opens item 0.
		if (position - 1 < mtList.size()) {
			Intent intent = new Intent(MyTravelActivity.this,
					DetailActivity.class);
			intent.putExtra("travel", mtList.get(position - 1));
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Same one-row offset; returning true consumes the long press.
		if (position - 1 < mtList.size())
			doDeleteTravel(position - 1);
		return true;
	}

	/**
	 * Footer with a spinner and a text label, shown under a full page while more pages may follow.
	 */
	private View createFooterView() {
		LayoutParams WClayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		layout.addView(progressBar, WClayoutParams);
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(textView, WClayoutParams);
		return layout;
	}

	private class QueryAsyncTask extends AsyncTask<Void, Void, Void> {
		// 定义一个查询用于异步线程执行
		// 第1个泛型参数为传入参数类型
		// 第2个泛型参数为更新界面参数类型
		// 第3个泛型参数为doInBackground返回值类型

		MyTravelListResult myResult = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isCancel = false;
		}

		/**
		 * Requests tempPage during a refresh, else curPage; only result code "1" counts as
		 * success.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// 创建Result对象
			myResult = CacheManager.getTravelListInCaChe(
					getApplication(), doNetWorkRefresh, doNetWorkNextPage, uid,
					tempPage == -1 ? curPage : tempPage, COUNT_PER_FETCH, 1, 1);
			if (myResult != null
					&& myResult.getCode() != null
					&& myResult.getCode().equals("1")) {
				List<MyTravel> tempList = myResult.getMyTravelList();
				// Only for a load that forces no network request: curPage is the number of pages
				// the cached items fill, a short last page counted as one, e.g. 24 cached gives 2
				// and 30 gives 3. The ++ in onPostExecute then asks for the page after them.
				if (!doNetWorkNextPage && !doNetWorkRefresh && tempList != null) {
					int size = tempList.size();
					curPage = (size + COUNT_PER_FETCH - 1) / COUNT_PER_FETCH;

				}

				// After any successful load, later loads fetch the next page rather than reloading
				// or reading the cache.
				doNetWorkNextPage = true;
				doNetWorkRefresh = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 处理界面
			if (isCancel) {
				// After onDestroy no view is touched; only the page and busy state are reset.
				tempPage = -1;
				mIsQuerying = false;
				return;
			}

			if (myResult != null && myResult.getCode() != null
					&& myResult.getCode().equals("1")) {

				// A refresh succeeded: page 1 becomes current and paging reopens, e.g. curPage 1
				// becomes 2 after the ++ below, so the next scroll asks for page 2.
				if (tempPage != -1) {
					curPage = tempPage;
					tempPage = -1;
					mIsQueryDone = false;
				}

				List<MyTravel> tempList = myResult.getMyTravelList();
				if (tempList != null) {
					curPage++;
					int count = tempList.size();

					// Rebuild path: the first load, or any load started with the spinner showing
					// (onCreate, refresh icon, pull). Next-page loads from onScroll leave the icon
					// visible and only append. A new adapter and a new pull listener replace the
					// old ones.
					if (mtList == null || ivRefresh.getVisibility() == View.GONE) {
						if (mListView.getFooterViewsCount() > 0)
							mListView.removeFooterView(footerView);
						mtList = new ArrayList<MyTravel>();
						if (count == COUNT_PER_FETCH) // 若数据满一页则显示更多视图
							mListView.addFooterView(footerView);

						mAdapter = new MyAdapter(MyTravelActivity.this);

						mListView.setAdapter(mAdapter); // 为ListView设置适配器
						mListView
								.setonRefreshListener(new MyListView.OnRefreshListener() {
									@Override
									public void onRefresh() {

										// A pull during a load is closed at once; with no network
										// it is also closed. Otherwise it runs the same reload as
										// the refresh icon and sets isRefresh so onPostExecute
										// closes it.
										if (mIsQuerying) {
											mListView.onRefreshComplete();
											Toast.makeText(
													MyTravelActivity.this, "正在加载",
													Toast.LENGTH_LONG).show();
										} else {
											boolean isNetOk = DataPreload
													.NetWorkStatus(MyTravelActivity.this);
											if (isNetOk) {
												doNetWorkNextPage = false;
												doNetWorkRefresh = true;
												tempPage = 1;
												mIsQuerying = true;
												if (mtList != null) {
													mtList.clear();
													mAdapter.notifyDataSetChanged();

												}
												new QueryAsyncTask().execute();
												ivRefresh
														.setVisibility(View.GONE);
												ivRefreshing
														.setVisibility(View.VISIBLE);
												isRefresh = true;
												((AnimationDrawable) ivRefreshing
														.getBackground())
														.start();
											
											}else {
												mListView.onRefreshComplete();
											}

										}
									}
								});
					}

					// A short page is the last one: 12, 12 then 5 leaves 29 rows, drops the footer
					// and stops paging.
					if (count < COUNT_PER_FETCH) {
						if (mListView.getFooterViewsCount() > 0)
							mListView.removeFooterView(footerView);
						mIsQueryDone = true; // 查询完成
					}

					for (int i = 0; i < count; i++)
						mtList.add(tempList.get(i));

					// Ten full pages give exactly 120 rows, the cap.
					if (mtList.size() == COUNT_TOTAL) {
						if (mListView.getFooterViewsCount() > 0)
							mListView.removeFooterView(footerView);
						mIsQueryDone = true; // 查询完成
					}

					if (count > 0)
						mAdapter.notifyDataSetChanged(); // 通知ListView数据被改变

				} else {
					// A null list means there are no more pages.
					if (mListView.getFooterViewsCount() > 0)
						mListView.removeFooterView(footerView);
					mIsQueryDone = true; // 查询完成
				}
			} else {
				// On failure mtList and curPage stay as they are, and a pending refresh page is
				// dropped so the next load asks for curPage.
				tempPage = -1;
				Toast.makeText(MyTravelActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}

			// Runs after success and failure alike: restore the icon, free the query slot and
			// close a pull started by onRefresh.
			if (ivRefresh.getVisibility() == View.GONE) {
				ivRefresh.setVisibility(View.VISIBLE);
				ivRefreshing.setVisibility(View.GONE);

			}
			mIsQuerying = false;

			if (isRefresh) {
				mListView.onRefreshComplete();
				isRefresh=false;
			}
		}
	}

	/**
	 * Reads rows straight from mtList by index; getItem returns null.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mtList == null ? 0 : mtList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView name;
			TextView time;
			TextView days;
			TextView ongoing;
			ImageView photo;
		}

		/**
		 * Reuses row views through a ViewHolder tag, so findViewById runs only when a row is
		 * inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.mytravel_list_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.days = (TextView) convertView.findViewById(R.id.tv_days);
				holder.ongoing = (TextView) convertView
						.findViewById(R.id.tv_ongoing);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			}

			MyTravel mTravel = mtList.get(position);
			String travelName = mTravel.getTravelName();
			// Names longer than 11 characters are cut to 11 plus "...".
			if (!TextUtils.isEmpty(travelName) && travelName.length() > 11)
				travelName = travelName.substring(0, 11) + "...";
			holder.name.setText(travelName);

			// Shows only the part of the creation time before its first space.
			holder.time.setText(mTravel.getCreateTime().substring(0,
					mTravel.getCreateTime().indexOf(" ")));

			// Finished travels show a day count; others hide it with INVISIBLE, which keeps its
			// space, and show the ongoing label.
			if (mTravel.isEnd()) {
				holder.days.setVisibility(View.VISIBLE);
				holder.days.setText(mTravel.getTravelDays() + "天");
				holder.ongoing.setVisibility(View.GONE);
			} else {
				holder.days.setVisibility(View.INVISIBLE);
				holder.ongoing.setVisibility(View.VISIBLE);
			}

			// An empty picture URL gets the default image; otherwise the sized URL is looked up in
			// BitmapManager.
			String urlTemp = mTravel.getTravelPic();
			if (TextUtils.isEmpty(urlTemp))
				holder.photo.setImageDrawable(mPhotoDefault);
			else {
				String url = DataPreload.getRemoteUrl(urlTemp, 160,120, 70);
				Bitmap bitmap = BitmapManager.getBitmap(url);

				// Not cached: show the default and, unless the URL failed before or a download is
				// running, download it to the SD path. The next missing image only starts once a
				// later getView call finds it.
				if (bitmap == null) {
					holder.photo.setImageDrawable(mPhotoDefault);
					if (!errorUrlSet.contains(url) && !mIsDownloading) {
						String path = DataPreload.convertRemoteUrlToSdPath(
								"/sdcard/gongwan/picture/microtour/", url, 1);
						DownloadTask mDownloadTask = new DownloadTask(url,
								5, path, mHandler,
								MSG_DOWNLOAD_FINISH, 1, bmpWidth, bmpHeight);
						mDownloadTask.start();
						mIsDownloading = true;
					}
				} else
					holder.photo.setImageBitmap(bitmap);
			}

			return convertView;
		}

	}

	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A non-null obj is the failed URL, stored without a repaint. Success repaints so
			// getView finds the bitmap, except while flinging, when MSG_REFRESH_DATA retries every
			// 1000 ms until the fling ends.
			switch (msg.what) {
			case MSG_DOWNLOAD_FINISH:
				mIsDownloading = false;
				if (msg.obj != null)
					errorUrlSet.add((String) msg.obj);
				else {
					if (mScrollState != OnScrollListener.SCROLL_STATE_FLING) {
						mAdapter.notifyDataSetChanged(); // 通知ListView数据被改变
						mHandler.removeMessages(MSG_REFRESH_DATA);
					} else
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(MSG_REFRESH_DATA),
								REFRESH_DELAY);
				}
				break;
			case MSG_REFRESH_DATA:
				if (mScrollState != OnScrollListener.SCROLL_STATE_FLING) {
					mAdapter.notifyDataSetChanged(); // 通知ListView数据被改变
					mHandler.removeMessages(MSG_REFRESH_DATA);
				} else
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_REFRESH_DATA),
							REFRESH_DELAY);
				break;
			}
		}
	}

	/**
	 * Only the logged-in owner of the list gets the confirm dialog; OK starts DeleteAsyncTask with
	 * the mtList index.
	 */
	private void doDeleteTravel(final int position) {
		if (MyApp.getTourist() == null)
			return;

		if (uid == MyApp.getTourist().getId()) {
			new AlertDialog.Builder(MyTravelActivity.this)
					.setTitle(R.string.app_about)
					.setMessage("真的要删除当前行程吗？")
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new DeleteAsyncTask()
											.execute(new Integer[] { position });
								}
							})
					.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}

	}

	/**
	 * Shows the shared progress dialog, deletes by travel id and member id off the UI thread, and
	 * on code "1" removes that index from mtList.
	 */
	private class DeleteAsyncTask extends AsyncTask<Integer, Void, String> {

		private int pos;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			processDialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// pos is kept for onPostExecute, which runs after this method.
			pos = params[0];
			MyTravel travel = mtList.get(params[0]);
			com.dalnovio.mapview.Result travelRet = DataPreload.deleteTravel(travel.getId(),
					travel.getMemId());
			return travelRet.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			processDialog.hide();
			if (result.equals("1")) {
				mtList.remove(pos);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(MyTravelActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * True while a pull-started reload runs, so its onPostExecute calls onRefreshComplete and
	 * clears it.
	 */
	private boolean isRefresh = false;
}
