/*
 * Shows category points as map markers (Baidu OverlayItems) and opens the matching detail screen
 * when a marker is tapped; categories are scenic spots, hotels, and catering, recreation or
 * specialty merchants. The base class drives loading through the comeFromTopbar loader, whose
 * callbacks build a search task for the current mFilterType. Each task reports back through
 * handler with a task id, and initMapView turns the result into MapCommonData entries, then merges
 * them into or replaces the soft-referenced cache before redrawing. The int extra type picks the
 * mode: 1 shows the points of a ScenicDetail from the intent and enables shake, which offers one
 * of them at random in a bottom dialog. Any other value fetches scenic spots from the server and
 * puts a 3D entry on the search box. mFilterType and providerType are shared state read by later
 * requests and tag clicks, so each is set before its request is issued.
 */
package yiwu.activity.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;
import yiwu.datastruct.my.MapBeanOne;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.datastruct.result.PointListResult;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.datastruct.server.ServConvInfo;
import yiwu.task.net.attraction.SearchScenicListTask;
import yiwu.task.net.hotel.HotelListTask;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;
import yiwu.virtual.VirtualMainActivity;

/**
 * 2D地图主界面
 * */
public class Main2DMap extends BMapMainActivity {

	/**
	 * Points at the running instance from onCreate and onResume and is cleared in onPause, so it
	 * is null while the screen is not in front.
	 */
	public static Main2DMap main2Dmap;
	
	/** 商家代码 */  
	public static String PROVIDER_CODE = "";
	
	/** 美食、酒店、景点排序类型 */
	public final static String delicious = "美食";
	/**
	 * The hotel and scenic constants are compared case-insensitively with mFilterType; the same
	 * strings are the values of the hotel and scenic filter buttons, so a button choice lands in
	 * the matching branch.
	 */
	public final static String hotel = "酒店";
	private final static String entertainment = "娱乐";
	private final static String scenic = "景区";
	private final static String localSpecial = "特产";
	private final static String attraction = "景点";
	
	public static List<ServConvInfo> lastList;
	
	/** 筛选任务编号 */
	protected final int filterTaskId = 3;

	/** 附近任务编号 */
	protected final int nearbyTaskId = 2;

	/** 初始任务编号 */
	protected final int initTaskId = 1;
	
	/** 地图起始界面类型 */
	private int type;
	
	/** 首页-->3D地图
	 * myListP:景点列表
	 ***/
	private List<Point> myListP;
	private Set<MapCommonData> mySet = null;

	/** 摇一摇请求对象 */
	private Point mPointScenic;

	/** 摇一摇提示对话框 */
	private AlertDialog mDialog;

	/** 摇一摇界面里的地址 */
	private TextView addressText;

	/** 摇一摇显示的景区名称 */
	private TextView addressNameText;

	/** 摇一摇获取的地点名称 */
	private TextView destinationText;

	/** 摇一摇获取的图片 */
	private ImageView image;

	/** 图片地址 */
	private String imageUrl;
	
	/** 搜索框 */
	private View searchEdit;
	
	/** 商家提供者类型 特产、美食、娱乐 */
	private String providerType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class finds the layout, the two flags and the
		// intent data already in place when its own onCreate runs.
		setContentView(R.layout.activity_map_baidu2);
		main2Dmap = this;
		useOriginalXmlLayout = false;
		enableMapClickForTest = false;
		getIntentData();
		super.onCreate(savedInstanceState);
		// Scenic is the starting category, so tag clicks and nearby requests handled before any
		// filter choice go to scenic spots.
		mFilterType = scenic;
		setWorker(comeFromTopbar);
		initData();
		navigation.setVisibility(View.GONE);
		searchEdit = findViewById(R.id.searchEdit);
		addSearchEdit3DClickListener();
		// When the check fails, a dialog reports no network connection and its confirm button
		// closes this screen.
		if (!MyUtil.isValidate(this))
			dialog();
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("目前无网络连接，请稍后再试！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}
	
	/** 为3D入口添加点击监听器 */
	private void addSearchEdit3DClickListener() {
		// In mode 1 the box gets the plain background and no touch listener, so there is no 3D
		// entry.
		if (type == 1) {
			searchEdit.setBackgroundResource(R.drawable.search);
		} else {
			searchEdit.setBackgroundResource(R.drawable.search_3d);
			searchEdit.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					boolean ret = false;
					switch (action) {
						case MotionEvent.ACTION_UP:
							int curX = (int)event.getX();
							// Only a release within the rightmost 48 px opens the 3D screen; for a
							// 400 px wide box a release at x = 360 passes (360 > 352), while x =
							// 300 returns false and normal touch handling goes on.
							if (curX > (v.getWidth()-48)) {
								Intent intent = new Intent(Main2DMap.this, VirtualMainActivity.class);
								startActivity(intent);
								ret = true;
							}
							break;
					}
					return ret;
				}
			});
		}
	}
	
	private void removeSearchEdit3DClickListener() {
		// Called when switching to hotel or merchant filters, which have no 3D entry; scenic
		// filtering puts it back.
		searchEdit.setBackgroundResource(R.drawable.search);
		searchEdit.setOnTouchListener(null);
	}
	
	/**
	 * Loader handed to the base class by setWorker; each callback forwards to a method of this
	 * activity, so the base class never builds requests itself.
	 */
	IMapDataLoader<Provider> comeFromTopbar = new IMapDataLoader<Provider>() {

		@Override
		public void initLoadData() {
			// Mode 0 asks the server for scenic spots; other modes draw the points taken from the
			// intent without a request.
			if (type == 0) {
				// 获取所有景点
				loadData(TARGET_PAGE, 5, scenic);
			} else {
				doAttr();
			}
		}

		@Override
		public void filterLoadData(String filter) {
			doFilterLoadData(filter);
		}

		@Override
		public void nearbyLoadData(double lat, double longit, int nearbyLevel) {
			doNearbyLoadData(lat, longit, nearbyLevel);
		}

		@Override
		public void loadData(int target_page, int page_size,
				String filterType) {
			doLoadData(target_page, page_size, filterType);
		}

		@Override
		public void onTagClick(View v,OverlayItem item) {
			doOnTagClick(item);
		};
		
		@Override
		public void shakeComplete() {
			doShakeComplete();
		}
		
		/** 填充筛选布局, 美食、景点、酒店排序布局 */
		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager, LinearLayout llSort) {
			filterLayoutManager.setLstRadioButtonData(getFilterRadioButtonData());
			filterLayoutManager.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.sortType);
		}
	};
	
	private List<RadioButtonData> getFilterRadioButtonData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		// The third value of each button is the filter string later handed to doFilterLoadData;
		// "null" matches no branch there, so choosing it changes mFilterType but sends no request.
		if (type == 1)
			lst.add(new RadioButtonData("filter", "全部", "null"));
		else {
			lst.add(new RadioButtonData("filter", "特产", "specialty"));
			lst.add(new RadioButtonData("filter", "娱乐", "recreat"));
			lst.add(new RadioButtonData("filter", "美食", "catering"));
			lst.add(new RadioButtonData("filter", "酒店", "酒店"));
			lst.add(new RadioButtonData("filter", "景区", "景区"));
		}
		return lst;
	}
	
	private void doOnTagClick(OverlayItem item) {
		String t = mFilterType;
		Intent intent;
		if (scenic.equalsIgnoreCase(t)) {
			try {
				// A snippet is read as colon-separated fields with the id in field 1; for "x:12"
				// the scenic id is 12L, and any parse or index error is caught and logged instead
				// of leaving the map.
				String[] params = item.getSnippet().split(":");
				intent = new Intent(this,AttractionDetailActivity.class);
				intent.putExtra("id", Long.parseLong(params[1]));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("mapdebug", "详细地图跳转出错！");
			}
		} else if (hotel.equalsIgnoreCase(t)) {
			if (item == null || TextUtils.isEmpty(item.getSnippet()))
				return;
			try {
				// Hotel snippets also carry longitude in field 2 and latitude in field 3, e.g.
				// "x:7:120.07:29.31" gives hotel 7 at 29.31, 120.07.
				String[] params = item.getSnippet().split(":");
				intent = new Intent(this,HotelDetailActivity.class);
				intent.putExtra("hotelID", Long.parseLong(params[1]));
				intent.putExtra("longitude", Double.parseDouble(params[2]));
				intent.putExtra("latitude", Double.parseDouble(params[3]));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("mapdebug", "详细地图跳转出错！");
			}
		} else if ("catering".equalsIgnoreCase(t)
				|| "recreat".equalsIgnoreCase(t)
				|| "specialty".equalsIgnoreCase(t)) {
			try {
				String[] params = item.getSnippet().split(":");
				intent = null;
				// The merchant category picks both the detail screen and the int "type" extra (1
				// catering, 2 recreation, 3 specialty); the id is parsed as int here, not long.
				if ("catering".equalsIgnoreCase(t)) {
					intent = new Intent(this, RestaurantDetailActivity.class);
					intent.putExtra("type", 1);
				} else if ("recreat".equalsIgnoreCase(t)) {
					intent = new Intent(this, EntertainmentDetailActivity.class);
					intent.putExtra("type", 2);
				} else if ("specialty".equalsIgnoreCase(t)) {
					intent = new Intent(this, LPShopDetailActivity.class);
					intent.putExtra("type", 3);
				}
				if (intent != null) {
					intent.putExtra("id", Integer.parseInt(params[1]));
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("mapdebug", "详细地图跳转出错！");
			}
		}
	}
	
	/** 摇一摇触发 */
	protected void doShakeComplete() {
		// myListP is only set when the intent carried a ScenicDetail, so without one a shake does
		// nothing.
		if (myListP != null) {
			Random random = new Random();
			int id;
			int len = myListP.size();
			// nextInt(len) yields 0..len-1, so every point can come up; with one point it is 0.
			if (len > 1)
				id = random.nextInt(myListP.size());
			else id = 0;
			if (id < 0 || id >= len)
				id = 0;
			mPointScenic = myListP.get(id);
			updateDialogLocation();
		}
	}
	
	public void updateDialogLocation() {
		// Must run before the texts are set, because showCustomeDialog assigns addressNameText,
		// destinationText and image.
		showCustomeDialog();
		addressNameText.setText(mPointScenic.getName());
		destinationText.setText("去逛逛" + mPointScenic.getName() + "怎么样");
		imageUrl = mPointScenic.getImage();
		setImageResource(image);
	}
	
	protected void showCustomeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mDialog = builder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 摇一摇弹出框界面 */
		mDialog = builder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		// The layout params are applied after show(), and they pin the dialog to the bottom edge
		// at full width.
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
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

			public void onClick(View v) {
				if (mPointScenic != null) {
					mDialog.dismiss();
					// Tapping the picture closes the dialog and opens the detail screen of the
					// point that was drawn.
					gotoDetailActivity(mPointScenic);
				}
			}
		});
		// 点击刷新按钮
		mDialog.getWindow().findViewById(R.id.btn_refresh)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						setImageResource(image);
					}
				});
		// 监听关闭
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				Handler h = new Handler();
				// Once the dialog closes, enterShakeProcessFlag is cleared at once and the sensor
				// listener is registered again 2500 ms later.
				h.postDelayed(new Runnable() {

					public void run() {
						registerSensorListener();
					}
				}, 2500);
				enterShakeProcessFlag = false;
			}
		});
	}
	
	public void gotoDetailActivity(Point hotel) {
		Intent intent = new Intent(Main2DMap.this,AttractionDetailActivity.class);
		// The point's id goes in the "id" extra, the same key the scenic tag click uses.
		intent.putExtra("id", hotel.getId());
		Log.i("ID","----------景点ID：" + hotel.getId());
		startActivity(intent);
	}
	
	protected void setImageResource(View v) {
		// The point's image path is appended to the image host. The refresh button submits
		// the same address again.
		String imageUrl = Config.server("http://media.example") + this.imageUrl;
		Log.i("image url", "------------------" + imageUrl);
		SetViewImage setViewImage = new SetViewImage(imageUrl, v);
		// The image is loaded through SetViewImage's task queue with advert_default as the default
		// drawable.
		setViewImage.setDefaultId(R.drawable.advert_default);
		setViewImage.setImageSize(2);
		SetViewImage.submitTask(setViewImage);
	}

	/***
	 * 是否启用摇一摇
	 * 
	 */
	@Override
	public boolean useShake() {
		// 仅启用全部的图
		return (type == 1) && !IS_ENTERED_FROM_DETAILPAGE;
	}
	
	/** 加载筛选类型数据, 查询出对应的数据页面并展示 */
	private void doFilterLoadData(String filter) {
		// Set before branching so later page loads, nearby loads and tag clicks use the new
		// category even when no request is sent.
		mFilterType = filter;
		// 获取景区
		if (scenic.equalsIgnoreCase(filter)) {
			addSearchEdit3DClickListener();
			SearchScenicListTask taskScenic = new SearchScenicListTask(
					handler, filterTaskId);
			SearchScenicListTask.SearchScenicData soScenic = new SearchScenicListTask.SearchScenicData();
			soScenic.setTarget_page(1);
			soScenic.setPage_size(5);
			// Scenic requests pass the coordinates of mGeoPoint, but only when it is known.
			if (mGeoPoint != null) {
				// mGeoPoint holds microdegrees; 29306000 / 1E6 gives 29.306 degrees.
				soScenic.setLatitude(mGeoPoint.getLatitudeE6() / 1E6);
				soScenic.setLongitude(mGeoPoint.getLongitudeE6() / 1E6);
			}
			taskScenic.search(soScenic);
		}else if (hotel.equalsIgnoreCase(filter)) {
			removeSearchEdit3DClickListener();
			HotelListTask taskHotel = new HotelListTask(
					handler, filterTaskId);
			HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
			searchHotelData.setTarget_page(1);
			searchHotelData.setPage_size(5);
			taskHotel.search(searchHotelData);
		} else if ("catering".equalsIgnoreCase(filter)
				|| "recreat".equalsIgnoreCase(filter)
				|| "specialty".equalsIgnoreCase(filter)) {
			removeSearchEdit3DClickListener();
			MerchantListTask taskMerchant = new MerchantListTask(handler, filterTaskId);
			MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
			so.setTargetPage(1);
			so.setPageSize(5);
			so.setCode(filter);
			// Stored so initMapView can tag each returned provider with its category when the
			// response arrives.
			providerType = filter;
			taskMerchant.search(so);
		}
	}
	
	/** 请求附近的商家列表信息 */
	private void doNearbyLoadData(double lat, double longit, int nearbyLevel) {
		String t = mFilterType;
		if (scenic.equalsIgnoreCase(t)) {
			// Nearby results use initTaskId rather than nearbyTaskId, so they are merged into the
			// cached items instead of replacing them; mFilterType is left unchanged.
			SearchScenicListTask taskScenic = new SearchScenicListTask(handler, initTaskId);
			SearchScenicListTask.SearchScenicData soScenic = new SearchScenicListTask.SearchScenicData();
			soScenic.setTarget_page(1);
			soScenic.setPage_size(5);
			soScenic.setLatitude(lat);
			soScenic.setLongitude(longit);
			// When mGeoPoint is known, its coordinates replace the lat and longit passed in.
			if (mGeoPoint != null) {
				soScenic.setLatitude(mGeoPoint.getLatitudeE6() / 1E6);
				soScenic.setLongitude(mGeoPoint.getLongitudeE6() / 1E6);
			}
			taskScenic.search(soScenic);
		} else if (hotel.equalsIgnoreCase(t)) {
			HotelListTask taskHotel = new HotelListTask(handler, initTaskId);
			HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
			searchHotelData.setTarget_page(1);
			searchHotelData.setPage_size(5);
			// Hotel and merchant nearby searches use the coordinates passed in, while scenic ones
			// prefer mGeoPoint.
			searchHotelData.setLat(lat);
			searchHotelData.setLon(longit);
			taskHotel.search(searchHotelData);
		} else if ("catering".equalsIgnoreCase(t)
				|| "recreat".equalsIgnoreCase(t)
				|| "specialty".equalsIgnoreCase(t)) {
			MerchantListTask taskMerchant = new MerchantListTask(handler, initTaskId);
			MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
			so.setTargetPage(1);
			so.setPageSize(5);
			so.setLatitude(lat);
			so.setLongitude(longit);
			so.setCode(t);
			providerType = t;
			taskMerchant.search(so);
		}
	}
	
	/** 请求下一页商家列表信息 */
	private void doLoadData(int target_page, int page_size, String filterType) {
		// Paging keeps mFilterType in step with the requested category; results go through
		// initTaskId and are merged into the cache.
		mFilterType = filterType;
		String t = filterType;
		// 获取景区
		if (scenic.equalsIgnoreCase(t)) {
			SearchScenicListTask taskScenic = new SearchScenicListTask(
					handler, initTaskId);
			SearchScenicListTask.SearchScenicData soScenic = new SearchScenicListTask.SearchScenicData();
			soScenic.setTarget_page(target_page);
			soScenic.setPage_size(page_size);
			if (mGeoPoint != null) {
				soScenic.setLatitude(mGeoPoint.getLatitudeE6() / 1E6);
				soScenic.setLongitude(mGeoPoint.getLongitudeE6() / 1E6);
			}
			taskScenic.search(soScenic);
		}else if (hotel.equalsIgnoreCase(t)) {
			HotelListTask taskHotel = new HotelListTask(
					handler, initTaskId);
			HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
			searchHotelData.setTarget_page(target_page);
			searchHotelData.setPage_size(page_size);
			// Paged hotel and merchant requests carry no coordinates; only scenic requests add
			// mGeoPoint.
			taskHotel.search(searchHotelData);
		} else if ("catering".equalsIgnoreCase(t)
				|| "recreat".equalsIgnoreCase(t)
				|| "specialty".equalsIgnoreCase(t)) {
			MerchantListTask taskMerchant = new MerchantListTask(handler, initTaskId);
			MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
			so.setTargetPage(target_page);
			so.setPageSize(page_size);
			so.setCode(t);
			providerType = t;
			taskMerchant.search(so);
		}
	}
	
	
	private void doAttr() {
		mFilterType = scenic;
		MyItemizdMapApiOvelay.setHideDitail(false);
		// Seeds the cache with the points from the intent; allItemList is cleared because only
		// softAllItem is read afterwards, and the map redraws only when both the list and
		// curMapBeanOne exist.
		softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(mySet));
		MapBeanOne curMapBeanOne = MyUtil.getMapBeanOne(mySet);
		allItemList = null;
		// 更新地图
		if (softAllItem.get() != null && curMapBeanOne != null) updateUI(curMapBeanOne);
	}
	
	/** 商家列表请求信息处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies without a payload are dropped; each known id is forwarded unchanged to
			// initMapView.
			if (msg.obj == null) return;
			switch (msg.what) {
			case filterTaskId:
				initMapView(filterTaskId, msg.obj);
				break;
			case initTaskId:
				initMapView(initTaskId, msg.obj);
				break;
			case nearbyTaskId:
				initMapView(nearbyTaskId, msg.obj);
				break;
			}
		}
	};
	
	/** 根据类型加载数据至地图, 准备设置缓存数据 */
	@SuppressWarnings("unchecked")
	protected void initMapView(int taskId, Object hotelList) {
		if (hotelList == null)
			return; // 未请求到数据
			List<MapCommonData> originalList = null;
			// The cache is read before the new list is built; if the soft reference was already
			// cleared, originalList is null and the new items become the whole cache.
			if (softAllItem != null)
				originalList = softAllItem.get();
			allItemList = new HashSet<MapCommonData>();
			if (hotelList instanceof PointListResult) {
				MyItemizdMapApiOvelay.setHideDitail(false);
				PointListResult hotelResult = (PointListResult) hotelList;
				hasNextPage = hotelResult.isHasNext();
				if (hotelResult != null && hotelResult.getPointList() != null) {
					for (Point point : hotelResult.getPointList()) {
						// Entries at exactly 0.0, 0.0 are skipped; a point at lat 0.0, lon 5.0 is
						// kept.
						if (point.getLat() == 0.0 && point.getLon() == 0.0)
							continue;
						MapCommonData mapCommonData = new MapCommonData();
						mapCommonData.setId(point.getId());
						mapCommonData.setName(point.getName());
						mapCommonData.setLatitude(point.getLat());
						mapCommonData.setLongitude(point.getLon());
						// Scenic points use the fixed type "8", hotels their star level as text,
						// and providers the current providerType.
						mapCommonData.setType("8");
						allItemList.add(mapCommonData);
					}
				}
			}
			if (hotelList instanceof HotelSimpleListResult) {
				// Hotel results set the hide-detail flag to true; the other two result types set
				// it to false.
				MyItemizdMapApiOvelay.setHideDitail(true);
				HotelSimpleListResult hotelResult = (HotelSimpleListResult) hotelList;
				hasNextPage = hotelResult.isHasNext();
				if (hotelResult != null && hotelResult.getHotelSimpleList() != null) {
					for (HotelSimple hotel : hotelResult.getHotelSimpleList()) {
						if (hotel.getLat() == 0.0 && hotel.getLon() == 0.0)
							continue;
						MapCommonData mapCommonData = new MapCommonData();
						mapCommonData.setId(hotel.getId());
						mapCommonData.setPrice((float)hotel.getLowPrice());
						mapCommonData.setName(hotel.getShortName());
						mapCommonData.setLatitude((float)hotel.getLat());
						mapCommonData.setLongitude((float)hotel.getLon());
						mapCommonData.setType(hotel.getStarLevel()+"");
						allItemList.add(mapCommonData);
					}
				}
			}
			if (hotelList instanceof ProviderListResult) {
				MyItemizdMapApiOvelay.setHideDitail(false);
				ProviderListResult providerResult = (ProviderListResult) hotelList;
				hasNextPage = providerResult.isHasNext();
				if (providerResult != null && providerResult.getProviderList() != null &&
						providerResult.getProviderList().size() > 0) {
					for (Provider provider : providerResult.getProviderList()) {
						if (provider.getLat() == 0.0 && provider.getLon() == 0.0)
							continue;
						MapCommonData mapCommonData = new MapCommonData();
						mapCommonData.setId(provider.getId());
						mapCommonData.setPrice(132);   // 暂时没有
						mapCommonData.setName(provider.getName());
						mapCommonData.setLatitude(provider.getLat());
						mapCommonData.setLongitude(provider.getLon());
						mapCommonData.setType(providerType);
						allItemList.add(mapCommonData);
					}
				}
			}
			// 附近的商家 在之前缓存好的数据
			if (taskId != filterTaskId) {
				if (originalList !=null && originalList.size() > 0) {
					for (MapCommonData d : allItemList) 
						if (!originalList.contains(d)) originalList.add(d);
					softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(originalList));
				} else softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(allItemList));
			} else softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(allItemList));
			allItemList = null;
			// The soft reference may already be cleared under memory pressure, so markers are
			// redrawn only while the list is alive; refreshMap runs either way.
			if (softAllItem.get() != null)
				updateUI();
			refreshMap();
	}

	/*************  地图生命周期 **************/
	@Override
	protected void onResume() {
		main2Dmap = this;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Cleared so code reading the static field sees no instance while the screen is paused.
		main2Dmap = null;
		super.onPause();
	}
	
	public void gotoDetailActivity(Provider hotel) {
	}
	
	/** 获取上个页面(exp.首页--->3D地图)传过来的数据,对地图数据进行初始化 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null)
				type = bundle.getInt("type");
			try {
				// A missing or mismatched extra leaves myListP and mySet null; a failed cast is
				// caught and printed.
				ScenicDetail mScenic = (ScenicDetail)intent.getSerializableExtra("mScenic");
				if (mScenic != null) {
					myListP = mScenic.getPoints();
					mySet = MyUtil.getMapCommonDataSet(myListP);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
