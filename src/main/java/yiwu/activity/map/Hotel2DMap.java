/*
 * Shows hotels as markers on a Baidu 2D map. onCreate picks one of two IMapDataLoader strategies,
 * depending on whether the activity was opened from a hotel detail page. Paging, star-level filter
 * and nearby requests go to async tasks that report back through handler. The handler passes each
 * result to initMapView, which turns hotels into MapCommonData, merges or replaces the
 * soft-referenced marker list and redraws. A shake search goes through shakeHandler, which picks a
 * random hotel for the popup dialog. Marker taps and dialog image taps fill the static obj and
 * open HotelDetailActivity.
 */
package yiwu.activity.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.Config;
import com.dalnovio.util.MyLog;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.task.net.hotel.HotelListTask;
import yiwu.task.net.hotel.HotelNearByTask;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

/**
 *百度版本2D地图
 */
public class Hotel2DMap extends BMapMainActivity {
	/**
	 * Static reference to the activity. It is set on resume (unless entered from a detail page) or
	 * when opening a detail page, and cleared in onPause.
	 */
	public static Hotel2DMap hotel2DMap;
	/**
	 * Shared holder whose id, longitude and latitude gotoDetailActivity puts into the intent, so
	 * it must be filled before that call.
	 */
	public static HotelSimple obj = new HotelSimple();
	/**
	 * Message what for star-level filter results; initMapView replaces the marker list for this id
	 * instead of merging.
	 */
	protected final int filterTaskId = 3;
	/**
	 * Message what for nearby results, which are merged into the existing markers.
	 */
	protected final int nearbyTaskId = 2;

	/**
	 * Strategy for entry from the top bar: the initial load requests page TARGET_PAGE with 5 items
	 * and an empty star type.
	 */
	IMapDataLoader<HotelSimple> comeFromTopbar = new IMapDataLoader<HotelSimple>() {
		@Override
		public void initLoadData() {
			loadData(TARGET_PAGE, 5, "");
		}

		@Override
		public void filterLoadData(String type) {
			doFilterLoadData(type);
		}

		@Override
		public void nearbyLoadData(double lat, double longit, int limit) {
			doNearbyLoadData(lat, longit, limit);
		}

		@Override
		public void loadData(int target_page, int page_size, String type) {
			doLoadData(target_page, page_size, type);

		}

		@Override
		public void onTagClick(View view, OverlayItem item) {
			doOnTagClick(item);

		}

		public void shakeComplete() {
			doShakeComplete();
		};

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager,
				LinearLayout llSort) {

			filterLayoutManager
					.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.sortType);
		}
	};
	/**
	 * Strategy for entry from a detail page: the initial load only redraws the single marker
	 * seeded by parseIntent, without a network request.
	 */
	IMapDataLoader<HotelSimple> fromDetailPage = new IMapDataLoader<HotelSimple>() {
		@Override
		public void initLoadData() {
			updateUI();
		}

		@Override
		public void filterLoadData(String type) {
			doFilterLoadData(type);
		}

		@Override
		public void nearbyLoadData(double lat, double longit, int limit) {
			doNearbyLoadData(lat, longit, limit);
		}

		@Override
		public void loadData(int target_page, int page_size, String type) {
			doLoadData(target_page, page_size, type);

		}

		@Override
		public void onTagClick(View view, OverlayItem item) {
			doOnTagClick(item);

		}

		public void shakeComplete() {
			doShakeComplete();
		};

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager,
				LinearLayout llSort) {

			filterLayoutManager
					.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.sortType);
		}
	};

	/**
	 * The marker snippet is split on colons. For example "h:42:29.3:120.1" gives id 42, latitude
	 * 29.3 and longitude 120.1. A parse error or too few parts is caught and logged, so no
	 * navigation happens.
	 */
	public void doOnTagClick( OverlayItem item) {
		if (item == null || TextUtils.isEmpty(item.getSnippet()))
			return;
		try {
			// 第2至4段依次为 id、纬度、经度
			String[] params = item.getSnippet().split(":");
			obj.setId(Long.parseLong(params[1]));
			obj.setLat(Double.parseDouble(params[2]));
			obj.setLon(Double.parseDouble(params[3]));

			// The assignment also records this activity in the static hotel2DMap before the detail
			// page starts.
			gotoDetailActivity(hotel2DMap = Hotel2DMap.this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("hotelmap", "详细地图跳转出错！");
		}
	}

	@Override
	public boolean useShake() {
		// Shaking is enabled only when the map was not opened from a detail page.
		return !IS_ENTERED_FROM_DETAILPAGE;
	}

	/**
	 * A null hotel list is ignored. If the activity's SoftReference was cleared by the garbage
	 * collector, there is no previous list, so nothing is merged. A NullPointerException finishes
	 * the activity; any other exception is swallowed.
	 */
	protected void initMapView(int taskId, List<HotelSimple> hotelList) {
		try {
			if (hotelList != null) {
				List<MapCommonData> originalList = null;
				if (softAllItem != null) {
					originalList = softAllItem.get();
				}

				// Collecting into a HashSet drops hotels that MapCommonData's equality considers
				// duplicates.
				allItemList = new HashSet<MapCommonData>();
				for (HotelSimple hotel : hotelList) {
					MapCommonData data = new MapCommonData();
					data.setId(hotel.getId());
					data.setPrice((float) hotel.getLowPrice());
					data.setName(hotel.getName());
					data.setLatitude((float) hotel.getLat());
					data.setLongitude((float) hotel.getLon());
					// The star level is stored as a string type, which can be used to tell markers
					// apart.
					data.setType(hotel.getStarLevel() + "");
					allItemList.add(data);
				}

				
				// Paging and nearby results are appended to the markers already shown, adding only
				// items not already contained; filter results replace them. For example, loading
				// page 2 adds its new hotels to page 1's markers.
				if(taskId!=filterTaskId){
					if (originalList != null && originalList.size() > 0) {
						for (MapCommonData d : allItemList) {
							if (!originalList.contains(d)) {
								originalList.add(d);
							}
						}
						// A fresh ArrayList copy is wrapped, so the soft reference holds a list
						// independent of the merge source.
						softAllItem = new SoftReference<List<MapCommonData>>(
								new ArrayList<MapCommonData>(originalList));
					} else {
						softAllItem = new SoftReference<List<MapCommonData>>(
								new ArrayList<MapCommonData>(allItemList));

					}
				}else{
					softAllItem = new SoftReference<List<MapCommonData>>(
							new ArrayList<MapCommonData>(allItemList));
				}
				allItemList = null;// 不再需要
				// The collector may already have cleared the referent, and redrawing is skipped in
				// that case.
				if (softAllItem.get() != null) {
					updateUI();
				}			
			}
		} catch (NullPointerException e) {
			finish();
		}

		catch (Exception e) {

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// The flag was read from the from_detail_page extra in parseIntent.
			if (IS_ENTERED_FROM_DETAILPAGE) {
				setWorker(fromDetailPage);

			} else {
				setWorker(comeFromTopbar);
			}
			initData();
			// Detail popups on the overlay stay hidden while this map is in front; onPause turns
			// them back on.
			MyItemizdMapApiOvelay.setHideDitail(true);

		} catch (NullPointerException e) {
			finish();
		}

		catch (Exception e) {
			finish();
		}

	}

	/**
	 * Reads the from_detail_page flag. When a HotelDetail is passed, it seeds the marker list with
	 * that single hotel and centers mGeoPoint on it.
	 */
	protected void parseIntent() {
		super.parseIntent();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			MapCommonData data = new MapCommonData();
			Serializable obj = intent.getExtras().getSerializable(
					"intent_center_poit_obj");
			IS_ENTERED_FROM_DETAILPAGE = intent.getExtras().getBoolean(
					"from_detail_page");
			if (obj != null) {
				HotelDetail hDetail = (HotelDetail) obj;
				data.setPrice(hDetail.getLowPrice());
				data.setName(hDetail.getName());
				data.setType(hDetail.getStarLevel() + "");
				data.setLatitude(hDetail.getLat());
				data.setLongitude(hDetail.getLon());
				data.setDataType(hDetail.getStarLevel());
				List<MapCommonData> startList = new ArrayList<MapCommonData>();
				startList.add(data);
				softAllItem = new SoftReference<List<MapCommonData>>(startList);
				mGeoPoint = toGeoPoint(hDetail.getLat(), hDetail.getLon());
			}
		}
	}

	/*
	 * 地图按星级查询 , 异步请求方式
	 */
	private void doFilterLoadData(String type) {
		// The filter always asks for the first page, with 8 hotels of the given star level.
		HotelListTask task = new HotelListTask(handler, filterTaskId);
		HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
		searchHotelData.setTarget_page(1);
		searchHotelData.setPage_size(8);
		searchHotelData.setStarLevel(type);
		task.search(searchHotelData);
	}


	/*
	 * 附近查询, 异步请求方式
	 */
	private void doNearbyLoadData(double lat, double longit, int limit) {
		// Coordinates and the result limit are passed to HotelNearByTask as named parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("longitude", longit);
		map.put("latitude", lat);
		map.put("limit", limit);
		HotelNearByTask task = new HotelNearByTask(map, handler, this,
				nearbyTaskId);
		task.execute();
	}
	private List<HotelSimple> list;
	private HotelSimple mHotelSimple ;

	/*
	 * 地图列表 异步请求方式
	 */
	private void doLoadData(int target_page, int page_size, String type) {
		Log.i("loadmore", "target_page=" + target_page + ",page_size = "
				+ page_size);
		// Task id 1 matches the paging case in handler.
		HotelListTask task = new HotelListTask(handler, 1);
		HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
		searchHotelData.setTarget_page(target_page);
		searchHotelData.setPage_size(page_size);
		searchHotelData.setStarLevel(type);
		task.search(searchHotelData);
	}

	/**
	 * Reads only the static obj, so callers must have set it first.
	 */
	public static void gotoDetailActivity(Activity activity) {
		Intent intent = new Intent(activity, HotelDetailActivity.class);
		intent.putExtra("hotelID", obj.getId());
		intent.putExtra("longitude", obj.getLon());
		intent.putExtra("latitude", obj.getLat());
		Log.i("msg", "------------hotel ID :" + obj.getId());
		activity.startActivity(intent);
	}

	/**
	 * Static across instances, so a later shake that returns nothing can reuse the previous
	 * non-empty result.
	 */
	public static List<HotelSimple> lastList;
	/**
	 * Dispatches by task id. Paging (1) also updates hasNextPage. Nearby (2) receives a raw list.
	 * Filter (3) also saves its list through MyUtil under the key hotelList1.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 普通分页请求
				HotelSimpleListResult hotelResult = (HotelSimpleListResult) msg.obj;
				hasNextPage = hotelResult.isHasNext();
				List<HotelSimple> hotelList = hotelResult.getHotelSimpleList();
				initMapView(1, hotelList);
				break;

			case nearbyTaskId:// 附近查询
				@SuppressWarnings("unchecked")
				List<HotelSimple> hotelResult2 = (List<HotelSimple>) msg.obj;
				initMapView(2, hotelResult2);
				
				break;

			case filterTaskId:// 分类条件查询
				HotelSimpleListResult hotelResult3 = (HotelSimpleListResult) msg.obj;
				List<HotelSimple> hotelList1 = hotelResult3.getHotelSimpleList();
				MyUtil.saveOrReadSerializableList(Hotel2DMap.this,
						hotelList1, "hotelList1");
				initMapView(filterTaskId, hotelList1);
				break;
			}
		}

	};
	/**
	 * Picks a random hotel from the shake result; for example, with 5 hotels nextInt(5) yields an
	 * index from 0 to 4. An empty result falls back to lastList. Either way it then requests a
	 * reverse geocode of mGeoPoint, and with nothing at all it shows a toast.
	 */
	Handler shakeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				HotelSimpleListResult result = (HotelSimpleListResult) msg.obj;
				list = result.getHotelSimpleList();
				if(list!=null&&list.size()>0){
					Random random = new Random();
					mHotelSimple = list.get(random.nextInt(list.size()));
					lastList = list;//记录上一次的搜索结果
					mShakeSearch.reverseGeocode(mGeoPoint);
				}else{
					if(lastList!=null&&lastList.size()>0){
						list = lastList;
						Random random = new Random();
						mHotelSimple  = list.get(random.nextInt(list.size()));
						mShakeSearch.reverseGeocode(mGeoPoint);
					}else{
						Toast.makeText(Hotel2DMap.this.getApplicationContext(), "获取摇一摇数据出错！", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};


	/**
	 * Task id 4 routes the result to shakeHandler. Microdegree coordinates are converted to
	 * degrees, e.g. 29300000 / 1E6 = 29.3.
	 */
	protected void doShakeComplete() {
		HotelListTask task = new HotelListTask(shakeHandler, 4);
		HotelListTask.SearchHotelListData so = new HotelListTask.SearchHotelListData();
		so.setLat(mGeoPoint.getLatitudeE6() / 1E6);
		so.setLon(mGeoPoint.getLongitudeE6() / 1E6);
		so.setSortField("-star_level");
		task.search(so);

	}

	/**
	 * The dialog is shown first so its text views exist. The method returns early if the activity
	 * is finishing or the dialog was never built, because showCustomeDialog returns at once when
	 * isRecyle is set. An empty geocoded address falls back to the last known currentAddress, or
	 * to an error text.
	 */
	@Override
	public void updateDialog(MKAddrInfo arg0) {
		showCustomeDialog();
		if(isFinishing()||addressText==null){
			return;
		}
		addressNameText.setText(mHotelSimple.getName());
		destinationText.setText("去逛逛" + mHotelSimple.getName() + "怎么样");
		imageUrl = mHotelSimple.getImage();
		setImageResource(image);
		address = arg0.strAddr;
		if (!TextUtils.isEmpty(address) && address!=null) {
			addressText.setText("您现在位于" + address + "附近");
			currentAddress = address;
		} else {
			// isFinishing 判空一定要放在setText之前
			if(!TextUtils.isEmpty(currentAddress)){
				addressText.setText("您现在位于" + currentAddress + "附近");					
			}else{
				addressText.setText("获取位置信息失败！");	
			}
		}
	}

	/**
	 * Prefixes the hotel's relative image path with the configured server address and loads it
	 * into the view asynchronously at image size 2.
	 */
	protected void setImageResource(View v) {

		final String imageUrl = Config.server("http://img.example") + this.imageUrl;
		Log.i("image url", "------------------" + imageUrl);
		SetViewImage setViewImage = new SetViewImage(imageUrl, v);
		setViewImage.setImageSize(2);
		SetViewImage.submitTask(setViewImage);
	}

	@Override
	protected void onResume() {
		// The static reference is kept only for the shake-enabled entry path.
		if (!this.IS_ENTERED_FROM_DETAILPAGE) {
			hotel2DMap = Hotel2DMap.this;
		}
		MyItemizdMapApiOvelay.setHideDitail(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MyItemizdMapApiOvelay.setHideDitail(false);
		hotel2DMap = null;
		super.onPause();
	}
	private String imageUrl;
	private AlertDialog mDialog;
	private TextView addressText;
	private TextView addressNameText;
	private TextView destinationText;
	private ImageView image;
	private String currentAddress;

	/**
	 * The dialog is built lazily once and then only re-shown. Its window attributes and content
	 * view are set after show(). An image tap copies the chosen hotel into obj and opens its
	 * detail page, and refresh reloads the image.
	 */
	protected void showCustomeDialog() {
		if (isRecyle) {
			MyLog.d("hotelmap",
					"-----------------------isRecyle-----------------------");
			return;
		}
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mDialog = builder.create();
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();
			WindowManager.LayoutParams params = mDialog.getWindow()
					.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			mDialog.getWindow().setAttributes(params);
			mDialog.getWindow().setContentView(R.layout.popup_shake);
			addressText = (TextView) mDialog.getWindow().findViewById(
					R.id.addressText);
			addressNameText = (TextView) mDialog.getWindow().findViewById(
					R.id.addressNameText);
			destinationText = (TextView) mDialog.getWindow().findViewById(
					R.id.destinationText);
			image = (ImageView) mDialog.getWindow().findViewById(
					R.id.destinationImage);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if(mHotelSimple!=null){
					mDialog.dismiss();
					obj.setId(mHotelSimple.getId());
					obj.setLon(mHotelSimple.getLon());
					obj.setLat(mHotelSimple.getLat());
					gotoDetailActivity(hotel2DMap = Hotel2DMap.this);
				}
				}
			});
			mDialog.getWindow().findViewById(R.id.btn_refresh)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setImageResource(image);
						}
					});
			// On dismissal the sensor listener is registered again and enterShakeProcessFlag is
			// cleared, so another shake can start.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Registration is posted to run on a later turn of the message loop instead of
					// inside the dismiss callback.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							registerSensorListener();
						}
					}, 0);
					enterShakeProcessFlag = false;
				}
			});
		} else {
			mDialog.show();
		}

	}
	

}
