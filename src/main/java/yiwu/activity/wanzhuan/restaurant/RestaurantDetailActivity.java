/*
 * Shows the detail screen for one restaurant, or a farm-stay when the intent's type_njl extra is
 * 1, for the provider id passed in the intent. onCreate reads the id, binds the views and starts a
 * specialty-dish search. When the network check passes it also starts a provider-detail task
 * behind a progress dialog. Both results come back as messages to MyHandle, keyed by the QUERY_*
 * codes; the detail reply fills the screen and starts a thread that loads set meals and posts
 * QUERY_GOODS_LIST_FINISH. The click listeners read mProvider, which stays null until the detail
 * reply arrives.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Provider2DMap;
import yiwu.activity.wanzhuan.LookupCommentActivity;
import yiwu.activity.wanzhuan.hotel.HotelImageList;
import yiwu.activity.wanzhuan.hotel.HotelIntroActivityTwo;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.combo.Combo;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.datastruct.result.ProviderR;
import yiwu.task.net.provider.ProviderDetailTask;
import yiwu.task.net.restaurant.SpecialtyFoodListTask;
import yiwu.task.net.restaurant.SpecialtyFoodListTask.SpecialtyFoodData;
import yiwu.util.CallPhoneUtils2;
import yiwu.util.ComboUtil;
import yiwu.util.InitRestaurantDetailList;
import yiwu.util.MyUtil;
import yiwu.util.RestaurantImageUtil;
import yiwu.util.SetViewImage;

public class RestaurantDetailActivity extends Activity {

	/**
	 * Created and shown only when the network check in onCreate passes, hidden when the
	 * QUERY_FINISH message is handled, and dismissed in onDestroy.
	 */
	private ProgressDialog processDialog;

	/**
	 * Static, so one value is shared by every instance; assigned from mProvider when the intro
	 * layout is clicked, just before the intro screen starts.
	 */
	public static String sellerPhone;

	public static String sellerName;

	private TextView officialCreditIndexTV;

	private TextView commentCountTV;

	private TextView addressTV;

	private TextView titleTextView;

	private TextView nameTV;
	private RelativeLayout locationLayout;

	private TextView timeTV;
	private TextView ms_detail_TV;
	private ImageView wifiIV;
	private ImageView parkIV;
	private ImageView imageViewTop;
	private RelativeLayout commentRelativeLayout;
	/**
	 * Filled by MyUtil.fillPicCount on the detail reply; until then the top image click passes
	 * null as the hotelDetailImage extra.
	 */
	private String[] photos;

	private View providerView;

	/**
	 * Message codes passed to the tasks and the combo thread and dispatched in
	 * MyHandle.handleMessage.
	 */
	private static final int QUERY_FINISH = 1;

	private static final int QUERY_NEAR_FINISH = 2;

	private static final int QUERY_GOODS_LIST_FINISH = 3;

	private static final int QUERY_DISH_LIST_FINISH = 4;

	private Handler mHandler;

	/**
	 * Read with Bundle.getInt and widened to long; it is 0 when the intent carries no "id" extra.
	 */
	private long id;

	/**
	 * Null until QUERY_FINISH delivers a ProviderR with a provider; every listener checks it
	 * before use.
	 */
	private Provider mProvider;

	private LinearLayout restListView;
	private LinearLayout setMealListView;

	private Button predetermineButton;

	private RestaurantImageUtil restaurantImageUtil;

	private List<Provider> providerList;

	private List<Combo> comboList;

	private List<SpecialtySimple> specialtyFoodList;

	private TextView commentAvgTV;

	/**
	 * 1 switches the title to the farm-stay text and relabels the dish section; any other value,
	 * including a missing extra, keeps the restaurant texts.
	 */
	private int type_njl;
	private SpecialtyFoodListTask searchFoodListTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// If inflating the layout throws OutOfMemoryError, the activity is asked to finish.
			setContentView(R.layout.rest_detail_two);
		} catch (OutOfMemoryError e) {
			finish();
		}
		// Must run before initDish() and the request map are built, since both read id.
		getIntentData();
		this.restaurantImageUtil = new RestaurantImageUtil(this);
		// Created on the main thread with the default Handler constructor, so every task result is
		// handled on the UI thread; it must exist before any task receives it.
		mHandler = new MyHandle();
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);
		commentCountTV = (TextView) this.findViewById(R.id.commentCountTV);
		/** 官方信誉指数 **/
		officialCreditIndexTV = (TextView) this
				.findViewById(R.id.officialCreditIndexTV);
		/** 地址 **/
		addressTV = (TextView) this.findViewById(R.id.addressTV);
		/** 详情标题 */
		titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		/** 餐馆的名称 **/
		nameTV = (TextView) findViewById(R.id.nameTV);
		wifiIV = (ImageView) findViewById(R.id.wifiIV);
		parkIV = (ImageView) findViewById(R.id.parkIV);
		timeTV = (TextView) findViewById(R.id.timeTV);
		ms_detail_TV = (TextView) findViewById(R.id.ms_detail_TV);
		itemGroup = (LinearLayout) findViewById(R.id.itemGroup);
		imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
		imageViewTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RestaurantDetailActivity.this,
						HotelImageList.class);
				intent.putExtra("title", "餐馆图片");
				intent.putExtra("hotelDetailImage", photos);
				if (mProvider != null) {
					intent.putExtra("phone", mProvider.getTel());
				}
				startActivity(intent);

			}
		});
		restListView = (LinearLayout) findViewById(R.id.restListView);
		setMealListView = (LinearLayout) findViewById(R.id.setMealListView);
		// specialtyFoodList is still null here, so the dish sections are hidden until the dish
		// search returns items.
		initJianJieUI();
		initDish();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Without a network connection neither the detail task nor the dialog starts, so mProvider
		// stays null and every provider-dependent click does nothing.
		if (DataPreload.NetWorkStatusSimple(this)) {
			ProviderDetailTask providerDetailTask = new ProviderDetailTask(map,
					mHandler, this, QUERY_FINISH);
			processDialog = new ProgressDialog(RestaurantDetailActivity.this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			providerDetailTask.execute();
		}
		initCommentLayout();
		initLocationLayout();
		initPredetermineButton();

	}

	/**
	 * Requests page 1 with up to 20 specialty dishes for this provider; the list arrives as
	 * msg.obj of a QUERY_DISH_LIST_FINISH message.
	 */
	private void initDish() {
		searchFoodListTask = new SpecialtyFoodListTask(this.mHandler,
				QUERY_DISH_LIST_FINISH);
		// 服务接口的参数说明
		SpecialtyFoodData searchData = new SpecialtyFoodData();
		searchData.setProviderId(this.id);
		searchData.setPage_size(20);
		searchData.setTarget_page(1);
		searchFoodListTask.search(searchData);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				id = bundle.getInt("id");
				try {
					// getInt returns 0 for a missing key, so type_njl defaults to 0.
					type_njl = bundle.getInt("type_njl");
				} catch (Exception e) {
					type_njl = 0;
				}

			}
		}
	}

	private LinearLayout itemGroup;

	/**
	 * The click packs fixed type codes and the provider's comment average, count and comments into
	 * a MyBeanTwo for the comment screen; before the detail reply it does nothing.
	 */
	private void initCommentLayout() {
		commentRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.commentRelativeLayout);
		commentRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mProvider != null) {
					Intent intent = new Intent(RestaurantDetailActivity.this,
							LookupCommentActivity.class);

					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					curMyBeanTwo.setObjectType(5);
					curMyBeanTwo.setSellerType(4);
					curMyBeanTwo.setProviderTypeId(mProvider.getTypeId());
					curMyBeanTwo.setCommListType(1);
					curMyBeanTwo.setSubId(mProvider.getId());
					curMyBeanTwo.setCommentAvg(mProvider.getCommentAvg());
					curMyBeanTwo.setCommentNums(mProvider.getCommentNum());
					curMyBeanTwo.setComments(mProvider.getComments());
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("MY_MAP", curMyBeanTwo);
					intent.putExtras(mBundle);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * The map screen gets every extra of this activity's own intent, plus a flag and the provider,
	 * which is null if the detail reply has not arrived yet.
	 */
	private void initLocationLayout() {
		locationLayout = (RelativeLayout) this
				.findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before launching so the map screen runs in single-provider mode instead of
				// list mode.
				BMapMainActivity.isMapList = false;
				Intent intent = new Intent(RestaurantDetailActivity.this,
						Provider2DMap.class);
				intent.putExtras(getIntent());
				intent.putExtra("from_detail_page", true);
				intent.putExtra("intent_center_poit_obj", mProvider);
				startActivity(intent);
			}
		});
	}

	/**
	 * The click only hides providerView, and only when that view has been set.
	 */
	private void initPredetermineButton() {
		predetermineButton = (Button) findViewById(R.id.predetermineButton);
		predetermineButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (providerView != null) {
					providerView.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * A null or empty list hides both dish sections; otherwise the count label shows the size of
	 * the whole list, for example "(5)", while item views are added only for indexes 0 through 2.
	 */
	private void initDish(String caiStr) {
		if (specialtyFoodList == null || specialtyFoodList.size() == 0) {
			findViewById(R.id.introLayout).setVisibility(View.GONE);
			findViewById(R.id.tesecaiLinearLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.introLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.tesecaiLinearLayout).setVisibility(View.VISIBLE);
			if (type_njl == 1) {
				TextView goodsName = (TextView) findViewById(R.id.goodsName);
				goodsName.setText("特色菜和房间图片");
			}
			TextView goodsNumText = (TextView) findViewById(R.id.goodsNum);
			goodsNumText.setText("(" + specialtyFoodList.size() + ")");
			// 最多显示前三个特色菜
			for (int i = 0; i < specialtyFoodList.size(); i++) {
				SpecialtySimple specialtyFood = specialtyFoodList.get(i);
				// Null entries get no view, but i still advances, so with a null at index 1 only
				// two views are added before the break at index 2.
				if (specialtyFood != null) {
					View itemView = getLayoutInflater().inflate(
							R.layout.horizontal_item, null);
					ImageView itemImage = (ImageView) itemView
							.findViewById(R.id.itemImage);
					TextView itemName = (TextView) itemView
							.findViewById(R.id.itemName);
					SpecialtySimple specialtyFood1 = specialtyFoodList.get(i);
					// The dish image URL is the server prefix plus the image path, then passed
					// through getRemoteUrl with fixed size arguments before loading.
					String image = Config.server("http://img.example")
							+ specialtyFood1.getImage();
					image = DataPreload.getRemoteUrl(image, 120, 90, 70);
					restaurantImageUtil.loadImage(image, itemImage);
					itemName.setText(specialtyFood1.getName());
					// Each call appends to itemGroup without clearing it first.
					itemGroup.addView(itemView);
					if (i >= 2)
						break;
				}
			}
			itemGroup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The dish image list opens only when the provider has a non-empty photos
					// value; otherwise a toast reports no data.
					if (mProvider != null
							&& mProvider.getPhotos() != null
							&& !mProvider.getPhotos().equals("")) {
						Intent intent = new Intent(RestaurantDetailActivity.this,
								RestaurantImageListActivity.class);
						intent.putExtra("ID", mProvider.getId());
						intent.putExtra("type", "特色菜");
						startActivity(intent);
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"没有相关的数据", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});
		}
	}

	private void initJianJieUI() {
		String caiStr = "";

		// Calls initDish with an empty string before any dish data has arrived, hiding the dish
		// sections.
		initDish(caiStr);
		RelativeLayout jianjieRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.threeDLayout);
		jianjieRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both stay empty if mProvider is null, so the intro screen always gets an
				// intro-content extra, an empty string at minimum.
				String description = "";
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				Intent intent = new Intent(RestaurantDetailActivity.this,
						HotelIntroActivityTwo.class);
				intent.putExtra("type", 2);
				intent.putExtra("intent_type", "餐厅");
				if (mProvider != null) {

					description = mProvider.getDescription();
					data = mProvider.getExtendValueList();
					if (data != null && data.size() > 0) {
						Bundle bundle = new Bundle();
						// The cast to Serializable works only if the list returned at runtime is
						// itself serializable.
						bundle.putSerializable("intent_facility_list",
								(Serializable) data);
						intent.putExtras(bundle);
					}
				}
				if (mProvider != null) {
					sellerPhone = mProvider.getTel();
					sellerName = mProvider.getName();
				}
				if (!TextUtils.isEmpty(description)) {
					intent.putExtra("intent_intro_content", description);
				} else {
					intent.putExtra("intent_intro_content", "");
				}

				startActivity(intent);
			}
		});

	}

	/**
	 * Runs each message on the main thread: QUERY_FINISH fills the provider views,
	 * QUERY_DISH_LIST_FINISH builds the dish row, QUERY_GOODS_LIST_FINISH shows or hides the
	 * set-meal section.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FINISH:
				if (msg.obj != null) {
					try {
						// A wrong object type or any failure while filling views is caught by the
						// outer catch and printed, and the dialog is still hidden below.
						ProviderR providerr = (ProviderR) msg.obj;
						if (providerr != null) {
							mProvider = providerr.getProvider();
							if (mProvider != null) {
								List<Map<String, String>> mapList = mProvider
										.getExtendValueList();
								// The park and wifi icons are both computed from the provider's
								// extend-value list.
								boolean isPark = MyUtil.isPark(mapList);
								boolean isNetwork = MyUtil.isNetwork(mapList);
								if (isPark) {
									parkIV.setVisibility(View.VISIBLE);
								} else {
									parkIV.setVisibility(View.GONE);
								}
								if (isNetwork) {
									wifiIV.setVisibility(View.VISIBLE);
								} else {
									wifiIV.setVisibility(View.GONE);
								}

								// Binds the dial panel to the provider's telephone number.
								new CallPhoneUtils2(
										RestaurantDetailActivity.this,
										mProvider.getTel(),
										R.id.ll_dial_panel_restaurant_detail)
										.initTopToolBar();

								String name = mProvider.getName();// 名字
								double creditLevel = mProvider.getCreditLevel();// 信任等级
								String address = mProvider.getAddress();// 地址
								String time;
								photos = MyUtil
										.fillPicCount(
												(TextView) RestaurantDetailActivity.this
														.findViewById(R.id.picCountTV),
												mProvider.getPhotos());
								MyUtil.fillTextUtil(RestaurantDetailActivity.this.nameTV,name, "餐馆");
								// For example, an empty opening time becomes ":暂无" and then
								// "营业时间:暂无".
								time = MyUtil.getOpenTime(mapList);
								if (TextUtils.isEmpty(time)) {
									time = ":暂无";
								}
								time = "营业时间" + time;
								MyUtil.fillTextUtil(timeTV, time, "营业时间:暂无");
								// 重新设定头部
								if (type_njl == 1) {
									MyUtil.fillTextUtil(titleTextView,
											"农家乐详情", "农家乐详情");
								} else {
									MyUtil.fillTextUtil(titleTextView,
											"美食详情", "美食详情");
								}
								// The average is concatenated into text, so 4.5 shows as "4.5".
								MyUtil.fillTextUtil(commentAvgTV,
										mProvider.getCommentAvg() + "", "0.0");
								// A credit level of 4.0 shows as "4.0分".
								MyUtil.fillTextUtil(officialCreditIndexTV,
										"" + creditLevel + "分", "");
								MyUtil.fillTextUtil(addressTV, address, "暂无");

								MyUtil.fillTextUtil(commentCountTV, ""
										+ mProvider.getCommentNum(), "0");
								List<CommentMsg> comments = mProvider
										.getComments();
								MyUtil.initCommentMsg(comments,
										RestaurantDetailActivity.this);
								String shopImage = mProvider.getShopImage();
								String netImage;
								// The top image loads only when a shop image is set; here
								// getRemoteUrl is applied to the path before the server prefix is
								// added, the reverse of the dish images.
								if (!TextUtils.isEmpty(shopImage)) {
									shopImage = DataPreload.getRemoteUrl(
											shopImage, 120, 90, 70);
									netImage = Config.server("http://img.example")
											+ shopImage;
									SetViewImage setViewImage = new SetViewImage(netImage,
											imageViewTop);
									setViewImage.setStoreImage(true, netImage);
									setViewImage.setImageSize(2);
									SetViewImage.submitTask(setViewImage);
								}
								String ms_detail = FileUtil
										.html2TextTwo(mProvider
												.getDescription());
								// Description HTML is converted to plain text, and the text view
								// keeps its layout text when the result is empty.
								if (!TextUtils.isEmpty(ms_detail)) {
									ms_detail_TV.setText(ms_detail);
								}
							}
							// The combo list is fetched off the main thread using the intent id,
							// even when mProvider is null. The result reaches the UI only through
							// the QUERY_GOODS_LIST_FINISH message.
							new Thread(new Runnable() {

								@Override
								public void run() {
									// comboList is written on the background thread and read on
									// the main thread only after the QUERY_GOODS_LIST_FINISH
									// message arrives.
									comboList = ComboUtil.getComboListBySscId(
											"recommend", id, "", 1, 3, "");

									Message msg = new Message();
									msg.what = QUERY_GOODS_LIST_FINISH;
									msg.obj = null;
									// After onDestroy sets mHandler to null, the combo result is
									// not posted.
									if (mHandler != null)
										mHandler.sendMessage(msg);
								}
							}).start();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs even when msg.obj is null or filling the views threw, so the dialog never
				// stays up after a detail reply.
				if (processDialog != null) {
					processDialog.hide();
				}
				break;
			case QUERY_NEAR_FINISH:
				InitRestaurantDetailList.initRecommendProvider(providerList,
						RestaurantDetailActivity.this, restListView, 1);
				break;
			case QUERY_DISH_LIST_FINISH:
				if (msg.obj != null) {
					// Unchecked cast; a non-null obj is assumed to be a list of SpecialtySimple.
					specialtyFoodList = (List<SpecialtySimple>) msg.obj;
					String caiStr = MyUtil.getDishStr(specialtyFoodList);
					initDish(caiStr);
				}
				break;

			case QUERY_GOODS_LIST_FINISH:

				LinearLayout setMealLinearLayout = (LinearLayout) RestaurantDetailActivity.this
						.findViewById(R.id.setMealLinearLayout);
				TextView tv13 = (TextView) RestaurantDetailActivity.this
						.findViewById(R.id.tv13);
				// A null or empty combo list hides both the set-meal layout and its heading.
				if (comboList != null && comboList.size() > 0) {
					setMealLinearLayout.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.VISIBLE);
					InitRestaurantDetailList.initComboList(comboList,
							RestaurantDetailActivity.this, setMealListView);
				} else {
					setMealLinearLayout.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The dialog is dismissed only while it is showing, and before the reference is cleared.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		// Clearing the handler stops the combo thread from posting; the tasks keep the handler
		// reference they were given.
		mHandler = null;
		officialCreditIndexTV = null;
		commentCountTV = null;
		addressTV = null;
		titleTextView = null;
		nameTV = null;
		timeTV = null;
		ms_detail_TV = null;
		wifiIV = null;
		parkIV = null;
		imageViewTop = null;
		processDialog = null;
		restListView = null;
		setMealListView = null;
		providerList = null;
		super.onDestroy();
	}

}
