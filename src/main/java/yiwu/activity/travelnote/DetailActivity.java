/*
 * Shows one travel itinerary: a header with the owner's name, start date, day count and title, and
 * below it a paged list of the itinerary's entries fetched in batches through DataPreload.
 * onCreate fills the header from the MyTravel intent extra and starts QueryAsyncTask, and onScroll
 * starts the next fetch when the last row comes into view, until a short batch or the COUNT_TOTAL
 * cap sets mIsQueryDone. Each completed fetch appends to mtList and then rebuilds a day-by-day
 * jump index on a background thread, which MyHandle hands to the jump list on the main thread.
 * Image downloads also report back through MyHandle, which postpones list refreshes while the list
 * is flinging. The owner of an unfinished itinerary can end it through EndTravelTask or rename it
 * through NewTravelActivity.
 */
package yiwu.activity.travelnote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yiwu.activity.FullScreamActivity;
import yiwu.activity.R;
import yiwu.activity.microtour.CheckInDetailActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.MicroTour;
import yiwu.datastruct.remote.MyTravel;
import yiwu.datastruct.result.MyTravelResult;
import yiwu.util.DownloadTask;
import yiwu.util.PhotoUtil;

/**
 * 行程详情
 * 
 * @category 行程详情
 * 
 */
public class DetailActivity extends ListActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Message codes handled by MyHandle; MSG_DOWNLOAD_FINISH and MSG_UPDATE_AVATAR are also passed
	 * to DownloadTask as the codes it replies with.
	 */
	private static final int MSG_DOWNLOAD_FINISH = 0;
	private static final int MSG_REFRESH_DATA = 1;
	private static final int MSG_UPDATE_AVATAR = 2;
	private static final int MSG_UPDATE_BROWSER_LISTVIEW = 3; // 刷新浏览列表

	/**
	 * Milliseconds MyHandle waits before retrying a list refresh that arrived during a fling.
	 */
	private static final int REFRESH_DELAY = 1000;

	/**
	 * Each fetch asks for up to 100 entries, and a batch shorter than that means there are no
	 * more; loading also stops once mtList holds exactly 200, which is two full batches.
	 */
	private static final int COUNT_PER_FETCH = 100;
	private static final int COUNT_TOTAL = 200;

	MyTravel myTravel;
	TextView tvTitle;
	ImageView ivAvatar;
	/**
	 * Size of the placeholder drawable, read in onCreate and passed to each photo DownloadTask.
	 */
	int bmpWidth;// 默认图片的宽度
	int bmpHeight;// 默认图片的高度
	/**
	 * URLs whose download reported a failure; getView never requests them again.
	 */
	Set<String> errorUrlSet;

	/**
	 * Entries loaded so far, in fetch order; it stays null until the first successful fetch, which
	 * is how QueryAsyncTask tells the first load (dialog, adapter creation) from later pages.
	 */
	List<MicroTour> mtList = null;
	Drawable mPhotoDefault = null;

	private MyAdapter mAdapter;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Set before each QueryAsyncTask starts and cleared at the end of its onPostExecute, so
	 * fetches never overlap; mIsQueryDone stops further fetches, and mIsDownloading allows one
	 * photo download at a time.
	 */
	private boolean mIsQuerying = false;
	private boolean mIsQueryDone = false;
	private boolean mIsDownloading = false;

	ProgressDialog processDialog = null;

	View footerView = null;

	private RelativeLayout browse_listview_layout;
	private ListView browseListView;
	private BrowseListViewAdapter browseListViewAdapter;
	/**
	 * Bottom edge of the title bar on screen, read on the first photo click because the layout has
	 * no position yet during onCreate; 0 means not measured yet.
	 */
	private int tilteGlobalVisibleBottom = 0;
	/**
	 * Screen height in pixels, replaced in onCreate and used to measure the space below a tapped
	 * photo.
	 */
	public int screenheight = 800;

	/**
	 * 处理消息队列
	 */
	private MyHandle mHandler = new MyHandle();

	/**
	 * Filled by the background thread in QueryAsyncTask: each jump-list label, and at the same
	 * index the mtList position that label scrolls to.
	 */
	private ArrayList<String> browseTitleList = new ArrayList<String>();
	private ArrayList<Integer> browseTitleIndexList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenheight = Tools.getWidth_Height(this).get("h");
		// requestFeature has to run before setContentView; Android throws if content has already
		// been set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.travel_detail);

		mPhotoDefault = this.getResources().getDrawable(
				R.drawable.photo_default);
		bmpWidth = mPhotoDefault.getMinimumWidth();
		bmpHeight = mPhotoDefault.getMinimumHeight();

		Intent intent = getIntent();
		myTravel = (MyTravel) intent.getSerializableExtra("travel");

		TextView tView;
		ImageView iView;

		tView = (TextView) findViewById(R.id.tv_name);
		tView.setText(myTravel.getMemName());

		tView = (TextView) findViewById(R.id.tv_ongoing);
		boolean b = myTravel.isEnd();
		if (b) {
			tView.setVisibility(View.GONE);
		} else {
			tView.setVisibility(View.VISIBLE);

		}

		tView = (TextView) findViewById(R.id.tv_time);
		String time = myTravel.getCreateTime();
		// Keeps the text between the first '-' and the first space, so a time shaped like
		// "YYYY-MM-DD hh:mm" shows as "MM-DD" plus the departure suffix; both characters must be
		// present or substring throws.
		tView.setText((time.substring(time.indexOf('-') + 1, time.indexOf(' ')))
				+ "出发");

		tView = (TextView) findViewById(R.id.tv_days);
		tView.setText(myTravel.getTravelDays() + "天行程");

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(myTravel.getTravelName());

		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);

		Tourist curTourist = MyApp.getTourist();
		// The end and edit buttons appear only for the logged-in tourist who owns the itinerary,
		// and only while it is still ongoing.
		if (curTourist != null && myTravel.getMemId() == curTourist.getId()
				&& !myTravel.isEnd()) {
			iView = (ImageView) findViewById(R.id.end_travel);
			iView.setVisibility(View.VISIBLE);
			iView.setOnClickListener(this);
			iView = (ImageView) findViewById(R.id.modify);
			iView.setVisibility(View.VISIBLE);
			iView.setOnClickListener(this);
		}

		getListView().setDivider(null);
		getListView().setOnItemClickListener(this);
		getListView().setOnScrollListener(this);

		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		// Not cancelable, so the dialog blocks the screen until a task hides it.
		processDialog.setCancelable(false);

		// 初始化Footer
		footerView = createFooterView();

		errorUrlSet = new HashSet<String>();
		// Marked as querying before the first task starts, so onScroll cannot launch a second
		// fetch while the first is pending.
		mIsQuerying = true;

		browse_listview_layout = (RelativeLayout) findViewById(R.id.browse_listview_layout);

		browseListView = (ListView) findViewById(R.id.browse_listview);

		browseListViewAdapter = new BrowseListViewAdapter();

		// Both lists share onItemClick, which tells them apart by the parent's view id.
		browseListView.setAdapter(browseListViewAdapter);
		browseListView.setOnItemClickListener(this);
		new QueryAsyncTask().execute();
	}

	@Override
	protected void onDestroy() {
		processDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is the last row, footer included, the list is not empty,
		// and no fetch is running or finished; with 100 entries plus footer (101 rows),
		// firstVisibleItem 95 and 6 visible rows sum to 101 and request the next page.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (totalItemCount != 0) && !mIsQueryDone && !mIsQuerying) {
			mIsQuerying = true;
			new QueryAsyncTask().execute();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;

		// A fling closes the day jump list so it does not cover the scrolling rows.
		if (scrollState == SCROLL_STATE_FLING) {
			if (browse_listview_layout.getVisibility() == View.VISIBLE) {
				browse_listview_layout.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == android.R.id.list) {
			try {
				// While the jump list is open, a tap on an entry only closes it and does not open
				// the entry.
				if (browse_listview_layout.getVisibility() == View.VISIBLE) {
					browse_listview_layout.setVisibility(View.GONE);
				} else {
					// 查看微游志详细
					MicroTour tour = mtList.get(position); // 当前微游志数据对象
					// The position indexes mtList directly; a tap on the footer row has position
					// mtList.size(), so get throws and the empty catch ignores the tap.
					Intent intent = new Intent(this,
							CheckInDetailActivity.class);
					intent.putExtra("microTour", mtList.get(position));
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		} else if (parent.getId() == R.id.browse_listview) {

			ListView listView = getListView();
			// Looks up the mtList position recorded for the tapped label; the bottom label maps to
			// mtList.size(), the row after the last entry.
			int selection = browseTitleIndexList.get(position);
			listView.setSelection(selection);

		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end_travel:
			// 结束旅程
			doEndTravel();
			break;
		case R.id.modify:
			// Request code 0 ties this launch to onActivityResult, which applies the returned
			// title.
			Intent i = new Intent(this, NewTravelActivity.class);
			i.putExtra("name", myTravel.getTravelName());
			i.putExtra("tid", myTravel.getId());
			startActivityForResult(i, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the day jump list; the View parameter matches the signature of a click handler named
	 * in a layout.
	 */
	public void showDaySelectListView(View view) {
		if (browse_listview_layout.getVisibility() != View.VISIBLE) {
			browse_listview_layout.setVisibility(View.VISIBLE);
		} else {
			browse_listview_layout.setVisibility(View.GONE);
		}
		MyLog.d("KOP", "showDaySelectListView");
	}

	public void hidenDaySelectListView(View view) {
		if (browse_listview_layout.getVisibility() != View.GONE) {
			browse_listview_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the rename request (code 0) is handled, and a RESULT_OK reply must carry a "title"
		// extra.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			tvTitle.setText(data.getStringExtra("title"));
		}
	}

	/**
	 * Builds the loading row of a spinner and a text, shown while more pages may follow.
	 */
	private View createFooterView() {
		LinearLayout.LayoutParams WClayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 线性布局
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		// 进度条
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		layout.addView(progressBar, WClayoutParams);

		// 文本内容
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(textView, WClayoutParams);

		return layout;
	}

	private void doEndTravel() {
		// Asks for confirmation first; only the positive button starts EndTravelTask, and the
		// negative one just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_about)
				.setMessage("真的要结束当前行程吗？")
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new EndTravelTask().execute();
							}

						})
				.setNegativeButton(R.string.str_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * Ends the itinerary on a background thread behind the blocking dialog; a result code of "1"
	 * counts as success.
	 */
	private class EndTravelTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			processDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			MyTravelResult travelRet = DataPreload.endTravel(myTravel.getId(),
					myTravel.getMemId());
			return travelRet.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			processDialog.hide();

			// On success hides the owner buttons and the ongoing marker so the screen matches a
			// finished itinerary; any other code shows the network error toast.
			if (result.equals("1")) {
				ImageView iView;

				iView = (ImageView) findViewById(R.id.end_travel);
				iView.setVisibility(View.GONE);
				iView = (ImageView) findViewById(R.id.modify);
				iView.setVisibility(View.GONE);
				TextView tView = (TextView) findViewById(R.id.tv_ongoing);
				tView.setVisibility(View.GONE);
			} else {
				Toast.makeText(DetailActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; download threads
	 * and the index builder reach the UI only through it.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_FINISH:
				// Clearing the flag lets the next getView start another photo download; a non-null
				// obj is taken as the failed URL, stored in errorUrlSet, and no refresh follows.
				mIsDownloading = false;

				if (msg.obj != null) {
					errorUrlSet.add((String) msg.obj);
					return;
				}

				// During a fling the refresh is put off by REFRESH_DELAY; otherwise the list
				// redraws at once and any pending retry is dropped, and the redraw reruns getView,
				// which shows the now-cached bitmap and may start the next download.
				if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mAdapter.notifyDataSetChanged();

					mHandler.removeMessages(MSG_REFRESH_DATA);
				} else {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_REFRESH_DATA),
							REFRESH_DELAY);
				}
				break;

			// Retry of a postponed refresh under the same rule, repeating every second until the
			// list stops flinging.
			case MSG_REFRESH_DATA:
				if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mAdapter.notifyDataSetChanged();

					mHandler.removeMessages(MSG_REFRESH_DATA);
				} else {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_REFRESH_DATA),
							REFRESH_DELAY);
				}
				break;

			case MSG_UPDATE_AVATAR:
				// A null obj is taken as a finished download: the avatar is loaded from its local
				// file, scaled to fit 175 by 175.
				if (msg.obj == null) {
					String path = DataPreload.convertRemoteUrlToSdPath(
							"/sdcard/gongwan/picture/headpic/",
							myTravel.getMemPic(),
							1);
					if (!TextUtils.isEmpty(path)) {
						Bitmap bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(
								path, 175, 175, false);
						if (bitmap != null) {
							ivAvatar.setImageBitmap(bitmap);
						}
					}
				}
				break;
			case MSG_UPDATE_BROWSER_LISTVIEW:
				// The adapter copies the labels before the shared list is cleared, so clearing
				// does not empty the jump list.
				browseListViewAdapter.setMBrowseTitleList(browseTitleList);
				browseTitleList.clear();
				break;
			}
		}
	}

	/**
	 * Adapter for the day jump list; it keeps its own copy of the labels and returns no item
	 * objects.
	 */
	private class BrowseListViewAdapter extends BaseAdapter {

		private ArrayList<String> mBrowseTitleList;

		public BrowseListViewAdapter() {
			mBrowseTitleList = new ArrayList<String>();
		}

		public void setMBrowseTitleList(ArrayList<String> browseTitleList) {
			// Refuses to run on any looper thread other than the main one, since it changes the
			// adapter data and notifies the view.
			if (Looper.myLooper() != null
					&& Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException(
						"This thread forbids Refresh UI BrowseListView");
			}
			this.mBrowseTitleList.clear();
			this.mBrowseTitleList.addAll(browseTitleList);
			notifyDataSetChanged();
		}

		public int getCount() {
			return mBrowseTitleList != null ? mBrowseTitleList.size() : 0;
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.browse_listview_item, null);
			}
			String title = mBrowseTitleList.get(position);

			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.text1);
			titleTextView.setText(title);
			return convertView;
		}

	}

	/**
	 * Fetches one page of entries; temp stays null when the network check fails, which
	 * onPostExecute reports as a network error.
	 */
	private class QueryAsyncTask extends AsyncTask<Void, Void, Void> {
		MyTravel temp = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog shows only for the first load; later pages rely on the footer
			// row instead.
			if (mtList == null) {
				processDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 获取网络连通状态
			if (DataPreload.NetWorkStatusSimple(DetailActivity.this)) {
				// Pages by id: the first request passes 0, and later ones pass the id of the last
				// loaded entry and ask for up to COUNT_PER_FETCH more.
				temp = DataPreload.getMyTravel(myTravel.getId(),
						mtList == null ? 0 : mtList.get(mtList.size() - 1)
								.getId(), COUNT_PER_FETCH);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mtList == null) {
				processDialog.hide();
			}

			if (temp != null && temp.getMtList() != null) {
				// Replaces the itinerary with the fetched copy, so later fetches and the avatar
				// handler use its id and picture.
				myTravel = temp;

				String url = temp.getMemPic();
				if (!TextUtils.isEmpty(url)) {
					// Uses a cached avatar if there is one; otherwise downloads it to local
					// storage, and MyHandle loads it on MSG_UPDATE_AVATAR.
					Bitmap bitmap = BitmapManager.getBitmap(url);
					if (bitmap == null) {
						String path = DataPreload.convertRemoteUrlToSdPath(
								"/sdcard/gongwan/picture/headpic/", url,
								1);
						new DownloadTask(Config.server("http://travel.example") + url,
								5, path, mHandler,
								MSG_UPDATE_AVATAR, 0)
								.start();
					} else {
						// 设置头像数据
						ivAvatar.setImageBitmap(bitmap);
					}
				}

				List<MicroTour> tempList = temp.getMtList();
				int count = tempList.size();

				// 创建数据结构
				if (mtList == null) {
					mtList = new ArrayList<MicroTour>();

					// The footer is added only when the first batch is full, and before
					// setListAdapter, since older platform versions accept footers only before an
					// adapter is set.
					if (count == COUNT_PER_FETCH) {
						getListView().addFooterView(footerView);
					}
					mAdapter = new MyAdapter(DetailActivity.this);
					setListAdapter(mAdapter);
				}

				// 已无更多数据
				if (count < COUNT_PER_FETCH) {
					if (getListView().getFooterViewsCount() > 0) {
						getListView().removeFooterView(footerView);
					}
					mIsQueryDone = true;
				}
				// 合并
				for (int i = 0; i < count; i++) {
					mtList.add(tempList.get(i));
				}

				// With 100 per fetch, two full batches bring mtList to exactly 200; only equality
				// is tested.
				if (mtList.size() == COUNT_TOTAL) {
					// 删除Footer
					if (getListView().getFooterViewsCount() > 0) {
						getListView().removeFooterView(footerView);
					}
					mIsQueryDone = true;
				}

				// An empty batch leaves the list untouched.
				if (count > 0) {
					mAdapter.notifyDataSetChanged();
				}

				// Rebuilds the whole day index from mtList off the main thread after every page,
				// then posts MSG_UPDATE_BROWSER_LISTVIEW so MyHandle installs it.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						final int count = mtList.size();

						// Example: entries on days 1, 1, 2, 2, 3 give top→0, day 1→0, day 2→2, day
						// 3→4 and bottom→5; each day label is the day number plus a place name.
						if (count > 0) {
							browseTitleList.clear();
							browseTitleIndexList.clear();
							browseTitleList.add("顶");
							browseTitleIndexList.add(0);
							String add1 = "";
							String addressStr1 = mtList.get(0).getAddressStr();
							if (!TextUtils.isEmpty(addressStr1)) {
								// The place is the last space-separated word of the address, so "A
								// B C" gives "C"; an empty address leaves the label without a
								// place.
								String[] t1 = addressStr1.split(" ");
								if (t1 != null && t1.length > 0) {
									add1 = t1[t1.length - 1];
								}
							}
							browseTitleList.add("第" + mtList.get(0).getAtDay()
									+ "天 " + add1);
							browseTitleIndexList.add(0);
						}
						for (int i = 1; i < count; i++) {
							MicroTour mTour = mtList.get(i);
							MicroTour premTour = mtList.get(i - 1);
							// A label is added only where the day differs from the previous entry,
							// so it points at the first entry of that day.
							if (premTour.getAtDay() != mTour.getAtDay()) {
								String addressStr = "";
								String add = "";
								addressStr = mtList.get(i).getAddressStr();
								if (!TextUtils.isEmpty(addressStr)) {
									String[] t = addressStr.split(" ");
									if (t != null && t.length > 0) {
										add = t[t.length - 1];
									}
								}
								browseTitleList.add("第" + mtList.get(i).getAtDay()
										+ "天 " + add);
								browseTitleIndexList.add(i);
							}
						}
						// The bottom label points at mtList.size(), one past the last entry.
						browseTitleList.add("底");
						browseTitleIndexList.add(count);

						// 刷新浏览指定列表
						mHandler.obtainMessage(MSG_UPDATE_BROWSER_LISTVIEW)
								.sendToTarget();
					}
				});
				thread.start();

			} else {
				Toast.makeText(DetailActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}

			// Cleared after success and after failure alike, so reaching the end of the list again
			// retries a failed fetch.
			mIsQuerying = false;
		}
	}

	/**
	 * Adapter for the entries, reading mtList directly; each row shows name, content, comment
	 * count, a day header and an optional photo.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return (mtList == null) ? 0 : mtList.size();
		}

		public Object getItem(int position) {
			// 无用
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so its child views are
			// looked up only once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.detail_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.days = (TextView) convertView.findViewById(R.id.tv_days);
				holder.comments = (TextView) convertView
						.findViewById(R.id.tv_comments);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);

				convertView.setTag(holder);
			}

			final MicroTour mTour = mtList.get(position);
			holder.name.setText(mTour.getMtName());
			holder.content.setText(mTour.getMtContent());

			// 隐藏已经显示了日期的
			if (position > 0) {
				if (mtList.get(position - 1).getAtDay() == mTour.getAtDay()) {
					holder.days.setVisibility(View.GONE);
				} else {
					holder.days.setVisibility(View.VISIBLE);

					holder.days.setText("第" + mTour.getAtDay() + "天");
				}
			} else {
				holder.days.setVisibility(View.VISIBLE);
				holder.days.setText("第" + mTour.getAtDay() + "天");
			}
			holder.comments.setText(String.valueOf(mTour.getCommentCount()));

			String url, urlTemp;

			urlTemp = mTour.getMtLink();
			if (TextUtils.isEmpty(urlTemp)) {
				holder.photo.setVisibility(View.GONE);
			} else {
				// The same sized URL keys the bitmap cache, the failure set and the download, so
				// they all refer to one image.
				url = DataPreload.getRemoteUrl(urlTemp, 600, 0, 70);
				holder.photo.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapManager.getBitmap(url);
				if (bitmap == null) {
					// Until the bitmap is cached the row shows the placeholder and ignores photo
					// taps.
					holder.photo.setImageDrawable(mPhotoDefault);
					holder.photo.setOnClickListener(null);
					holder.photo.setClickable(false);
					// Starts a download only for a URL that has not failed and only when none is
					// running; other rows wait until MSG_DOWNLOAD_FINISH redraws the list and
					// getView runs again.
					if ((!errorUrlSet.contains(url)) && (!mIsDownloading)) {
						String path = DataPreload
								.convertRemoteUrlToSdPath(
										"/sdcard/gongwan/picture/microtour/cut/",
										url, 1);
						new DownloadTask(url, 5, path,
								mHandler, MSG_DOWNLOAD_FINISH,
								5, bmpWidth,
								bmpHeight).start();

						mIsDownloading = true;
					}
				} else {
					holder.photo.setImageBitmap(bitmap);

					holder.photo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (browse_listview_layout.getVisibility() == View.VISIBLE) {
								browse_listview_layout.setVisibility(View.GONE);
							} else if (v instanceof android.widget.ImageView) {
								// 标题栏位置需在布局完成后获取，在onCreate中获取为0
								if (tilteGlobalVisibleBottom == 0) {
									View ttl = findViewById(R.id.titleLayout);
									Rect rect = new Rect();
									ttl.getGlobalVisibleRect(rect);
									tilteGlobalVisibleBottom = rect.bottom;
								}
								ImageView iv = (ImageView) v;
								Rect rect = new Rect();
								iv.getGlobalVisibleRect(rect);
								int imgGlobalVisibleTop = rect.top;
								int imgGlobalVisibleBottom = rect.bottom;
								// Compares the space between title bar and photo top with the
								// space between photo bottom and screen bottom; a ratio under 1.2
								// picks animation 2, 1.2 or more picks 3, and no space below picks
								// 4, so 240 px above and 400 below gives 0.6 and 2.
								int tilteLayoutHeight = imgGlobalVisibleTop
										- tilteGlobalVisibleBottom;
								int imgGlobalVisibleHeight = screenheight
										- imgGlobalVisibleBottom;
								int position = -1;

								// 根据图片上下方剩余空间的比例决定大图的动画类型
								if (imgGlobalVisibleHeight != 0) {
									float scale = (float) tilteLayoutHeight
											/ (float) imgGlobalVisibleHeight;
									MyLog.d("KOP", "tilteLayoutHeight===scale>"
											+ scale);
									if (scale < 1.2) {
										position = 2;
									} else if (scale >= 1.2) {
										position = 3;
									}
								} else {
									position = 4;
								}

								String url = DataPreload.getRemoteUrl(
										mTour.getMtLink(), 600, 0, 70);
								// The full-size image is addressed by a local path derived from
								// the same URL, which FullScreamActivity receives as "filePath".
								final String path = DataPreload
										.convertRemoteUrlToSdPath(
												"/sdcard/gongwan/picture/microtour/",
												url,
												1);
								// 查看大图
								Intent intent2 = new Intent(DetailActivity.this, FullScreamActivity.class);
								Bundle b = new Bundle();
								b.putString("filePath", path);
								b.putInt("position", position);
								intent2.putExtras(b);
								startActivity(intent2);

								// 过渡动画需要API 5及以上
								if (Build.VERSION.SDK_INT >= 5) {
									// The zoom enter animation, with no exit animation, is applied
									// right after startActivity and only on API level 5 and above.
									new Object() {
										public void overridePendingTransition(Activity c, int enterAnim, int exitAnim) {
											c.overridePendingTransition(enterAnim, exitAnim);
										};
									}.overridePendingTransition(DetailActivity.this, R.anim.zoom_microtour_enter_center, 0);
								}
								
							}
						}

					});
				}
			}

			return convertView;
		}

		private class ViewHolder {
			TextView name;
			TextView content;
			TextView days;
			TextView comments;
			ImageView photo;
		}
	}
}
