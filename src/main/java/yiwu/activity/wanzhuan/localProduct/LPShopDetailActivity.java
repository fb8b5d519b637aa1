/*
 * Shows the detail page of one specialty shop, picked by the "id" intent extra. onCreate finds the
 * views and sets the click handlers. When the network check passes, it also starts
 * ProviderDetailTask behind a progress dialog. MyHandle receives the result as QUERY_FINISH, fills
 * the texts, comments and top image, and stores the Provider in mProvider. That branch then starts
 * a worker thread that fetches the shop's goods and posts QUERY_GOODS_LIST_FINISH, so the goods
 * section is built back on the main thread. The photo and comment click handlers read photos and
 * mProvider, so they do nothing until the detail has loaded.
 */
package yiwu.activity.wanzhuan.localProduct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Provider2DMap;
import yiwu.activity.wanzhuan.LookupCommentActivity;
import yiwu.activity.wanzhuan.hotel.HotelImageList;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.ProviderR;
import yiwu.task.net.provider.ProviderDetailTask;
import yiwu.util.CallPhoneUtils;
import yiwu.util.GoodsInfoUtil;
import yiwu.util.InitRestaurantDetailList;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class LPShopDetailActivity extends Activity {

	/**
	 * 生成div
	 */
	private LinearLayout itemGroup;
	/**
	 * 去预定的按钮
	 */
	private Button predetermineButton;
	/**
	 * 上面图片的布局容器
	 */
	private FrameLayout imageViewTopFL;
	/**
	 * 位置布局
	 */
	private RelativeLayout locationLayout;
	/**
	 * 评论布局
	 */
	private RelativeLayout commentRelativeLayout;
	/**
	 * Shows the provider's comment count; it is filled in the QUERY_FINISH branch.
	 */
	private TextView commentCountTV;
	/**
	 * 综合打分
	 */
	private TextView officialCreditIndexTV;
	/**
	 * 评论平均分
	 */
	private TextView commentAvgTV;
	/**
	 * 地址
	 */
	private TextView addressTV;
	/**
	 * 照片数量
	 */
	private TextView picCountTV;
	/**
	 * 标题
	 */
	private TextView titleTextView;
	/**
	 * 商店名称
	 */
	private TextView nameTV;
	/**
	 * 顶部图片
	 */
	private ImageView imageViewTop;
	/**
	 * 商店数据
	 */
	private Provider mProvider;
	/**
	 * 图片列表
	 */
	private String[] photos;
	/**
	 * Holds the MyHandle created in onCreate. It is set to null in onDestroy.
	 */
	private Handler mHandler;
	/**
	 * Message codes for MyHandle. QUERY_FINISH is passed to ProviderDetailTask, and the goods-list
	 * thread posts QUERY_GOODS_LIST_FINISH.
	 */
	private static final int QUERY_FINISH = 1;
	private static final int QUERY_NEAR_FINISH = 2;
	private static final int QUERY_GOODS_LIST_FINISH = 3;
	/**
	 * 进度框
	 */
	private ProgressDialog processDialog;
	/**
	 * 商家id
	 */
	private long id;

	/**
	 * 特产布局
	 */
	private LinearLayout setMealListView;

	/**
	 * 推荐列表
	 */
	private LinearLayout lpShorpListView;
	/**
	 * 列表数据
	 */
	private List<Provider> providerList;

	/**
	 * 商品列表
	 */
	private List<GoodsInfo> goodsInfoList;

	/**
	 * 订单详细布局
	 */
	private View localProductDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// this need be before
														// setContentView
		setContentView(R.layout.lpshop_detail);
		// Must run before the request Map below is built, because it sets id from the "id" extra.
		// id stays 0 when the intent has no extras.
		getIntentData();
		mHandler = new MyHandle();
		((RelativeLayout) findViewById(R.id.threeDLayout))
				.setVisibility(View.GONE);
		itemGroup = (LinearLayout) findViewById(R.id.itemGroup);
		commentCountTV = (TextView) findViewById(R.id.commentCountTV);
		officialCreditIndexTV = (TextView) findViewById(R.id.officialCreditIndexTV);
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);
		addressTV = (TextView) findViewById(R.id.addressTV);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		nameTV = (TextView) findViewById(R.id.nameTV);
		picCountTV = (TextView) findViewById(R.id.picCountTV);
		imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
		// Opens the image list only after QUERY_FINISH has set photos. Before that, or when
		// fillPicCount returned null, the tap is ignored. The phone extra is added only when the
		// provider is known.
		imageViewTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (photos != null) {
					Intent intent = new Intent(LPShopDetailActivity.this,
							HotelImageList.class);
					intent.putExtra("title", "特产图片");
					intent.putExtra("hotelDetailImage", photos);
					if (mProvider != null) {
						intent.putExtra("phone", mProvider.getTel());
					}
					startActivity(intent);
				}
			}
		});

		localProductDetail = findViewById(R.id.localProductDetail);
		lpShorpListView = (LinearLayout) findViewById(R.id.lpShorpListView);
		setMealListView = (LinearLayout) findViewById(R.id.setMealListView);
		// The request carries only the shop id, for example {"id": 12} for an intent with id 12.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Without network no task runs and no dialog is shown. The page keeps whatever the layout
		// shows, and mProvider stays null.
		if (DataPreload.NetWorkStatusSimple(this)) {
			ProviderDetailTask providerDetailTask = new ProviderDetailTask(map,
					mHandler, this, QUERY_FINISH);
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			providerDetailTask.execute();
		}

		// 顶部图片布局
		initImageLayout();
		// 评论布局
		initCommentLayout();
		// 位置跳转
		initLocationLayout();
		// 去预定
		initPredetermineButton();
		// 电话
		CallPhoneUtils.initTopToolBar(this, this.getIntent().getExtras()
				.getString("phone"));
	}

	/**
	 * 获取参数值
	 */

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// getInt widens into the long field, and a missing key gives 0.
				id = bundle.getInt("id");
			}
		}
	}

	/**
	 * 顶部图片布局
	 */
	private void initImageLayout() {
		imageViewTopFL = (FrameLayout) findViewById(R.id.imageViewTopFL);
		imageViewTopFL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 位置跳转
	 */
	private void initLocationLayout() {
		locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clears a shared static flag in BMapMainActivity before launching the map. The
				// map intent copies every extra of this activity's intent and adds the provider
				// object, which is still null if the detail hasn't loaded.
				BMapMainActivity.isMapList = false;
				Intent intent = new Intent(LPShopDetailActivity.this,
						Provider2DMap.class);
				intent.putExtras(LPShopDetailActivity.this.getIntent());
				intent.putExtra("from_detail_page", true);
				intent.putExtra("intent_center_poit_obj",
						mProvider);
				startActivity(intent);
			}
		});
	}

	/**
	 * 去预定按钮事件
	 */
	private void initPredetermineButton() {
		predetermineButton = (Button) findViewById(R.id.predetermineButton);
		predetermineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button only hides the localProductDetail panel, as onKeyDown also does.
				localProductDetail.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化评论跳转页
	 */
	private void initCommentLayout() {
		commentRelativeLayout = (RelativeLayout) findViewById(R.id.commentRelativeLayout);
		commentRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Ignored until QUERY_FINISH sets mProvider. The comment page gets a MyBeanTwo
				// under "MY_MAP" holding the provider's type id, id, comment average, count and
				// comment list, plus fixed type codes passed as they stand.
				if (mProvider != null) {
					Intent intent = new Intent(LPShopDetailActivity.this,
							LookupCommentActivity.class);
					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					curMyBeanTwo.setObjectType(5);
					curMyBeanTwo
							.setSellerType(4);
					curMyBeanTwo.setProviderTypeId(mProvider.getTypeId());
					curMyBeanTwo.setCommListType(1);
					curMyBeanTwo.setSubId(mProvider.getId());
					curMyBeanTwo.setCommentAvg(mProvider.getCommentAvg());
					curMyBeanTwo.setCommentNums(mProvider.getCommentNums());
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
	 * 初始化服务图片
	 */
	private void initImagelist(String[] photoList) {
		if (photoList != null) {
			for (int i = 0; i < photoList.length; i++) {
				View itemView = getLayoutInflater().inflate(
						R.layout.horizontal_item, null);
				ImageView itemImage = (ImageView) itemView
						.findViewById(R.id.itemImage);

				TextView itemName = (TextView) itemView
						.findViewById(R.id.itemName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity, since the
		// QUERY_FINISH branch only hides it.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		// With the handler gone, the goods-list thread finds mHandler null and skips posting to a
		// destroyed activity.
		mHandler = null;
		officialCreditIndexTV = null;
		commentCountTV = null;
		addressTV = null;
		picCountTV = null;
		titleTextView = null;
		nameTV = null;
		imageViewTop = null;
		processDialog = null;
		setMealListView = null;
		lpShorpListView = null;
		providerList = null;
		goodsInfoList = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key, not only back, first closes the detail panel when it is on screen and consumes
		// the event. Otherwise default key handling applies.
		if (localProductDetail.isShown()) {
			localProductDetail.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created in onCreate on the main thread, so every view update below runs there.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FINISH:
				// A null result skips straight to hiding the dialog. A result that is not a
				// ProviderR throws ClassCastException, which is caught and printed. The dialog is
				// still hidden because that step comes after the try.
				if (msg.obj != null) {
					try {
						ProviderR providerR = (ProviderR) msg.obj;
						if (providerR != null) {
							mProvider = providerR.getProvider();
							if (mProvider != null) {
								// Replaces the toolbar phone set in onCreate from the intent extra
								// with the provider's own number.
								CallPhoneUtils.initTopToolBar(
										LPShopDetailActivity.this,
										mProvider.getPhone());
								String name = mProvider.getName();
								// The credit index is fixed, so the score always reads "0.0分".
								String officialCreditIndex = "0.0";
								String address = mProvider.getAddress();
								// fillPicCount writes the count into picCountTV and returns the
								// photo array that the top-image click needs.
								photos = MyUtil.fillPicCount(
										(TextView) findViewById(R.id.picCountTV),
										mProvider.getPhotos());
								MyUtil.fillTextUtil(nameTV, name, "特产店");
								MyUtil.fillTextUtil(titleTextView, "特产店详情",
										"特产店详情");
								MyUtil.fillTextUtil(officialCreditIndexTV, ""
										+ officialCreditIndex + "分", "");
								MyUtil.fillTextUtil(addressTV, address,
										"暂无");
								// Values become strings by concatenation, for example an average
								// of 4.5 gives "4.5".
								MyUtil.fillTextUtil(commentAvgTV, ""
										+ mProvider.getCommentAvg(), "0.0");
								MyUtil.fillTextUtil(commentCountTV, ""
										+ mProvider.getCommentNum(), "0");
								List<CommentMsg> comments = mProvider
										.getComments();
								MyUtil.initCommentMsg(comments,
										LPShopDetailActivity.this);
								// The top image loads only when a shop image path exists.
								// getRemoteUrl's result is appended to the base from
								// Config.server, and the SetViewImage task is submitted to load it
								// into imageViewTop.
								String image = mProvider.getShopImage();
								if (!TextUtils.isEmpty(image)) {
									image = DataPreload.getRemoteUrl(image, -1,
											-1, -1);
									image = Config.server("http://photos.example") + image;
									SetViewImage setViewImage = new SetViewImage(
											image, imageViewTop);
									setViewImage.setStoreImage(true, image);
									setViewImage.setImageSize(2);
									SetViewImage.submitTask(setViewImage);

								}
							}
							// 商品列表
							Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {
									// Runs off the main thread. The list is stored in a field, and
									// the handler reads it back on the main thread after
									// QUERY_GOODS_LIST_FINISH.
									goodsInfoList = GoodsInfoUtil
											.getGoodsInfoListBySscId(
													0,
													"specialty",
													0, id, "", 1, 300, "");
									Message msg = new Message();
									msg.what = QUERY_GOODS_LIST_FINISH;
									msg.obj = null;
									// mHandler is read again at post time, so a null set by
									// onDestroy while the query ran is seen here.
									if (mHandler != null) {
										mHandler.sendMessage(msg);
									}
								}
							});
							thread.start();
						}

					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				if (processDialog != null) {
					processDialog.hide();
				}
				break;
			case QUERY_NEAR_FINISH:
				InitRestaurantDetailList.initRecommendProvider(providerList,
						LPShopDetailActivity.this, lpShorpListView, 3);
				break;
			case QUERY_GOODS_LIST_FINISH:
				// The goods section and its tv13 header are shown only for a non-empty list. A
				// null or empty list hides both.
				LinearLayout productLinearLayout = (LinearLayout) findViewById(R.id.productLinearLayout);
				TextView tv13 = (TextView) findViewById(R.id.tv13);
				if (goodsInfoList != null && goodsInfoList.size() > 0) {
					productLinearLayout.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.VISIBLE);
					InitRestaurantDetailList.initGoodsInfoList(goodsInfoList,
							LPShopDetailActivity.this, setMealListView);
				} else {
					productLinearLayout.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}

	}

}
