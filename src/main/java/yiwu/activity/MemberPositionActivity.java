/*
 * Shows a paged grid of nearby members, fetched around the device's current location. init and
 * preRefresh start a location pass through Locater, which tries the network provider first and
 * arms a 10 s TIME_OUT message; the shared listener posts GET_NETWORK_LOCATION or GET_GPS_LOCATION
 * to mHandler, which starts QueryMemberPageTask. The task runs getMemberMsgList in the background
 * to fetch one page into arList, then binds or refreshes MyAdapter1 and advances page. The adapter
 * fetches missing avatars one at a time through DownloadTask, which reports back with
 * DOWN_PIC_FINISHED. The flags isRefresh, qiandao_pb_isvisible and qiandao_pb2_isvisible are
 * shared by all these paths and block new refreshes or page loads while one is in progress.
 */
package yiwu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.LocateHelper;
import com.dalnovio.mapview.LocateUtil;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.MyLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yiwu.activity.personal.LoginActivity_Two;
import yiwu.activity.personal.UploadHeadActivity;
import yiwu.app.MyApp;
import yiwu.component.FooterablePullRefreshGridViewTwo;
import yiwu.component.MyGridView;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.AdmireRemote;
import yiwu.util.DownloadTask;
import yiwu.util.MemberUtil;

public class MemberPositionActivity extends BaseActivity implements LocateHelper {
	private MyAdapter1 adapter;
	private FooterablePullRefreshGridViewTwo gv;
	private List<AdmireRemote> arList;
	/**
	 * One-based index of the next page to request. init, preRefresh and GET_GPS_LOCATION reset it
	 * to 1, and onPostExecute increments it only after a full page arrives.
	 */
	private int page;
	/**
	 * Also used to detect the last page: after page 2, a full result means arList holds 2 * 28 =
	 * 56 items.
	 */
	private static final int PAGE_SIZE = 28;
	/**
	 * Allows only one avatar download at a time; getView sets it and DOWN_PIC_FINISHED clears it.
	 */
	private boolean mIsDownloading;
	/**
	 * Filled from the obj of DOWN_PIC_FINISHED messages; getView skips urls found here, and
	 * onDestroy passes each entry to FileUtil.deleteFile.
	 */
	private Set<String> errorUrlSet;

	private static final int DOWN_PIC_FINISHED = 2;
	private static final int USER_HEAD_PIC = 15;
	private static final int GET_NETWORK_LOCATION = 12;
	private static final int GET_GPS_LOCATION = 13;

	Button btRefresh;
	ImageView ivRefreshing;
	private LinearLayout head;
	/**
	 * True while a pull-to-refresh gesture is open; every path that ends the pass must call
	 * onRefreshComplete and clear it, or the header stays visible.
	 */
	private boolean isRefresh;

	private Drawable mHeadDefault = null;
	private static final int LOCATION_CHANGED = 0X0a;
	private static final int TIME_OUT = 0X04;
	private ProgressDialog locateProgressDialog;
	private LocationManager locationManager;
	private boolean isLocated; // 监听定位信息是否已找到
	/**
	 * Latch so that only the first usable network fix in a pass posts GET_NETWORK_LOCATION; init
	 * and preRefresh clear it.
	 */
	private boolean isNetworkProviderGet;
	/**
	 * Same latch for the GPS provider and GET_GPS_LOCATION.
	 */
	private boolean isGPSProviderGet;
	/**
	 * A latitude or longitude of 0 is treated as "no fix", so getMemberMsgList sends no query
	 * until both are non-zero.
	 */
	private double latitude;
	private double longitude;
	private LocationListener ll;
	private Locater locater;
	/**
	 * The provider that locating registers for; the listener also reads it to tell the first
	 * network fix from later ones.
	 */
	private String provider;

	/**
	 * Set in onDestroy so that late listener callbacks and dialog clicks stop posting messages to
	 * mHandler.
	 */
	private boolean isCancle; 
	private long curLookforTouristID; 

	/**
	 * Location timeout in milliseconds: 10 * 1000 = 10,000 ms.
	 */
	private static final int INTERVAL_TIME = 10 * 1000; 

	/**
	 * True from the start of a location pass until the first fix, a timeout or unLocate; while
	 * set, refresh and load-more are refused.
	 */
	private boolean qiandao_pb_isvisible; 

	/**
	 * True after a network fix while GPS is still enabled and being waited on; it also blocks
	 * refresh and load-more.
	 */
	private boolean qiandao_pb2_isvisible; 
	
	public LocationListener llQiandao;
	/**
	 * Records whether GPS was enabled when locateQiandao ran; the listener uses it to switch to
	 * GPS, and TIME_OUT uses it to choose the last-known-GPS fallback.
	 */
	private boolean GPSstate;
	/**
	 * Limits the prompt to UploadHeadActivity to once per activity instance.
	 */
	private boolean isFirstGotoUploadHead = true; 

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_position);
		RelativeLayout functionButton = (RelativeLayout) findViewById(R.id.function_button);
		functionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MemberPositionActivity.this.finish();
			}
		});

		isCancle = false;
		qiandao_pb_isvisible = false;
		qiandao_pb2_isvisible = false;

		errorUrlSet = new HashSet<String>();
		gv = (FooterablePullRefreshGridViewTwo) this
				.findViewById(R.id.gv);

		head = (LinearLayout) this.findViewById(R.id.head);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
		// The grid's inner view is added to the head layout with weight 17, so it takes the space
		// left over in that row.
		head.addView(gv.getGridView().getView(), p);

		gv.setFastScrollEnabled(true);
		final float scale = getResources().getDisplayMetrics().density;
		// Spacing is converted from dp to pixels: at density 2.0, 6 dp becomes (int)(6 * 2 + 0.5)
		// = 12 px. Wider screens get 4 columns with 6 dp gaps, narrower ones 3 columns with 10 dp
		// gaps.
		if (screenWidth >= 320) {

			gv.setNumColumns(4);
			int temp = (int) (6.0f * scale + 0.5f);
			gv.setverticalSpacing(temp);
			gv.sethorizontalSpacing(temp);
		} else {

			gv.setNumColumns(3);
			int temp = (int) (10.0f * scale + 0.5f);
			gv.setverticalSpacing(temp);
			gv.sethorizontalSpacing(temp);
		}

		gv.setLoadMoreClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A load-more click is ignored silently while a load, a location pass or a pull
				// refresh is running.
				if (!gv.isIsrefresh() && !qiandao_pb_isvisible
						&& !qiandao_pb2_isvisible && !isRefresh) {
					initMemberListSimple();
				}
			}
		});

		btRefresh = (Button) findViewById(R.id.buttonRefresh);
		btRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!gv.isIsrefresh() && !qiandao_pb_isvisible
						&& !qiandao_pb2_isvisible && !isRefresh) {

					preRefresh();
				} else {

					Toast.makeText(MemberPositionActivity.this, "正在刷新！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		gv.getGridView().setonRefreshListener(new MyGridView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// isRefresh is set before preRefresh so that whichever path ends the pass also
				// closes the pull header; when busy, the header is closed at once.
				if (!gv.isIsrefresh() && !qiandao_pb_isvisible
						&& !qiandao_pb2_isvisible && !isRefresh) {
					isRefresh = true;
					preRefresh();
				} else {
					gv.getGridView().onRefreshComplete();
					Toast.makeText(MemberPositionActivity.this, "正在刷新！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		ivRefreshing = (ImageView) findViewById(R.id.refreshing);

		init();
	}

	@Override
	protected void onDestroy() {
		Log.d("DGD", "onDestroy");

		// Each recorded entry is deleted separately, so one failed deletion does not stop the
		// others.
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

		// Set before pending messages are removed, so a listener callback that arrives afterwards
		// does not queue new messages.
		isCancle = true;
		// A null token removes every pending message, including an armed TIME_OUT.
		mHandler.removeCallbacksAndMessages(null);

		gv = null;
		adapter = null;
		arList = null;
		qiandao_pb_isvisible = false;
		qiandao_pb2_isvisible = false;
		locater = null;
		provider = null;
		locationManager = null;
		ll = null;
		llQiandao = null;
		mHeadDefault = null;
		locateProgressDialog = null;
		errorUrlSet = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Closes any open pull header and stops location updates. onResume does not restart
		// locating, so after a pause a new pass starts only through refresh.
		gv.getGridView().onRefreshComplete();

		unLocate();

	}

	@Override
	protected void onResume() {

		MyApp.setNeedLocate(false);
		// Clears a pull refresh that was left open, so the busy guards in onCreate do not stay
		// closed after returning.
		isRefresh = false;
		super.onResume();
	}

	/**
	 * Starts a page fetch only when the network is reachable; setIsrefresh(true) marks the grid
	 * busy for the guards that read isIsrefresh.
	 */
	private void initMemberListSimple() {
		boolean isNetOk = DataPreload.NetWorkStatus(this);
		if (isNetOk) {
			MyLog.d("KOP", "initMemberListSimple== task.execute()");
			QueryMemberPageTask task = new QueryMemberPageTask(this);
			task.execute("");
			gv.setIsrefresh(true);
		}
	}

	/**
	 * Runs on the task's background thread and reads page, latitude and longitude as set on the
	 * main thread. Returns "1" when a non-empty page was stored, and "" for no fix, no network, no
	 * current tourist or no rows.
	 */
	private String getMemberMsgList() {
		String result = "";
		MyLog.d("KOP", "getMemberMsgList==latitude=>" + latitude
				+ " longitude=>" + longitude);

		if (latitude != 0 && longitude != 0)// GPS or Network
		{
			boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
			List<AdmireRemote> tmparList = null;
			if (isNetOk) {
				Tourist curTourist = MyApp.getTourist();
				if (curTourist != null) {
					long curTouristId = curTourist.getId();
					tmparList = MemberUtil.getMemberALFLonLat(latitude,
							longitude, PAGE_SIZE, page, curTouristId);
				}
			}

			if (tmparList != null && tmparList.size() > 0)// 得到了数据
			{
				// Page 1 replaces arList; later pages append to the same list object the adapter
				// already holds, so notifyDataSetChanged is enough to show them.
				if (page == 1) {
					arList = tmparList;
				} else {
					if (arList != null) {
						arList.addAll(tmparList);
					} else {
						// Without an existing list there is nothing to append to, so the page is
						// dropped and the empty result makes onPostExecute show the no-data toast.
						return "";
					}
				}

				result = "1";
			}
		}

		return result;
	}

	/**
	 * Empty body, so a LOCATION_CHANGED message has no effect beyond dismissing the dialog.
	 */
	public void updateWithNewLocation(Location location) {

	}

	/**
	 * Registers the shared listener with the LocationManager, and keeps the best fix of the
	 * current callback for getResult.
	 */
	private final class Locater {
		private final int updateDistanceInterval = 0;
		/**
		 * Minimum time between updates passed to requestLocationUpdates: 3,000 ms, with a minimum
		 * distance of 0.
		 */
		private int updateTimeInterval = 3 * 1000;
		private Location mLastBesLocation = null;

		public Locater() {
		}

		/**
		 * Uses the network provider when it is enabled and uses GPS directly only when network is
		 * off. When both are enabled, GPS is registered later, from the first network callback.
		 * When neither is enabled, a toast is shown and the refresh button is restored.
		 */
		private void locateQiandao() { // 签到时快速定位
			resetLocated();
			// Drops the previous pass's best fix and its pending timeout, so an old TIME_OUT
			// cannot end this pass early.
			mLastBesLocation = null;
			mHandler.removeMessages(TIME_OUT);

			provider = LocationManager.NETWORK_PROVIDER;
			if (locationManager != null) {
				boolean NET_status = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (NET_status) {
					mHandler.sendEmptyMessageDelayed(TIME_OUT, INTERVAL_TIME);
					locating(getDalnovioLocationListener());
				}

				if (locationManager != null) {
					boolean GPS_status = locationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
					if (GPS_status) {
						if (!NET_status) {
							provider = LocationManager.GPS_PROVIDER;

							mHandler.sendEmptyMessageDelayed(TIME_OUT,
									INTERVAL_TIME);
							locating(getDalnovioLocationListener());
						}
						GPSstate = true;
					} else {
						GPSstate = false;
						if (!NET_status) {
							Toast.makeText(MemberPositionActivity.this,
									"请打开GPS以确定您的位置", Toast.LENGTH_SHORT).show();

							btRefresh.setVisibility(View.VISIBLE);
							ivRefreshing.setVisibility(View.GONE);

							qiandao_pb_isvisible = false;
							qiandao_pb2_isvisible = false;
						}
					}
				}
			} else {
				Toast.makeText(MemberPositionActivity.this, "请打开GPS以确定您的位置",
						Toast.LENGTH_SHORT).show();

				btRefresh.setVisibility(View.VISIBLE);
				ivRefreshing.setVisibility(View.GONE);

				qiandao_pb_isvisible = false;
				qiandao_pb2_isvisible = false;

				if (isRefresh) {
					gv.getGridView().onRefreshComplete();
					isRefresh = false;
				}
			}
		}

		private void resetLocated() {
			isLocated = false;
		}

		/**
		 * Creates the listener lazily and returns the same instance every time, so unLocate can
		 * remove it through llQiandao whichever provider it was registered for.
		 */
		private LocationListener getDalnovioLocationListener() {

			if (llQiandao == null) {
				llQiandao = new LocationListener() {

					@Override
					public void onLocationChanged(Location location) {
						isLocated = true;

						// Because the best fix is cleared first, isBetterLocation compares each
						// callback against null rather than against an earlier fix.
						mLastBesLocation = null;
						mLastBesLocation = LocateUtil.isBetterLocation(location,
								mLastBesLocation) ? location : mLastBesLocation;

						// A network fix stores coordinates and posts GET_NETWORK_LOCATION only
						// once per pass, through isNetworkProviderGet.
						if (location.getProvider().equals(
								LocationManager.NETWORK_PROVIDER)) {
							if (mLastBesLocation != null
									&& !isNetworkProviderGet) {
								latitude = mLastBesLocation.getLatitude();
								longitude = mLastBesLocation.getLongitude();

								if (latitude != 0 && longitude != 0) {
									isNetworkProviderGet = true;

									if (!isCancle)
										mHandler.sendEmptyMessage(GET_NETWORK_LOCATION);
								}
							}

							// On each network callback while GPS is on, provider is switched to
							// GPS and the same listener is re-registered. Only the first callback
							// (provider still network) replaces the pending TIME_OUT with a fresh
							// 10 s one, so later network fixes cannot push the GPS timeout back.
							boolean firstFix = !LocationManager.GPS_PROVIDER.equals(provider);
							if (firstFix)
								mHandler.removeMessages(TIME_OUT);
							// With GPS on, the same listener is registered again for GPS.
							// Otherwise an unusable fix ends the pass.
							if (GPSstate) {
								provider = LocationManager.GPS_PROVIDER;

								if (firstFix)
									mHandler.sendEmptyMessageDelayed(TIME_OUT,
											INTERVAL_TIME);
								locating(getDalnovioLocationListener());
							} else {
								if (mLastBesLocation == null) {
									unLocate();

									qiandao_pb_isvisible = false;
									qiandao_pb2_isvisible = false;
								}
							}
						} else if (location.getProvider().equals(
								LocationManager.GPS_PROVIDER)) {
							// The first usable GPS fix posts GET_GPS_LOCATION, which cancels the
							// timeout and reloads from page 1.
							if (mLastBesLocation != null && !isGPSProviderGet) {
								latitude = mLastBesLocation.getLatitude();
								longitude = mLastBesLocation.getLongitude();

								if (latitude != 0 && longitude != 0) {
									isGPSProviderGet = true;
									if (!isCancle)
										mHandler.sendEmptyMessage(GET_GPS_LOCATION);
								}
							} else {
								if (mLastBesLocation == null) {
									unLocate();

									qiandao_pb_isvisible = false;
									qiandao_pb2_isvisible = false;
								}
							}
						}

					}

					@Override
					public void onProviderDisabled(String provider) {
						Toast.makeText(MemberPositionActivity.this,
								getText(R.string.openGPSPrompt),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onProviderEnabled(String provider) {
						Toast.makeText(MemberPositionActivity.this,
								getText(R.string.gpsOpenedPrompt),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
						Toast.makeText(MemberPositionActivity.this,
								"GPS status changed", Toast.LENGTH_SHORT)
								.show();
					}
				};

			}
			return llQiandao;
		}

		/**
		 * Errors from registration are printed and swallowed; TIME_OUT is armed before each first
		 * call, so the timeout path still restores the UI.
		 */
		private void locating(LocationListener lll) {
			try {
				locationManager.requestLocationUpdates(provider,
						updateTimeInterval, updateDistanceInterval, lll);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Location getResult() {
			return mLastBesLocation;
		}
	}

	/**
	 * Resets isLocated, removes both listeners and clears both busy flags; each step checks for
	 * null, so it can run during or after teardown.
	 */
	private void unLocate() {
		if (locater != null)
			locater.resetLocated();

		if (ll != null && locationManager != null)
			locationManager.removeUpdates(ll);
		
		if (llQiandao != null && locationManager != null)
			locationManager.removeUpdates(llQiandao);

		qiandao_pb_isvisible = false;
		qiandao_pb2_isvisible = false;
	}

	private void doCancle() {
		
		unLocate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops locating before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			doCancle();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the same list object as arList, so pages appended by getMemberMsgList appear after
	 * notifyDataSetChanged.
	 */
	class MyAdapter1 extends BaseAdapter {
		private List<AdmireRemote> mDatap;
		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter1(Context ct, List<AdmireRemote> mDatap) {
			context = ct;
			this.mDatap = mDatap;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return (mDatap != null ? mDatap.size() : 0);
		}

		public Object getItem(int position) {
			Object result = null;
			if (mDatap != null) {
				result = mDatap.get(position);
			}
			return result;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.image_item_two, null);
				holder.ivshow = (ImageView) convertView
						.findViewById(R.id.ivshow);

				holder.textview = (TextView) convertView
						.findViewById(R.id.textview1);
				holder.img2_girl = (ImageView) convertView
						.findViewById(R.id.img2_girl);
				holder.img2_boy = (ImageView) convertView
						.findViewById(R.id.img2_boy);

				// Black with alpha 0x88, so the distance label is semi-transparent over the
				// avatar.
				holder.textview.setBackgroundColor(0x88000000);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String url = "";
			String distanceS = "";
			int memSex = 0;

			AdmireRemote curAdmireRemote = null;
			try {
				curAdmireRemote = (AdmireRemote) getItem(position);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}

			if (curAdmireRemote != null) {
				url = curAdmireRemote.getFace();

				double distance = curAdmireRemote.getDistance();
				distanceS = getDistanceS(distance);

				if (!TextUtils.isEmpty(distanceS)) {
					// Long labels are cut to 7 characters plus "..".
					if (distanceS.length() > 7) {
						distanceS = distanceS.substring(0, 7) + "..";
					}
				} else {
					distanceS = "";
				}

				memSex = curAdmireRemote.getMemSex();
			}

			if (distanceS != null) {
				holder.textview.setText(distanceS);
			}

			// An item that is missing or fails the cast leaves memSex at 0, which shows img2_girl.
			if (memSex == 0) {

				holder.img2_girl.setVisibility(View.VISIBLE);
				holder.img2_boy.setVisibility(View.GONE);
			} else if (memSex == 1) {
				holder.img2_girl.setVisibility(View.GONE);
				holder.img2_boy.setVisibility(View.VISIBLE);
			} else {

				holder.img2_girl.setVisibility(View.GONE);
				holder.img2_boy.setVisibility(View.GONE);
			}

			// A cached bitmap is shown directly. On a miss the default drawable is shown, and a
			// download starts only if the url is not in errorUrlSet and none is already running.
			// Rows skipped this way are retried when DOWN_PIC_FINISHED calls notifyDataSetChanged,
			// which binds visible rows again.
			if (!TextUtils.isEmpty(url)) {
				Bitmap bitmap = BitmapManager.getBitmap(url);
				if (bitmap == null) {

					if (mHeadDefault != null) {
						holder.ivshow.setImageDrawable(mHeadDefault);
					}

					if (!errorUrlSet.contains(url) && !mIsDownloading) {
						String path = DataPreload.convertRemoteUrlToSdPath(
								"/sdcard/gongwan/picture/headpic/", url, 1);
						mIsDownloading = true;
						new DownloadTask(url, 5,
								path, mHandler, DOWN_PIC_FINISHED,
								DOWN_PIC_FINISHED, 175, 175).start();
					}
				} else {
					holder.ivshow.setImageBitmap(bitmap);
				}
			} else {

				if (mHeadDefault != null) {
					holder.ivshow.setImageDrawable(mHeadDefault);
				}
			}

			// A logged-in user (id > 0) opens the member's details through USER_HEAD_PIC. Anyone
			// else is sent to LoginActivity_Two with the target page and the member id as extras.
			holder.ivshow.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (mDatap != null) {
						AdmireRemote tempAdmireRemote = mDatap.get(position);

						if (tempAdmireRemote != null) {

							Long curTourist_tempId = tempAdmireRemote.getId();
							Tourist curTourist = MyApp.getTourist();
							long curTouristId = -1;
							if (curTourist != null) {
								curTouristId = curTourist.getId();
							}

							// Opening details needs both a positive current id and a non-negative
							// member id, plus a reachable network.
							if (curTouristId > 0 && curTourist_tempId >= 0) {

								curLookforTouristID = curTourist_tempId;

								boolean isNetOk = DataPreload
										.NetWorkStatus(MemberPositionActivity.this);
								if (isNetOk) {
									Message msg = new Message();
									msg.what = USER_HEAD_PIC;
									if (!isCancle)
										mHandler.sendMessage(msg);
								}
							} else if (curTourist_tempId >= 0) {

								Intent intent = new Intent();
								intent.setClass(MemberPositionActivity.this,
										LoginActivity_Two.class);
								intent.putExtra("toPage",
										"TouristInformationActivityfornewui");
								intent.putExtra("TAG", MemberPositionActivity.class
										.getSimpleName());
								intent.putExtra("curLookTouristId",
										curTourist_tempId);

								btRefresh.setVisibility(View.VISIBLE);
								ivRefreshing.setVisibility(View.GONE);

								startActivity(intent);
							}
						}
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public ImageView ivshow;
			public TextView textview;
			public ImageView img2_girl;
			public ImageView img2_boy;
		}
	}

	class QueryMemberPageTask extends AsyncTask<String, Integer, String> {

		public QueryMemberPageTask(Context context) {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// Keeps the network call off the main thread; the returned "1" or "" goes to
			// onPostExecute.
			return getMemberMsgList();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			String msg = result;
			// gv is null after onDestroy, so a task that finishes late does not touch the grid.
			if (gv != null) {

				if (!TextUtils.isEmpty(msg) && result.equals("1")) {
					if (arList != null && arList.size() > 0) {
						// A new adapter is built only for page 1, so a refresh rebinds the
						// replaced list and later pages just notify.
						if (page == 1) {
							adapter = new MyAdapter1(MemberPositionActivity.this,
									arList);
							gv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

						// A short page marks the end: on page 2 with 50 items, 50 < 56 disables
						// further loading; 56 items advance page to 3.
						if (arList.size() < page * PAGE_SIZE) {
							gv.loadComplete(false);

							gv.loadCompleteAfterClearScrollListener();
						} else {
							gv.loadComplete(true);
							page++;
						}
					} else {
						gv.loadComplete(false);
						gv.loadCompleteAfterClearScrollListener();
					}

				} else if (TextUtils.isEmpty(msg)) {

					gv.loadComplete(false);
					Toast.makeText(MemberPositionActivity.this,
							getText(R.string.str_query_no), Toast.LENGTH_SHORT)
							.show();
				}
			}

			btRefresh.setVisibility(View.VISIBLE);
			ivRefreshing.setVisibility(View.GONE);

			Tourist curTourist = MyApp.getTourist();
			// Only a tourist whose photo path equals the default image path is sent to
			// UploadHeadActivity, and only once per activity instance.
			if (isFirstGotoUploadHead && curTourist != null
					&& "newImages/default_head.jpg".equals(curTourist
							.getPhotodir())) {
				isFirstGotoUploadHead = false;
				startActivity(new Intent(MemberPositionActivity.this,
						UploadHeadActivity.class));
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Created on the main thread, so every case runs there and may touch views. Listener and click
	 * paths post here instead of acting directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TIME_OUT: {

				// A timeout always closes a pending pull refresh, even after destroy.
				if (isRefresh && gv != null) {
					gv.getGridView().onRefreshComplete();
					isRefresh = false;
				}

				if (isCancle) {

				} else {

					unLocate();

					qiandao_pb_isvisible = false;
					qiandao_pb2_isvisible = false;
					btRefresh.setVisibility(View.VISIBLE);
					ivRefreshing.setVisibility(View.GONE);

					// With GPS on and network off, the last known GPS location is used if it has
					// non-zero coordinates. Otherwise the pass ends through gv.performclick(),
					// after unLocate has cleared the busy flags.
					boolean net_status = locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					if (GPSstate && !net_status) {

						Location location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);

						if (location != null) {

							latitude = location.getLatitude();
							longitude = location.getLongitude();

							if (latitude != 0 && longitude != 0) {
								initMemberListSimple();
							}
						}
					} else {
						if (gv != null)
							gv.performclick();
					}
				}
			}
				break;
			case LOCATION_CHANGED: {
				if (locateProgressDialog != null)
					locateProgressDialog.dismiss();

				if (locater != null)
					updateWithNewLocation(locater.getResult());
			}
				break;

			// A non-null obj is recorded in errorUrlSet; notifying the adapter binds visible rows
			// again, which lets the next missing avatar start downloading.
			case DOWN_PIC_FINISHED: {
				mIsDownloading = false;

				if (msg.obj != null) {
					if (errorUrlSet != null)
						errorUrlSet.add((String) msg.obj);
				}

				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
				break;

			case USER_HEAD_PIC: {

				MemberUtil.toMemberDetailInformation(curLookforTouristID,
						MemberPositionActivity.this);
			}
				break;

			// Loads the current page with the network fix. If GPS is enabled, pb2 stays set,
			// blocking refresh until the GPS fix or the timeout.
			case GET_NETWORK_LOCATION: {
				MyLog.d("KOP", "handleMessage==GET_NETWORK_LOCATION");
				initMemberListSimple();
				qiandao_pb_isvisible = false;

				boolean GPS_status = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (GPS_status) {
					qiandao_pb2_isvisible = true;

				} else {
					qiandao_pb2_isvisible = false;
				}

				if (isRefresh) {
					gv.getGridView().onRefreshComplete();
					isRefresh = false;
				}
			}
				break;

			case GET_GPS_LOCATION: {
				MyLog.d("KOP", "handleMessage==GET_GPS_LOCATION");
				mHandler.removeMessages(TIME_OUT);
				// The GPS fix restarts at page 1, so its result replaces the list built from the
				// network fix.
				page = 1;
				initMemberListSimple();

				unLocate();

				qiandao_pb_isvisible = false;
				qiandao_pb2_isvisible = false;

			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Resets all per-pass state. If there is no network, locater and locationManager stay null,
	 * and a later preRefresh can only close the pull header.
	 */
	private void init() {

		errorUrlSet = new HashSet<String>();

		isLocated = false;
		isNetworkProviderGet = false;
		isGPSProviderGet = false;
		mIsDownloading = false;
		page = 1;
		mHeadDefault = getResources().getDrawable(R.drawable.attrcomment_girl);

		boolean isNetOk = DataPreload.NetWorkStatus(this);
		if (isNetOk) {

			btRefresh.setVisibility(View.GONE);
			ivRefreshing.setVisibility(View.VISIBLE);

			// Starting the background animation is posted so it runs after the view is attached
			// and laid out.
			ivRefreshing.post(new Runnable() {

				public void run() {

					((AnimationDrawable) ivRefreshing.getBackground()).start();
				}
			});

			locater = new Locater();
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			qiandao_pb_isvisible = true;
			if (locater != null) {
				locater.locateQiandao();
			}
		}
	}

	/**
	 * Non-positive distances give "". Below 1000 the whole meters are shown; otherwise the value
	 * is rounded, then truncated, to whole kilometers.
	 */
	private String getDistanceS(double distance) {
		String temp = "";

		if (distance > 0) {

			int distanceInt = (int) distance;
			if (distanceInt < 1000) {
				temp = distanceInt + "米";
			} else if (distanceInt >= 1000) {
				// 1960 m gives 1.96, which rounds to 2.0 and then truncates to "2公里"; plain
				// truncation would have shown 1.
				temp = ((int) getFormat(distance / 1000)) + "公里";

			}
		}

		return temp;
	}

	/**
	 * Rounds half-up to one decimal place: 1.26 becomes 1.3.
	 */
	public double getFormat(double pDouble) {
		BigDecimal bd1 = new BigDecimal(pDouble);
		BigDecimal bd2 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd2.doubleValue();
	}

	/**
	 * Clears errorUrlSet, so failed urls are tried again and onDestroy no longer sees them. Also
	 * resets the fix latches and page, then starts a new pass or closes the pull header.
	 */
	private void preRefresh() {
		if (errorUrlSet != null)
			errorUrlSet.clear();

		isLocated = false;
		isNetworkProviderGet = false;
		isGPSProviderGet = false;
		mIsDownloading = false;
		page = 1;

		boolean isNetOk = DataPreload.NetWorkStatus(this);
		if (isNetOk) {

			btRefresh.setVisibility(View.GONE);
			ivRefreshing.setVisibility(View.VISIBLE);

			((AnimationDrawable) ivRefreshing.getBackground()).start();

			qiandao_pb_isvisible = true;
			if (locater != null) {
				locater.locateQiandao();
			} else {

				if (isRefresh) {
					gv.getGridView().onRefreshComplete();
					isRefresh = false;
				}
			}

		} else {

			if (isRefresh) {
				gv.getGridView().onRefreshComplete();
				isRefresh = false;
			}
		}
	}

	/**
	 * Builds and shows a cancellable spinner dialog. The positive button posts LOCATION_CHANGED if
	 * a fix was found and removes updates for ll; cancelling only removes those updates.
	 */
	protected void onPreExecute() {
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		locateProgressDialog = new ProgressDialog(this);
		locateProgressDialog.setMessage("定位中，请稍后..");
		locateProgressDialog.setTitle("定位");
		locateProgressDialog.setIndeterminate(false);
		locateProgressDialog.setCancelable(true);
		locateProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		locateProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isLocated && !isCancle) {
							mHandler.sendEmptyMessage(LOCATION_CHANGED);
						}

						if (ll != null) {
							locationManager.removeUpdates(ll);
						}
					}
				});

		locateProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (ll != null) {
					locationManager.removeUpdates(ll);
				}
			}
		});

		locateProgressDialog.show();
	}
}
