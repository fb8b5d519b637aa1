/*
 * Shows a travel note as a list of photos under a header holding the author's avatar, name, date
 * and day count, plus a Baidu map. onCreate reads a TravelNoteSimple or TravelNoteDetail from the
 * "obj" extra, builds the header and map, and starts GetTravelNoteDetail, which fetches the full
 * note off the UI thread and passes it to updateUI. updateUI sorts the photos by photo time,
 * numbers each photo's day, fills the adapter and calls initMap again to place markers. The
 * MapView is static, so it outlives one activity instance until onDestroy clears it. A delete
 * calls the server and then starts another GetTravelNoteDetail to reload the note.
 */
package yiwu.activity.travelnote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.MyLog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.BaseBaiduActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.result.TravelNoteR;
import yiwu.datastruct.travelnote.ResourceImg;
import yiwu.datastruct.travelnote.TravelNoteDetail;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.DateUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;
import yiwu.util.TravelNoteUtil;

public class TravelPlayBackActivity extends BaseBaiduActivity {

	private static final String TAG = "TravelPlayBackActivity";
	private ListView mListView2;
	/**
	 * Static, so it is kept across activity instances; initMap reuses it when it is non-null
	 * rather than setting up a new map, and onDestroy sets it back to null.
	 */
	private static MapView mMapView = null;
	private MKSearch mSearch;
	private TravelNoteDetail mTravelNoteFromIntent;
	private TravelNoteSimple mTravelNoteSimple;
	/**
	 * Maps each photo id to its 1-based day number. createTravelNoteIdDateMap fills it and
	 * getListItemView reads it for the day label.
	 */
	private HashMap<Long, Integer> imgIdDay;
	private TextView tv_name;
	private TextView tv_times;
	/**
	 * Set in onDestroy so a GetTravelNoteDetail still in flight skips both the network call and
	 * the UI update.
	 */
	private boolean isOnDestroy = false;
	private View head;
	private ImageView memImageView;
	/**
	 * True only when a member is logged in and that member created the note; it decides whether
	 * edit, delete and the add button are offered.
	 */
	private boolean isMyNote;
	/**
	 * The latest note fetched from the server. It stays null until the first fetch succeeds, and
	 * add, edit, comment and delete all read it.
	 */
	public TravelNoteDetail freshNote;

	private ImageFetcher mImageFetcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelplayback);
		parseIntent();
		initUI();
		MyApp.setCONTEXT(this);
		BitmapManager.cleanBitmap();
		SetViewImage.closeAllInput();
		// The task's onPostExecute runs on the UI thread only after onCreate returns, so
		// mImageFetcher below is ready before the list asks for any row.
		GetTravelNoteDetail task = new GetTravelNoteDetail();
		task.execute();

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"travel_play_back");
		// The memory cache takes 0.3 of the budget ImageCacheParams sizes against, and the disk
		// cache is opened at once rather than lazily.
		cacheParams.setMemCacheSizePercent(0.3f);
		cacheParams.initDiskCacheOnCreate = true;
		mImageFetcher = new ImageFetcher(this, 300);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	/**
	 * Only one of the two note fields gets set, depending on the runtime type of "obj". Any other
	 * type leaves both null, so the fetch task makes no call and the title stays unset.
	 */
	private void parseIntent() {
		try {
			Intent intent = getIntent();
			Serializable obj = intent.getSerializableExtra("obj");
			if (obj instanceof TravelNoteSimple) {
				mTravelNoteSimple = (TravelNoteSimple) intent
						.getSerializableExtra("obj");
			} else if (obj instanceof TravelNoteDetail) {
				mTravelNoteFromIntent = (TravelNoteDetail) intent
						.getSerializableExtra("obj");
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void initUI() {
		mListView2 = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		head = View.inflate(this, R.layout.layout_travel_play_back_head, null);
		mListView2.addHeaderView(head);
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		tv_times = (TextView) head.findViewById(R.id.tv_times);
		findViewById(R.id.btn_add).setOnClickListener(onAddBtnClick);
		memImageView = (ImageView) head.findViewById(R.id.memHeadImageView);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.avatar120);// 生成位图
		// 这里需要先复制一次（必须加上config）
		bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
		// This ring-shaped default avatar stays in place until updateUI submits the real head
		// image.
		BitmapDrawable bmpDraw = new BitmapDrawable(MyUtil.getRingBitmap(
				bitmap, 54));
		memImageView.setBackgroundDrawable(bmpDraw);

		TextView title = (TextView) findViewById(R.id.title);
		if (mTravelNoteSimple != null) {
			title.setText(mTravelNoteSimple.getTitle());
		}
		if (mTravelNoteFromIntent != null) {
			title.setText(mTravelNoteFromIntent.getTitle());
		}
		// mNote is still null on first creation, so this call only sets up the map; markers come
		// later when updateUI calls initMap again.
		initMap(head);
	}

	private void initMap(View head) {
		if (mMapView != null) {
			// Walks backwards so that removing an overlay does not shift the indices still to be
			// visited. Only TravelNoteOvelay markers are removed; other overlays stay.
			for (int i = mMapView.getOverlays().size() - 1; i >= 0; i--) {
				if (mMapView.getOverlays().get(i) instanceof TravelNoteOvelay)
					mMapView.getOverlays().remove(i);
			}
			mMapView.invalidate();
			if (mNote != null && MyUtil.isNotEmpty(mNote.getDetailList())) {
				// After createTravelNoteIdDateMap has sorted the list, index 0 is the photo with
				// an empty time or the earliest time string, so the map centres there.
				ResourceImg img = mNote.getDetailList().get(0);
				MapController mMapController = mMapView.getController();
				// GeoPoint takes microdegrees; a latitude of 29.3 becomes 29300000 once the
				// fraction is cast away.
				GeoPoint point = new GeoPoint((int) (img.getLat() * 1E6),
						(int) (img.getLon() * 1E6));

				// 显示地图
				mMapController.setCenter(point);
				Drawable defaultMarker = getResources().getDrawable(
						R.drawable.location_pic);
				TravelNoteOvelay itemOverlay = new TravelNoteOvelay(mMapView,
						defaultMarker, null, mNote.getDetailList());
				mMapView.getOverlays().add(itemOverlay);
				mMapView.invalidate();

			}

		} else {
			MyLog.d(TAG,
					"-------------------initMap-----------------------------");

			try {
				// A failure here is only logged, and setup of the search and the view goes on.
				super.initMapActivity(bMapManager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mSearch = new MKSearch();
			// The null TextView means reverse-geocode results from this search are only logged,
			// never shown.
			MySearchListener l = new MySearchListener(null);

			mSearch.init(bMapManager, l);

			mMapView = (MapView) head.findViewById(R.id.travelback_bmapsView);
			mMapView.setOnTouchListener(onMapViewTouchListener);
			mMapView.setBuiltInZoomControls(false);

			// 缩放动画过程中不绘制overlay
			mMapView.setDrawOverlayWhenZooming(false);
			mMapView.getController().setZoom(14);
			mMapView.setOnTouchListener(onMapViewTouchListener);
			if (mNote != null && MyUtil.isNotEmpty(mNote.getDetailList())) {
				ResourceImg img = mNote.getDetailList().get(0);
				MapController mMapController = mMapView.getController();
				GeoPoint point = new GeoPoint((int) (img.getLat() * 1E6),
						(int) (img.getLon() * 1E6));

				// 显示地图
				mMapController.setCenter(point);
				Drawable defaultMarker = getResources().getDrawable(
						R.drawable.location_pic);
				TravelNoteOvelay itemOverlay = new TravelNoteOvelay(mMapView,
						defaultMarker, null, mNote.getDetailList());
				mMapView.getOverlays().add(itemOverlay);
				mMapView.invalidate();
			}

		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Refetches the note identified by the fields parseIntent set earlier; the new intent's
		// extras are not read.
		GetTravelNoteDetail task = new GetTravelNoteDetail();
		task.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyLog.d(TAG,
				"-------------------onStart-----------------------------");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MyLog.d(TAG,
				"-------------------onRestart-----------------------------");

	}

	@Override
	protected void onDestroy() {
		// Raised first so that tasks finishing after this point see it and leave the UI alone.
		isOnDestroy = true;
		// Clearing the static view makes the next instance take the setup branch of initMap
		// instead of reusing this map.
		mMapView = null;
		MyApp app = (MyApp) this.getApplication();
		// The shared map manager is stopped only here and started again in onResume.
		app.mBMapMan.stop();
		BitmapManager.cleanBitmap();
		MyLog.d(TAG,
				"-------------------onDestroy-----------------------------");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.d(TAG,
				"-------------------onPause-----------------------------");
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyLog.d(TAG,
				"-------------------onStop-----------------------------");
	}

	@Override
	protected void onResume() {
		MyApp app = (MyApp) this.getApplication();
		app.mBMapMan.start();
		super.onResume();
	}

	TravelNoteDetail mNote;
	View.OnTouchListener onMapViewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyLog.d(TAG,
					"------------onTouch map-------------------");
			// Keeps the ListView from taking over the gesture so the map can be dragged.
			// Two-finger events return true, which consumes them before the MapView's own touch
			// handling; one-finger events fall through to the map.
			mListView2.requestDisallowInterceptTouchEvent(true);
			if (event.getPointerCount() == 2)
				return true;
			else
				return false;
		}
	};

	public void updateUI(TravelNoteDetail travelNoteDetail) {
		mNote = travelNoteDetail;
		MemInfoDetail memInfoDetail = MyApp.getLoginMemInfoDetail();
		// The creator id is compared with the logged-in member's id; with no login the note is
		// never treated as the user's own.
		isMyNote = ((memInfoDetail != null) && (mNote.getCreateUId() == memInfoDetail
				.getId()));
		// This sorts the detail list in place, so imgList below is the same list already in photo
		// time order.
		createTravelNoteIdDateMap(mNote.getDetailList());
		List<ResourceImg> imgList = mNote.getDetailList();
		TravelNoteAdapter adapter = new TravelNoteAdapter(imgList);
		mListView2.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (isMyNote) {
			// For the user's own note with an empty image, both the default avatar and the name
			// label are left unchanged.
			if (MyUtil.isNotEmpty(memInfoDetail.getImage())) {
				SetViewImage setImage = new SetViewImage(Config.server("http://travel.example")
						+ memInfoDetail.getImage(), memImageView);
				setImage.setCircle(true);
				setImage.setImageSize(1);
				setImage.setScaleImage(true);
				SetViewImage.submitTask(setImage);
				tv_name.setText(memInfoDetail.getNickName());
			}

		} else {
			String userName = mNote.getCreateUIdName();
			tv_name.setText(userName);
			SetViewImage setImage = new SetViewImage(Config.server("http://travel.example")
					+ mNote.getCreateUHeadImage(), memImageView);
			setImage.setCircle(true);
			setImage.setImageSize(1);
			setImage.setScaleImage(true);
			SetViewImage.submitTask(setImage);
			// The add button is hidden when the note belongs to someone else.
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
		try {
			// Takes the first 11 characters of createTime, which is a yyyy-MM-dd date plus the
			// trailing space when the string has that form. A shorter string throws, the exception
			// is caught and tv_times keeps its old text.
			String time = String.format("%s %s天", mNote.getCreateTime()
					.substring(0, 11), mNote.getDays());
			tv_times.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Now that mNote is set, initMap centres the map and adds the photo markers.
		initMap(head);
	}

	class GetTravelNoteDetail extends AsyncTask<Void, Void, Void> {
		private TravelNoteR result;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isOnDestroy) {
				if (mTravelNoteFromIntent != null) {
					result = TravelNoteUtil
							.getTravelNoteById(mTravelNoteFromIntent.getId());
				}
				if (mTravelNoteSimple != null) {
					result = TravelNoteUtil.getTravelNoteById(mTravelNoteSimple
							.getId());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			// A null result, a note without detail, or a destroyed activity leaves the screen
			// unchanged.
			if (result != null && result.getTravelNoteDetail() != null
					&& !isOnDestroy) {
				freshNote = result.getTravelNoteDetail();
				updateUI(freshNote);
			}
		}
	}

	/**
	 * Sorts the photos, then gives each one day = getIntervalDays(first date, its date) + 1; for
	 * example, an interval of 2 gives day 3. The first photo is always day 1. parse reads only the
	 * leading yyyy-MM-dd part and ignores any time after it. If the first photo has no date, the
	 * first later date found becomes the base. currentDate is not reset per photo, so a photo with
	 * a null or unparsable time reuses the previous photo's date.
	 */
	private void createTravelNoteIdDateMap(List<ResourceImg> detailList) {
		if (MyUtil.isNotEmpty(detailList)) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			Collections.sort(detailList, new ResourceImgComparator());
			ResourceImg firstResourceImg = detailList.get(0);
			MyLog.d("sort", firstResourceImg.getPhotoTime());
			imgIdDay = new HashMap<Long, Integer>();
			imgIdDay.put(firstResourceImg.getId(), 1);
			Date firstDate = null;
			Date currentDate = null;
			try {
				if(firstResourceImg.getPhotoTime()!=null)
					firstDate = formater.parse(firstResourceImg.getPhotoTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			for (int i = 1; i < detailList.size(); i++) {
				ResourceImg ri = detailList.get(i);
				try {
					if (ri.getPhotoTime() != null)
						currentDate = formater.parse(ri.getPhotoTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (firstDate == null)
					firstDate = currentDate;
				int days = currentDate == null ? 0 : DateUtil.getIntervalDays(firstDate, currentDate);
				imgIdDay.put(ri.getId(), days + 1);
				MyLog.d("sort", ri.getPhotoTime());
			}
		}

	}

	/**
	 * Photos with empty times sort first. Others compare as strings, which matches time order for
	 * fixed-width "yyyy-MM-dd ..." values.
	 */
	class ResourceImgComparator implements Comparator<ResourceImg> {
		@Override
		public int compare(ResourceImg lhs, ResourceImg rhs) {
			if (MyUtil.isEmpty(lhs.getPhotoTime())
					&& MyUtil.isEmpty(rhs.getPhotoTime()))
				return 0;
			if (MyUtil.isEmpty(lhs.getPhotoTime())
					&& MyUtil.isNotEmpty(rhs.getPhotoTime()))
				return -1;
			if (MyUtil.isNotEmpty(lhs.getPhotoTime())
					&& MyUtil.isEmpty(rhs.getPhotoTime()))
				return 1;
			if (MyUtil.isNotEmpty(lhs.getPhotoTime())
					&& MyUtil.isNotEmpty(rhs.getPhotoTime()))
				return lhs.getPhotoTime().compareTo(rhs.getPhotoTime());
			return 0;
		}
	}

	class TravelNoteAdapter extends BaseAdapter {

		private List<ResourceImg> imgList = new ArrayList<ResourceImg>();

		/**
		 * The adapter keeps the caller's list itself, which is the same list the note holds.
		 */
		public TravelNoteAdapter(List<ResourceImg> data) {
			imgList = data;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ResourceImg imgObj = (ResourceImg) getItem(position);
			return getListItemView(imgObj, convertView);
		}
	}

	/**
	 * Inflates a row only when none is recycled, and caches its child views in a ViewHolder tag so
	 * findViewById runs once per row view. Click listeners are rebound on every bind so they
	 * capture the current photo.
	 */
	private View getListItemView(final ResourceImg img, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(this,
					R.layout.list_item_travelplayback_detail, null);
		}
		if (convertView.getTag() == null) {
			final ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.travelpalyback_item_image);
			holder.days = (TextView) convertView.findViewById(R.id.tv_days);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.delete = convertView.findViewById(R.id.tv_delete);
			holder.edit = convertView.findViewById(R.id.tv_edit);
			holder.comment = convertView.findViewById(R.id.travelpalyback_item_comment);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		if (MyUtil.isNotEmpty(img.getPhotoAddress()))
			holder.address.setText(img.getPhotoAddress());
		else
			holder.address.setText("");

		if (MyUtil.isNotEmpty(img.getPhotoTime()))
			holder.time.setText(img.getPhotoTime());
		if (MyUtil.isNotEmpty(img.getDescription()))
			holder.description.setText(img.getDescription());
		// Builds the "第N天" (day N) label from the imgIdDay number computed for this photo's id.
		holder.days.setText("第"+String.valueOf(imgIdDay.get(img.getId())) + "天");
		final String url = Config.server("http://travel.example") + img.getFilePath();
		MyLog.d("andymao", url);
		mImageFetcher.loadImage(url, holder.img);
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(TravelPlayBackActivity.this,TravelImgeActivity.class);
				// The viewer gets this screen's image fetcher through a static field, set just
				// before it starts, so it can reuse the same cache.
				TravelImgeActivity.mImageFetcher=mImageFetcher;
				newIntent.putExtra("imagePath", url);
				TravelPlayBackActivity.this.startActivity(newIntent);
			}
		});
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelPlayBackActivity.this, TravelCommentActivity.class);
				intent.putExtra("imgId", img.getId());
				// freshNote is non-null here because the adapter is only created in updateUI,
				// which runs with the freshly fetched note.
				intent.putExtra("travelNoteId", freshNote.getId());
				startActivity(intent);
			}
		});

		if (isMyNote) {
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The positive button, labelled "取消" (cancel), only closes the dialog; the
					// negative one, labelled "确定" (confirm), runs the delete.
					AlertDialog dialog = new AlertDialog.Builder(
							TravelPlayBackActivity.this)
							.setTitle("确认删除吗？")
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											DeleteImage del = new DeleteImage();
											del.id = img.getId();
											del.execute();
										}
									}).create();
					dialog.show();
				}
			});
			holder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TravelPlayBackActivity.this,
							CreateTravelActivity.class);
					intent.putExtra("obj", freshNote);
					intent.putExtra("img", img);
					startActivity(intent);
				}
			});

		} else {
			// Edit and delete are hidden on rows of notes created by others.
			holder.edit.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView days;
		public View delete;
		public TextView description;
		public TextView address;
		public ImageView img;
		public TextView time;
		public View edit;
		public View comment;
	}

	/**
	 * Replaces mSearch with a new search whose listener writes the found address into tv once
	 * reverseGeocode answers.
	 */
	private void getReverseGeocodeResult(double lat, double lon, TextView tv) {
		mSearch = new MKSearch();
		MySearchListener tempMyMKSearchListener = new MySearchListener(tv);
		mSearch.init(bMapManager, tempMyMKSearchListener);
		MyLog.d(TAG, "lat:" + lat + "lon:" + lon);
		mSearch.reverseGeocode(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}

	class DeleteImage extends AsyncTask<Void, Void, Void> {
		public long id;
		private com.dalnovio.mapview.Result res;

		@Override
		protected Void doInBackground(Void... params) {
			res = TravelNoteUtil.deleteImg(id, freshNote.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// A code of "1" counts as success and triggers a full reload of the note; anything
			// else shows the server's message when there is one.
			if (res != null && res.getCode().equals("1")) {
				Toast.makeText(getApplicationContext(), "删除成功！",	Toast.LENGTH_SHORT).show();
				GetTravelNoteDetail task = new GetTravelNoteDetail();
				task.execute();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败！" + (res != null ? res.getCodeMsg() : ""),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	View.OnClickListener onAddBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps before the first successful fetch do nothing.
			if (freshNote != null) {
				Intent intent = new Intent(TravelPlayBackActivity.this,
						CreateTravelActivity.class);
				intent.putExtra("obj", freshNote);
				startActivity(intent);
			}
		}
	};

	private class MySearchListener implements MKSearchListener {
		public TextView tv1;

		MySearchListener(TextView tv) {
			tv1 = tv;
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// An error of 0 means the address came back; city, district and street are joined with
			// no separator.
			if (error == 0) {
				String address = new StringBuilder().append(
						res.addressComponents.city).append(
						res.addressComponents.district).append(
						res.addressComponents.street).toString();
				MyLog.d(TAG, address);
				if (res != null && tv1 != null) {
					tv1.setText(address);
				}
			} else {
				MyLog.d(TAG, "reverse error");
			}
		}

		/**
		 * The other search callbacks have empty bodies because only reverse geocoding is used.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult res, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		@Override
		public void onGetRGCShareUrlResult(String str, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}
	}

}
