/*
 * Lists a fixed set of map IDs as download rows and lets the user start, pause, resume, delete or
 * open each map. On creation it requests one MyItemStation per MapID entry, one at a time over
 * m_Handler: each MAP_LIST_GET reply appends a row and sends the next request. Until every reply
 * has arrived, the start, stop and delete actions only show a toast. A download is started with
 * InitMapEnigne, a MAP_INIT message on m_Handler, and the native jni engine; the inner handler
 * then polls the shared MapdownloadActivity.progress every CHECK_DELAY ms. A separately fetched
 * ScenicR list supplies only each row's picture, matched by scenic id.
 */
package com.dalnovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.Scenic;
import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.ConstantUtil;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.InitMapEnigne;
import com.dalnovio.util.InitMapsEnigne;
import com.dalnovio.util.MyItemStation;
import com.dalnovio.util.OnListViewClickListener;
import com.dalnovio.util.jni;
import com.dalnovio.virtualtour.scenic.MapdownloadActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yiwu.activity.R;
import yiwu.task.net.attraction.MyScenicTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

/**
 * Two handlers share the row list: m_Handler routes MAP_LIST_GET and MAP_INIT to handleMessage
 * below, while handler (MyHandle) runs progress polling, picture results and the scenic list
 * reply.
 */
public class MoreIndexMaps extends Activity implements Handler.Callback {
	private static final int DOWNLOAD_PROCESS = 0;
	private static final int DOWN_PIC_FINISHED = 2;
	private static final int QUERY_URL_FINISH = 3;
	private static final int MAP_INIT = 99;
	private static final int MAP_LIST_GET = 88;
	private ListView list;
	private static final int RESULT_DELETE = 100;// 删除地图
	private static List<HashMap<String, String>> mapData;
	/** MAPID */
	public static long MapID[] = { 4656L, 4658L, 4662L, 4646L, 4652L, 4660L,
			4648L, 4644L, 4650L, 4654L, 4638L };

	/**
	 * Delay in milliseconds between two DOWNLOAD_PROCESS polls.
	 */
	private static final int CHECK_DELAY = 500;
	private long sceId;
	private String sceName;// 景点信息
	private MyAdapter adapter;// 0未下载 1下载中 2已完成并不在在跟新 3暂停状态
	private boolean cancel = false;
	private View maps_dow_bg_black;
	private Context context;
	private ImageView scenicImageView;
	private String scenicUrl;
	/**
	 * Paths reported with DOWN_PIC_FINISHED; each one is deleted in onDestroy.
	 */
	private Set<String> errorUrlSet = null;
	private Handler m_Handler;
	private final int initListViewID = 4;
	private Handler handler = new MyHandle();
	/**
	 * One entry per received MapID reply, in arrival order; a row's adapter position and its index
	 * here are the same number used as downID everywhere.
	 */
	private ArrayList<MyItemStation> myItemStationList = new ArrayList<MyItemStation>();
	private int onDowID = -1;// 当前正在下载那个地图

	/**
	 * Index of the next MapID to request, which also counts the replies received; it reaching
	 * MapID.length is what unlocks the download actions.
	 */
	private int initMapId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// The callback form sends m_Handler's messages to this Activity's handleMessage(Message).
		m_Handler = new Handler(this);
		cancel = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.moreindexmaps);
		} catch (OutOfMemoryError e) {
			this.finish();
		}
		maps_dow_bg_black = findViewById(R.id.maps_dow_bg_black);
		// 得到资源并显示列表
		list = (ListView) findViewById(R.id.downloadMapsListView);
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);

		// Starts the request chain with the first ID; handleMessage issues the rest.
		new InitMapsEnigne(this, MapID[initMapId], m_Handler, MAP_LIST_GET);

		init();
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// Runs after the adapter exists, because the reply calls adapter.setScenicList.
		initListviewData();
	}

	@Override
	protected void onPause() {
		jni.DrMapEngineStopDownloadMap();
		// Removing DOWNLOAD_PROCESS ends the polling loop along with the engine download.
		handler.removeMessages(DOWNLOAD_PROCESS);
		super.onPause();
	}

	private void init() {
		// Resets the static progress read by the poller, so a 100 left from an earlier download is
		// not taken as completion on the first poll.
		MapdownloadActivity.progress = 0;
		errorUrlSet = new HashSet<String>();
	}

	/***
	 * 初始化列表数据
	 */
	private void initListviewData() {
		// Without a network the scenic list is never requested, so rows appear without pictures.
		if (DataPreload.NetWorkStatusSimple(this)) {
			MyScenicTask myScenicTask = new MyScenicTask(handler, MoreIndexMaps.this,
					initListViewID);
			myScenicTask.execute(new Void[0]);
		}
	}

	/**
	 * @param sizeMb
	 * @return true 在范围内 false不在范围内
	 */
	private static boolean isAvaiableSpace(int sizeMb) {
		// True only when external storage is mounted and has strictly more free megabytes than
		// sizeMb.
		boolean ishasSpace = false;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory()
					.getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Integer megabytes, rounded down: 10000 free blocks of 4096 bytes give 40960000 /
			// 1048576 = 39, so isAvaiableSpace(5) is true, while exactly 5 MB free would give
			// false.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (sizeMb < availableSpare)
				ishasSpace = true;
		}
		return ishasSpace;
	}

	/**
	 * 开始下载
	 * 
	 * @param downID
	 */
	private void onStartDownload(int downID) {
		// Fewer replies than MapID entries so far means the row list is still growing, so the
		// request is refused.
		if (initMapId < MapID.length) {
			{
				Toast.makeText(this, "地图数据正在初始化，请稍后再试",
						Toast.LENGTH_SHORT).show();
				;
			}
		}

		else {
			// 开启下载
			if (onDowID != -1) {
				jni.DrMapEngineStopDownloadMap();
				handler.removeMessages(DOWNLOAD_PROCESS);
				myItemStationList.get(onDowID).setStatype(3);
			}
			MyItemStation tempStation = myItemStationList.get(downID);
			// State 0 has an empty block and falls through into case 3, so both never-downloaded
			// and paused rows start; rows in state 1 or 2 are left alone.
			switch (tempStation.getStatype()) {
			case 0: {
			}
			case 3: {
				tempStation.setStatype(1);
				onDowID = downID;
				InitMapEnigne.MapData mapData = new InitMapEnigne.MapData(
						tempStation.getSceName(),
						ConstantUtil.localResourcePath, tempStation.getSceId());
				InitMapEnigne initMap = new InitMapEnigne(this, mapData,
						tempStation.getSceId());
				// The engine loader receives m_Handler and the row index, the same index MAP_INIT
				// reads from arg1.
				initMap.loadMore(true, m_Handler, downID);
				initMap.loadMap();
			}
			}
		}
	}

	/**
	 * 停止下载
	 * 
	 * @param downID
	 */
	private void onStopDownload(int downID) {
		if (initMapId < MapID.length) {
			{
				Toast.makeText(this, "地图数据正在初始化，请稍后再试",
						Toast.LENGTH_SHORT).show();
				;
			}
		} else {
			MyItemStation tempStation = myItemStationList.get(downID);
			handler.removeMessages(DOWNLOAD_PROCESS);
			// The stop button toggles: a downloading row (1) is paused, a paused row (3) is
			// resumed through onStartDownload; polling is cancelled first in both cases.
			switch (tempStation.getStatype()) {
			case 1: {
				jni.DrMapEngineStopDownloadMap();
				tempStation.setStatype(3);
				adapter.notifyDataSetChanged();
				break;
			}
			case 3: {
				onStartDownload(downID);
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * 删除下载
	 * 
	 * @param downID
	 */
	private void onDelDownload(int downID) {
		if (initMapId < MapID.length) {
			{
				Toast.makeText(this, "地图数据正在初始化，请稍后再试",
						Toast.LENGTH_SHORT).show();
				;
			}
		} else {
			// The dimming overlay stays visible while the dialog is open; both buttons and the
			// back key hide it.
			maps_dow_bg_black.setVisibility(View.VISIBLE);
			final MyItemStation tempStation = myItemStationList.get(downID);
			if (tempStation != null) {
				// Kept in the field because the confirm listener builds the folder path from
				// sceId.
				this.sceId = tempStation.getSceId();
			}
			AlertDialog ad = new AlertDialog.Builder(this)
					.setTitle("确认删除")
					.setMessage(R.string.home_admires_delete)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									maps_dow_bg_black.setVisibility(View.GONE);
									tempStation.setStatype(0);
									tempStation.setPro(0);
									if (tempStation.getStatype() == 1) {
										jni.DrMapEngineStopDownloadMap();
										handler.removeMessages(DOWNLOAD_PROCESS);
									}
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										DataPreload.deleteMapDown(
												tempStation.getSceId(),
												MoreIndexMaps.this);
										try {
											// Removes the map's folder under the fixed sdcard maps
											// path named by the scenic id.
											FileUtil.deleteFile("/sdcard/gongwan/maps/" + sceId + "/");
										} catch (IOException e) {
											e.printStackTrace();
										}
										// After a delete, the caller receives RESULT_DELETE and
										// this screen closes.
										setResult(RESULT_DELETE);
										finish();
									} else {
										Toast.makeText(MoreIndexMaps.this,
												R.string.str_err_nosd,
												Toast.LENGTH_SHORT).show();
									}
									adapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									maps_dow_bg_black.setVisibility(View.GONE);
								}
							}).create();
			ad.show();
		}
	}

	/**
	 * 浏览地图
	 * 
	 * @param downID
	 */
	private void goto3DMap(int downID) {
		MyItemStation tempStation = myItemStationList.get(downID);
		InitMapEnigne.MapData mapData = new InitMapEnigne.MapData(
				tempStation.getSceName(), ConstantUtil.localResourcePath,
				tempStation.getSceId());
		InitMapEnigne initMapEngine = new InitMapEnigne(this, mapData,
				tempStation.getSceId());
		initMapEngine.loadMap();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first only hides the overlay and consumes the key; with the overlay hidden the
			// default back handling runs.
			if (maps_dow_bg_black.getVisibility() == View.VISIBLE) {
				maps_dow_bg_black.setVisibility(View.GONE);
				isExit = true;
			}
		}
		return isExit ? isExit : super.onKeyDown(keyCode, event);
	}

	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PROCESS:
				int downID = msg.arg1;
				MyItemStation tempStation = myItemStationList.get(downID);
				// Progress is read from the static field shared with MapdownloadActivity, not from
				// the engine.
				int currentProcesss = MapdownloadActivity.progress;
				tempStation.setPro(currentProcesss);
				// At 100 the row becomes finished (2) and no new poll is posted, which ends the
				// loop.
				if (currentProcesss == 100) {
					tempStation.setStatype(2);// 完成了
				} else {
					// Below 5 MB free the engine download stops and no further poll is posted.
					if (!isAvaiableSpace(5)) {
						jni.DrMapEngineStopDownloadMap();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MoreIndexMaps.this);
						builder.setMessage("请清理SD卡后继续下载操作")
								.setTitle("SD卡容量不足5M")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						builder.create().show();
					} else {
						// Reposts itself after CHECK_DELAY; the loop also stops on
						// removeMessages(DOWNLOAD_PROCESS).
						Message msg2 = Message.obtain();
						msg2.what = DOWNLOAD_PROCESS;
						msg2.arg1 = downID;
						handler.sendMessageDelayed(msg2, CHECK_DELAY);
					}
				}
				adapter.notifyDataSetChanged();

			case DOWN_PIC_FINISHED:
				// A non-null obj is a file path collected for removal in onDestroy; after that the
				// scenic picture is refreshed when both the URL and the view are set.
				if (msg.obj != null && errorUrlSet != null) {
					errorUrlSet.add((String) msg.obj);
				}
				if (!TextUtils.isEmpty(scenicUrl)) {
					Bitmap bitmap = BitmapManager.getBitmap(scenicUrl);
					if (bitmap != null && scenicImageView != null) {
						scenicImageView.setImageBitmap(bitmap);
					}
				}
				break;
			// Reply of MyScenicTask, sent with initListViewID as the message code.
			case initListViewID:
				ScenicR scenicR = (ScenicR) msg.obj;
				refreshInitListView(scenicR);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 删除错误的缓存文件
	 */
	@Override
	protected void onDestroy() {
		// Deletes every collected path; catching Exception as well keeps one failing delete from
		// stopping the rest.
		cancel = true;
		if (errorUrlSet != null && errorUrlSet.size() > 0) {
			for (String sdpath : errorUrlSet) {
				try {
					FileUtil.deleteFile(sdpath);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * 刷新列表
	 * 
	 * @param scenicR
	 */
	private void refreshInitListView(ScenicR scenicR) {
		// A null reply leaves the current picture source unchanged.
		if (scenicR != null) {
			List<Scenic> scenicList = scenicR.getScenicList();

			if (adapter != null) {
				adapter.setScenicList(scenicList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rows come from myItemStationList; scenicList is used only to look up each row's picture.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Scenic> scenicList;
		private ImageFetcher mImageFetcher;

		public List<Scenic> getScenicList() {
			return scenicList;
		}

		public void setScenicList(List<Scenic> scenicList) {
			this.scenicList = scenicList;
		}

		/**
		 * Pictures are fetched at width 300 into a cache named "myscenic", using 30% of app memory
		 * and a disk cache created at start.
		 */
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			mInflater = LayoutInflater.from(context);
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					context, "myscenic");
			cacheParams.setMemCacheSizePercent(0.3f); // Set memory cache to 30%
														// of app memory
			cacheParams.initDiskCacheOnCreate = true;
			int width = 300;
			mImageFetcher = new ImageFetcher(context, width);
			mImageFetcher.setLoadingImage(R.drawable.photo_default);
			mImageFetcher.addImageCache(null, cacheParams);
		}

		/**
		 * The row count follows myItemStationList, so rows appear one by one as MAP_LIST_GET
		 * replies arrive.
		 */
		public int getCount() {
			return myItemStationList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Maps a row state to its visible panels: 0 shows line3_view1 only, 1 and 3 show
		 * line2_view and line3_view2, 2 shows line3_view3 only.
		 */
		private void showViewType(int viewType, ViewHolder holder) {
			switch (viewType) {
			case 0: {
				holder.line2_view.setVisibility(View.GONE);
				holder.line3_view1.setVisibility(View.VISIBLE);
				holder.line3_view2.setVisibility(View.GONE);
				holder.line3_view3.setVisibility(View.GONE);
				break;
			}
			case 1:
			case 3: {
				holder.line2_view.setVisibility(View.VISIBLE);
				holder.line3_view1.setVisibility(View.GONE);
				holder.line3_view2.setVisibility(View.VISIBLE);
				holder.line3_view3.setVisibility(View.GONE);
				break;
			}
			case 2: {
				holder.line2_view.setVisibility(View.GONE);
				holder.line3_view1.setVisibility(View.GONE);
				holder.line3_view2.setVisibility(View.GONE);
				holder.line3_view3.setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the holder stored in the tag of a recycled view instead of looking the child
			// views up again.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mapsdownloaditem, null);
				holder.map_img = (ImageView) convertView
						.findViewById(R.id.map_img);
				holder.map_name = (TextView) convertView
						.findViewById(R.id.map_name);
				holder.map_size = (TextView) convertView
						.findViewById(R.id.map_size);
				holder.line2_view = convertView.findViewById(R.id.line2_view);
				holder.map_stop = (Button) convertView
						.findViewById(R.id.map_stop);
				holder.map_del = (Button) convertView.findViewById(R.id.map_del2);
				holder.line3_view1 = convertView.findViewById(R.id.line3_view1);
				holder.line3_view2 = convertView.findViewById(R.id.line3_view2);
				holder.line3_view3 = convertView.findViewById(R.id.line3_view3);
				holder.mpa_line3_dow = (Button) convertView
						.findViewById(R.id.mpa_line3_dow);
				holder.bili_text = (TextView) convertView
						.findViewById(R.id.bili_text);
				holder.progressbar_updown = (ProgressBar) convertView
						.findViewById(R.id.progressbar_updown);
				holder.mpa_line3_del = (Button) convertView
						.findViewById(R.id.mpa_line3_del);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyItemStation tempStation = myItemStationList.get(position);
			holder.map_name.setText(tempStation.getSceName());
			holder.map_size.setText(tempStation.getMapSize() + "MB");

			// A row at 100 percent is shown as finished even if the poller has not yet set state
			// 2.
			if (tempStation.getPro() == 100) {
				tempStation.setStatype(2);
			}

			showViewType(tempStation.getStatype(), holder);// 显示状态
			switch (tempStation.getStatype()) {
			case 1: {
				holder.map_stop.setBackgroundResource(R.drawable.maps_dow_button_stop);
				holder.map_stop.setText("暂停");
				holder.progressbar_updown.setProgress(tempStation.getPro());
				holder.bili_text.setText(tempStation.getPro() + "%");
				break;
			}
			case 3: {
				holder.map_stop.setBackgroundResource(R.drawable.maps_dow_download);
				holder.map_stop.setText("下载");
				holder.progressbar_updown.setProgress(tempStation.getPro());
				holder.bili_text.setText(tempStation.getPro() + "%");
				break;
			}

			default:
				break;
			}

			// Listeners are bound again on each call with the current position, because a recycled
			// view would otherwise keep an earlier row's index; an index of -1 is ignored.
			holder.mpa_line3_dow
					.setOnClickListener(new OnListViewClickListener(position) {

						@Override
						public void onClick(View v) {
							if (onListClickId != -1) {
								onStartDownload(onListClickId);
							}
						}
					});
			holder.map_stop
					.setOnClickListener(new OnListViewClickListener(position) {

						@Override
						public void onClick(View v) {
							if (onListClickId != -1) {
								onStopDownload(onListClickId);
							}
						}
					});

			holder.map_del
					.setOnClickListener(new OnListViewClickListener(position) {

						@Override
						public void onClick(View v) {
							if (onListClickId != -1) {
								onDelDownload(onListClickId);
							}
						}
					});
			holder.mpa_line3_del
					.setOnClickListener(new OnListViewClickListener(position) {

						@Override
						public void onClick(View v) {
							if (onListClickId != -1) {
								onDelDownload(onListClickId);
							}
						}
					});

			holder.map_img.setOnClickListener(new OnListViewClickListener(
					position) {
				@Override
				public void onClick(View v) {
					if (onListClickId != -1) {
						goto3DMap(onListClickId);
					}
				}
			});
			// Linear search for the scenic whose id equals the row's sceId; with no match or an
			// empty image path no picture load is issued.
			if (tempStation != null) {
				long id = tempStation.getSceId();
				Scenic curScenic = null;
				if (scenicList != null && scenicList.size() > 0) {
					for (Scenic scenic : scenicList) {
						if (scenic != null) {
							if (scenic.getId() == id) {
								curScenic = scenic;
								break;
							}
						}
					}
				}
				if (curScenic != null) {
					String path = curScenic.getBigImgUrl();
					if (!TextUtils.isEmpty(path)) {
						if (!TextUtils.isEmpty(path)) {
							if (!TextUtils.isEmpty(path)) {
								// The full image URL is the configured server base plus the
								// scenic's path, passed through getRemoteUrl with fixed arguments.
								String url = com.dalnovio.util.DataPreload.getRemoteUrl(
										Config.server("http://img.example") + path, 192, 0, 70);
								mImageFetcher.loadImage(url, holder.map_img);
							}
						}
					}
				}

			}
			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView looks them up only once per inflated view.
	 */
	public final class ViewHolder {
		public TextView bili_text;
		public TextView map_name;
		public ImageView map_img;
		public TextView map_size;
		public Button map_stop;
		public Button map_del;
		public View line2_view;
		public View line3_view1;
		public View line3_view2;
		public View line3_view3;
		public Button mpa_line3_dow;
		public ProgressBar progressbar_updown;
		public Button mpa_line3_del;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MAP_LIST_GET:
			// The next request is sent only after this reply, so rows are appended in MapID order.
			MyItemStation myStation = (MyItemStation) msg.obj;
			myItemStationList.add(myStation);
			adapter.notifyDataSetChanged();
			// After the last of the 11 IDs, initMapId equals MapID.length and no further request
			// is sent.
			initMapId++;
			if (initMapId < MapID.length) {
				new InitMapsEnigne(this, MapID[initMapId], m_Handler,
						MAP_LIST_GET);
			}
			break;
		case MAP_INIT:

			// arg1 carries the row index; the download starts only with a network connection and
			// more than 5 MB free.
			int p_id = msg.arg1;
			if (DataPreload.NetWorkStatus(this)) {
				if (isAvaiableSpace(5)) {
					try {
						MyItemStation tempStation = myItemStationList.get(p_id);
						tempStation.setStatype(1);
						// The engine's fraction is scaled to a percent and truncated, so 0.257
						// becomes 25.
						tempStation.setPro((int) (jni.DrMapGetDownloadPercent() * 100));
						jni.DrMapEngineStartDownloadMap(tempStation.getSceId()
								+ "");
						adapter.notifyDataSetChanged();
						Message msg2 = Message.obtain();
						msg2.what = DOWNLOAD_PROCESS;
						msg2.arg1 = p_id;
						// Starts the polling loop handled by MyHandle for this row.
						handler.sendMessageDelayed(msg2, CHECK_DELAY);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("请清理SD卡后继续下载操作")
							.setTitle("SD卡容量不足5M")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					builder.create().show();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}
