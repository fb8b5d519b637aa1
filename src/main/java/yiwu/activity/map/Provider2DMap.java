/*
 * Map screen for providers, which runs searches through MerchantListTask and plots the results.
 * parseIntent reads the provider type, the from_detail_page flag and an optional center provider.
 * onCreate picks one of two IMapDataLoader workers, and their calls start searches that report
 * back to handler. initMapView turns the returned providers into MapCommonData, stores them behind
 * the softAllItem soft reference and redraws. A shake search reports to shakeHandler, which picks
 * a provider and requests a reverse geocode. updateDialog then fills a bottom dialog that
 * showCustomeDialog builds once. Tapping a marker or the dialog image opens the detail screen
 * chosen by type.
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

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.provider.ProviderType;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

public class Provider2DMap extends BMapMainActivity {

	// 弹出框的内容
	public static List<Provider> lastList;
	/**
	 * The dialog views stay null until showCustomeDialog has built the dialog. updateDialog tests
	 * addressText to tell whether that has happened.
	 */
	private TextView addressText;
	private TextView addressNameText;
	private TextView destinationText;
	/**
	 * Original text of the destination view, captured once. Each update replaces its "xxx"
	 * placeholder with the provider name, so the layout text must contain that placeholder.
	 */
	private String destinationTemplate;
	private ImageView image;
	private String imageUrl;
	private Provider mProvider;
	private List<Provider> list;
	private AlertDialog mDialog;
	private String currentAddress;
	/**
	 * Provider category read from the intent. Values 1, 2 and 3 pick the detail screen in
	 * gotoDetailActivity, and MyUtil.getProviderCode turns it into the search code. Bundle.getInt
	 * yields 0 when the extra is absent.
	 */
	private int type;

	public static String PROVIDER_CODE = "";

	/**
	 * These ids go out as the Message.what of search results, and handler uses them to decide how
	 * initMapView merges the data.
	 */
	protected final int filterTaskId = 3;
	protected final int nearbyTaskId = 2;
	protected final int initTaskId = 1;

	@Override
	public boolean useShake() {
		return false;
	}

	@Override
	protected void parseIntent() {
		super.parseIntent();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			MapCommonData data = new MapCommonData();
			Serializable obj = intent.getExtras().getSerializable(
					"intent_center_poit_obj");
			IS_ENTERED_FROM_DETAILPAGE = intent.getExtras().getBoolean(
					"from_detail_page");
			type = intent.getExtras().getInt("type");
			if (obj != null && obj instanceof Provider) {
				Provider mPoint = (Provider) obj;
				data.setName(mPoint.getName());
				data.setLatitude(mPoint.getLat());
				data.setLongitude(mPoint.getLon());
				data.setType(MyUtil.getProviderCode(type));

				List<MapCommonData> startList = new ArrayList<MapCommonData>();
				startList.add(data);
				softAllItem = new SoftReference<List<MapCommonData>>(startList);
				mGeoPoint = toGeoPoint(mPoint.getLat(), mPoint.getLon());
			}
		}
	}

	/**
	 * Drops providers whose latitude or longitude is exactly 0. Collecting into a HashSet
	 * collapses entries that MapCommonData equality treats as the same.
	 */
	protected void initMapView(int taskId, List<Provider> hotelList) {
		if (hotelList != null) {
			List<MapCommonData> originalList = null;
			if (softAllItem != null) {
				originalList = softAllItem.get();
			}
			allItemList = new HashSet<MapCommonData>();
			for (Provider provider : hotelList) {
				if (provider.getLat() != 0 && provider.getLon() != 0) {
					MapCommonData data = new MapCommonData();
					data.setId(provider.getId());
					data.setPrice(132);
					data.setName(provider.getName());
					data.setLatitude(provider.getLat());
					data.setLongitude(provider.getLon());
					data.setType(MyUtil.getProviderCode(type));
					allItemList.add(data);
				}
			}

			// filter的时候不去玩软引用
			if (taskId != filterTaskId) {
				// Init and nearby results are appended to the list still held by the soft
				// reference, skipping entries already present, so markers build up. For example, 1
				// seeded center plus 5 new providers gives 6. Filter results replace the list
				// outright.
				if (originalList != null && originalList.size() > 0) {
					for (MapCommonData d : allItemList) {
						if (!originalList.contains(d)) {
							originalList.add(d);
						}
					}
					softAllItem = new SoftReference<List<MapCommonData>>(
							new ArrayList<MapCommonData>(originalList));
				} else {
					softAllItem = new SoftReference<List<MapCommonData>>(
							new ArrayList<MapCommonData>(allItemList));
				}
			} else {
				// filter过后直接覆盖
				softAllItem = new SoftReference<List<MapCommonData>>(
						new ArrayList<MapCommonData>(allItemList));
			}
			// Afterwards only the soft reference holds the merged list.
			allItemList = null;

			// updateUI only runs while the soft reference still returns the list.
			if (softAllItem.get() != null) {
				updateUI();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Coming from a detail page, the initial load draws only the seeded center item. Otherwise
		// it fetches page TARGET_PAGE with 5 items.
		if (IS_ENTERED_FROM_DETAILPAGE) {
			setWorker(fromDetailPage);
		} else {
			setWorker(comeFromTopbar);
		}

		initData();
		MyItemizdMapApiOvelay.setHideDitail(false);
	}

	@Override
	protected void onResume() {
		MyItemizdMapApiOvelay.setHideDitail(false);
		super.onResume();
	}

	IMapDataLoader<Provider> comeFromTopbar = new IMapDataLoader<Provider>() {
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

		@Override
		public void shakeComplete() {
			doShakeComplete();
		}

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager,
				LinearLayout llSort) {
			filterLayoutManager.setLstRadioButtonData(mockFilterData());
			filterLayoutManager.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.filterType); // 设置为筛选界面
		}
	};
	IMapDataLoader<Provider> fromDetailPage = new IMapDataLoader<Provider>() {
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

		@Override
		public void shakeComplete() {
			doShakeComplete();
		}

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager,
				LinearLayout llSort) {
			filterLayoutManager.setLstRadioButtonData(mockFilterData());
			filterLayoutManager.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.filterType);
		}
	};

	/**
	 * The marker snippet is split on ":" and its second field is parsed as the provider id, so
	 * "x:42" opens id 42. A missing field or a non-numeric id throws and is logged, and no screen
	 * opens.
	 */
	private void doOnTagClick(OverlayItem item) {
		if (item != null && !TextUtils.isEmpty(item.getSnippet())) {
			try {
				String[] params = item.getSnippet().split(":");
				Provider obj = new Provider();
				obj.setId(Integer.parseInt(params[1]));
				gotoDetailActivity(obj);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("andymao", "详细地图跳转出错！");
			}
		}
	}

	/**
	 * When type_njl is 1, the code "nongjiale" overrides the chosen filter. The request always
	 * asks for page 1 with 5 items, and its result replaces the markers.
	 */
	private void doFilterLoadData(String t) {
		MerchantListTask searchTask = new MerchantListTask(handler, filterTaskId);
		MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
		if (type_njl == 1) {
			so.setCode("nongjiale");
		} else {
			so.setCode(t);
		}
		so.setTargetPage(1);
		so.setPageSize(5);
		searchTask.search(so);
	}

	/**
	 * Sorts by "-distance" around the given point. The result is reported under filterTaskId, so
	 * handler replaces the markers with it instead of merging.
	 */
	private void doNearbyLoadData(double lat, double longit, int limit) {
		MerchantListTask searchTask = new MerchantListTask(handler, filterTaskId);
		MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
		if (type_njl == 1) {
			so.setCode("nongjiale");
		} else {
			so.setCode(MyUtil.getProviderCode(type));
		}
		so.setTargetPage(1);
		so.setPageSize(5);
		so.setSort("-distance");
		so.setLatitude(lat);
		so.setLongitude(longit);
		searchTask.search(so);
	}

	/**
	 * Pages through providers of the current type, or "nongjiale" when type_njl is 1. Results come
	 * back as initTaskId and are merged into the markers already shown.
	 */
	private void doLoadData(int target_page, int page_size, String t) {
		MerchantListTask searchTask = new MerchantListTask(handler, initTaskId);
		MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
		if (type_njl == 1) {
			so.setCode("nongjiale");
		} else {
			so.setCode(MyUtil.getProviderCode(type));
		}
		so.setTargetPage(target_page);
		so.setPageSize(page_size);
		searchTask.search(so);
	}

	/**
	 * Builds one "filter" radio option per entry in MerchantActivity.providerTypeList, using the
	 * name as the label and the code as the value. It returns an empty list when that static list
	 * is null.
	 */
	private List<RadioButtonData> mockFilterData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		if (MerchantActivity.providerTypeList != null) {
			for (int i = 0; i < MerchantActivity.providerTypeList.size(); i++) {
				ProviderType providerType = MerchantActivity.providerTypeList
						.get(i);
				lst.add(new RadioButtonData("filter", providerType
						.getName(), providerType.getCode()));
			}
			return lst;
		}
		return lst;
	}

	/**
	 * A type outside 1 to 3 leaves intent null, so nothing starts. Only the restaurant screen
	 * receives type_njl.
	 */
	public void gotoDetailActivity(Provider hotel) {

		Intent intent = null;
		if (type == 1) {
			intent = new Intent(this, RestaurantDetailActivity.class);
			intent.putExtra("type_njl", type_njl);
		} else if (type == 2) {
			intent = new Intent(this, EntertainmentDetailActivity.class);
		} else if (type == 3) {
			intent = new Intent(this, LPShopDetailActivity.class);
		}

		if (intent != null) {
			intent.putExtra("id", hotel.getId());
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	/**
	 * A non-empty result keeps its first provider and is remembered in the static lastList. An
	 * empty result falls back to a random entry of lastList: with 5 saved, nextInt(5) picks an
	 * index from 0 to 4. Either way the reverse geocode of mGeoPoint follows. With nothing saved,
	 * only a toast is shown.
	 */
	Handler shakeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) { // 摇一摇查询
				ProviderListResult result = (ProviderListResult) msg.obj;

				list = result.getProviderList();
				if ((list != null && list.size() > 0)) {
					mProvider = list.get(0);
					lastList = list;
					mShakeSearch.reverseGeocode(mGeoPoint);
				} else if ((lastList != null && lastList.size() > 0)) {
					list = lastList;
					Random random = new Random();
					mProvider = list.get(random.nextInt(list.size()));
					mShakeSearch.reverseGeocode(mGeoPoint);
				} else {
					Toast.makeText(getApplicationContext(), "获取摇一摇数据出错！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Asks for page 1 of 5, best rated first ("-comment_avg"), around the current center.
	 * mGeoPoint is in microdegrees, so 29300000 / 1E6 gives 29.3. It needs mGeoPoint to be set,
	 * and replies arrive in shakeHandler as what 4.
	 */
	protected void doShakeComplete() {
		MerchantListTask searchTask = new MerchantListTask(shakeHandler, 4);
		MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
		if (type_njl == 1) {
			so.setCode("nongjiale");
		} else {
			so.setCode(MyUtil.getProviderCode(type));
		}
		so.setTargetPage(1);
		so.setPageSize(5);
		so.setSort("-comment_avg");
		so.setLatitude(mGeoPoint.getLatitudeE6() / 1E6);
		so.setLongitude(mGeoPoint.getLongitudeE6() / 1E6);
		searchTask.search(so);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initTaskId: { // 正常查询
				ProviderListResult providerResult = (ProviderListResult) msg.obj;
				// Only the normal paged search updates hasNextPage.
				hasNextPage = providerResult.isHasNext();
				List<Provider> restaurantList = providerResult.getProviderList();
				initMapView(initTaskId, restaurantList);
			}
				break;
			case nearbyTaskId: { // 附近查询
				ProviderListResult providerResult = (ProviderListResult) msg.obj;
				List<Provider> restaurantList = providerResult.getProviderList();
				initMapView(nearbyTaskId, restaurantList);
			}
				break;
			case filterTaskId: { // 菜系过滤查询
				ProviderListResult providerResult = (ProviderListResult) msg.obj;
				List<Provider> restaurantList = providerResult.getProviderList();
				initMapView(filterTaskId, restaurantList);
			}
			default:
				break;
			}
		}
	};

	@Override
	public void updateDialog(MKAddrInfo addrInfo) {

		// The dialog is built or reshown first, so the view fields exist before anything is
		// written to them. While isRecyle is set, no dialog is built and the guard below returns.
		showCustomeDialog();
		// A map that is closing has no dialog to fill.
		if (isFinishing() || addressText == null) {
			return;
		}
		// mProvider was chosen by shakeHandler before it requested the reverse geocode.
		addressNameText.setText(mProvider.getName());
		String newStr = destinationTemplate.replace(
				"xxx", mProvider.getName());
		destinationText.setText(newStr);
		imageUrl = mProvider.getShopImage();
		setImageResource(image);

		address = addrInfo.strAddr;
		// An empty new address falls back to the last known one, and then to a failure message.
		if (!TextUtils.isEmpty(address) && address != null) {
			addressText.setText("您现在位于" + address + "附近");
			currentAddress = address;
		} else if (!TextUtils.isEmpty(currentAddress)) {
			addressText.setText("您现在位于" + currentAddress + "附近");
		} else {
			addressText.setText("获取位置信息失败！");
		}
	}

	/**
	 * Joins the server base from Config.server with the provider's stored shop image path, then
	 * submits a SetViewImage task with size 2 for view v.
	 */
	protected void setImageResource(View v) {
		String imageUrl = Config.server("http://images.example") + this.imageUrl;
		Log.i("image url", "------------------" + imageUrl);

		SetViewImage setViewImage = new SetViewImage(imageUrl, v);
		setViewImage.setImageSize(2);
		SetViewImage.submitTask(setViewImage);

	}

	protected void showCustomeDialog() {
		// The dialog and its listeners are built only on the first call. Later calls just show it
		// again if it is hidden. isRecyle blocks both paths.
		if (!isRecyle && mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mDialog = builder.create();
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog = builder.create();
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.show();

			// The window attributes are read after show(), so the window exists. The dialog then
			// sits at the bottom at full width.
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
			// Captured before any update rewrites destinationText, so the "xxx" placeholder is
			// still present.
			destinationTemplate = String.valueOf(destinationText.getText());
			image = (ImageView) mDialog.getWindow().findViewById(
					R.id.destinationImage);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mProvider != null) {
						mDialog.dismiss();
						gotoDetailActivity(mProvider);
					}
				}
			});

			// The refresh button only reloads the image for the current provider. It does not run
			// a new search.
			mDialog.getWindow().findViewById(R.id.btn_refresh)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setImageResource(image);
						}
					});

			// On dismiss, enterShakeProcessFlag is cleared at once. The sensor listener comes back
			// only after the 2500 ms delay posted below.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Handler h = new Handler();
					Runnable r = new Runnable() {
						@Override
						public void run() {
							// 2.5秒后重新监听摇一摇
							registerSensorListener();
						}
					};
					h.postDelayed(r, 2500);
					enterShakeProcessFlag = false;
				}
			});
		} else if (!isRecyle && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
}
