/*
 * Shows the detail page for one entertainment provider chosen by the "id" extra of the launching
 * intent. onCreate binds the views, and when DataPreload reports a network connection it shows a
 * progress dialog and runs a ProviderDetailTask that reports back to MyHandle under QUERY_FINISH.
 * MyHandle stores the loaded provider in mProvider and fills the texts, icons, comments, top image
 * and phone toolbar from it. The click listeners on the top image, comments, location and intro
 * open other screens using mProvider and photos, which stay null until that message has been
 * handled. onDestroy dismisses a still showing dialog and clears the view references.
 */
package yiwu.activity.wanzhuan.entertainment;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.ProviderR;
import yiwu.task.net.provider.ProviderDetailTask;
import yiwu.util.CallPhoneUtils;
import yiwu.util.InitRestaurantDetailList;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

/*
 * 娱乐详细页
 */
public class EntertainmentDetailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before the content view is set, so this
		// must stay ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entertainment_detail);
		// Must run before the request map is built below, since it sets the id that goes into it.
		getIntentData();
		// Created before the task so the task receives a live handler.
		mHandler = new MyHandle();

		wifiIV = (ImageView) findViewById(R.id.wifiIV);
		parkIV = (ImageView) findViewById(R.id.parkIV);
		timeTV = (TextView) findViewById(R.id.timeTV);
		yl_detail_TV = (TextView) findViewById(R.id.yl_detail_TV);
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);
		commentCountTV = (TextView) findViewById(R.id.commentCountTV);
		officialCreditIndexTV = (TextView) findViewById(R.id.officialCreditIndexTV);
		addressTV = (TextView) findViewById(R.id.addressTV);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		nameTV = (TextView) findViewById(R.id.nameTV);
		picCountTV = (TextView) findViewById(R.id.picCountTV);

		imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
		imageViewTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// photos is only filled once the detail response has been handled, so taps before
				// that do nothing.
				if (photos != null) {
					Intent intent = new Intent(EntertainmentDetailActivity.this,
							HotelImageList.class);
					intent.putExtra("title", "娱乐图片");
					intent.putExtra("hotelDetailImage", photos);
					if (mProvider != null) {
						intent.putExtra("phone", mProvider.getPhone());
					}
					startActivity(intent);
				}
			}
		});

		myListView = (LinearLayout) findViewById(R.id.myListView);

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("id", id);

		// Without a network connection no request is made and no dialog is shown, so the views
		// keep their layout defaults.
		if (DataPreload.NetWorkStatusSimple(this)) {
			ProviderDetailTask providerTask = new ProviderDetailTask(map,
					mHandler, this, QUERY_FINISH);
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			providerTask.execute();
		}

		initImageLayout();
		initCommentLayout();
		initLocationLayout();
		initJianJieUI();

		// The toolbar first uses the "phone" extra from the launching intent; MyHandle sets it up
		// again with the provider's own number once details arrive.
		CallPhoneUtils.initTopToolBar(this, getIntent()
				.getStringExtra("phone"));

	}

	private void initJianJieUI() {

		RelativeLayout jianjieRelativeLayout = (RelativeLayout) findViewById(R.id.threeDLayout);
		jianjieRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intro screen always gets an intro text, an empty string when no provider is
				// loaded or it has no description, while the facility list is added only when it
				// has at least one entry.
				String description = "";
				List<Map<String, Object>> publicSevList = new ArrayList<Map<String, Object>>();
				Intent intent = new Intent(EntertainmentDetailActivity.this,
						HotelIntroActivityTwo.class);
				intent.putExtra("type", 3);
				intent.putExtra("intent_type", "娱乐");
				if (mProvider != null) {
					description = mProvider.getDescription();
					List<Map<String, String>> data = mProvider
							.getExtendValueList();
					if (data != null && data.size() > 0) {
						Bundle mBundle = new Bundle();
						mBundle.putSerializable(
								"intent_facility_list",
								(Serializable) data);
						intent.putExtras(mBundle);
					}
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
	 * 获取intent data数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing "id" key yields 0 from getInt; the int is widened into the long field.
				id = bundle.getInt("id");
			}
		}
	}

	/**
	 * 初始化顶部图片图层
	 */
	private void initImageLayout() {
		imageLayout = (FrameLayout) findViewById(R.id.imageViewTopFL);
		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 评论图标启动评论列表页
	 */
	private void initCommentLayout() {
		commentRelativeLayout = (RelativeLayout) findViewById(R.id.commentRelativeLayout);
		commentRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until the provider is loaded; the bean carries fixed type codes
				// plus the provider's id, type and comment data for the comment list screen.
				if (mProvider != null) {
					Intent intent = new Intent(EntertainmentDetailActivity.this,
							LookupCommentActivity.class);
					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					curMyBeanTwo.setObjectType(5);
					curMyBeanTwo.setSellerType(4);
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
	 * 初始化地圖位置view
	 */
	private void initLocationLayout() {
		locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This static flag is cleared before the map screen starts, so the map is opened
				// for one provider rather than a list.
				BMapMainActivity.isMapList = false;
				Intent intent = new Intent(EntertainmentDetailActivity.this,
						Provider2DMap.class);
				// All extras of the launching intent are copied first, then the detail flag and
				// the provider are added on top.
				intent.putExtras(getIntent());
				intent.putExtra("from_detail_page", true);
				intent.putExtra("intent_center_poit_obj", mProvider);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed here only if it is still showing.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		mHandler = null;
		officialCreditIndexTV = null;
		commentCountTV = null;
		commentAvgTV = null;
		addressTV = null;
		picCountTV = null;
		titleTextView = null;
		nameTV = null;
		imageViewTop = null;
		processDialog = null;
		myListView = null;
		providerList = null;
		timeTV = null;
		wifiIV = null;
		parkIV = null;
		yl_detail_TV = null;
		super.onDestroy();
	}

	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FINISH:
				// A null result skips all view filling, but the dialog is still hidden below; any
				// exception while filling is printed and also falls through to the hide.
				if (msg.obj != null) {
					try {
						ProviderR providerR = (ProviderR) msg.obj;
						if (providerR != null) {
							mProvider = providerR.getProvider();
							if (mProvider != null) {
								List<Map<String, String>> extendValueList = mProvider
										.getExtendValueList();
								// The parking and wifi icons are shown or removed from the layout
								// (GONE) depending on what MyUtil finds in the provider's extended
								// values.
								boolean isPark = MyUtil.isPark(extendValueList);
								boolean isNetwork = MyUtil
										.isNetwork(extendValueList);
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

								String openTime = MyUtil
										.getOpenTime(extendValueList);
								// With an empty open time the text becomes "营业时间" + ":暂无", that is
								// "营业时间:暂无".
								if (TextUtils.isEmpty(openTime)) {
									openTime = ":暂无";
								}
								openTime = "营业时间" + openTime;
								MyUtil.fillTextUtil(timeTV, openTime, "营业时间:暂无");

								String name = mProvider.getName();
								String address = mProvider.getAddress();
								// The picture count view is looked up again by id, and the
								// returned array becomes photos for the top image click.
								photos = MyUtil.fillPicCount(
										(TextView) findViewById(R.id.picCountTV),
										mProvider.getPhotos());
								MyUtil.fillTextUtil(nameTV, name, "娱乐");
								MyUtil.fillTextUtil(titleTextView, "娱乐详情",
										"娱乐详情");
								MyUtil.fillTextUtil(commentAvgTV, ""
										+ mProvider.getCommentAvg(), "100%");
								MyUtil.fillTextUtil(
										officialCreditIndexTV,
										mProvider.getCreditLevel() + "分", "");
								MyUtil.fillTextUtil(addressTV, address, "暂无");
								MyUtil.fillTextUtil(commentCountTV, ""
										+ mProvider.getCommentNum(), "0");

								List<CommentMsg> comments = mProvider
										.getComments();
								MyUtil.initCommentMsg(comments,
										EntertainmentDetailActivity.this);
								// Only a non-empty shop image is loaded: its path goes through
								// DataPreload.getRemoteUrl with fixed sizing arguments, gets the
								// Config server prefix, and is handed to SetViewImage.submitTask
								// to fill the top image.
								String image = mProvider.getShopImage();
								if (!TextUtils.isEmpty(image)) {
									image = DataPreload.getRemoteUrl(image,
											120, 90, 70);
									image = Config.server("http://images.example") + image;
									SetViewImage setViewImage = new SetViewImage(
											image, imageViewTop);
									setViewImage.setStoreImage(true, image);
									setViewImage.setImageSize(2);
									SetViewImage.submitTask(setViewImage);
								}

								CallPhoneUtils.initTopToolBar(
										EntertainmentDetailActivity.this,
										mProvider.getTel());
								String description = mProvider.getDescription();
								// The description is run through FileUtil.html2TextTwo, and only a
								// non-empty result replaces the layout text.
								description = FileUtil
										.html2TextTwo(description);
								if (!TextUtils.isEmpty(description)) {
									yl_detail_TV.setText(description);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs whether or not the details could be shown, so the progress dialog does not
				// stay on screen after a failed response.
				if (processDialog != null) {
					processDialog.hide();
				}
				break;
			case QUERY_NEAR_FINISH:
				// Passes providerList, the container layout and its own what code to
				// InitRestaurantDetailList to fill the recommendation list.
				InitRestaurantDetailList.initRecommendProvider(providerList,
						EntertainmentDetailActivity.this, myListView,
						QUERY_NEAR_FINISH);
				break;
			}
		}
	}

	private Handler mHandler;
	/**
	 * Stays 0 when the launching intent carries no extras.
	 */
	private long id;
	private ProgressDialog processDialog;
	/**
	 * What codes shared between the request task and MyHandle.
	 */
	private static final int QUERY_FINISH = 0x01;
	private static final int QUERY_NEAR_FINISH = 0x02;
	private ImageView imageViewTop;
	private RelativeLayout locationLayout;
	/**
	 * Null until a detail response has been handled; the top image click needs it.
	 */
	private String[] photos;
	private FrameLayout imageLayout;
	private LinearLayout myListView;
	private List<Provider> providerList;
	/**
	 * Set only by MyHandle; the click listeners read it and, apart from the location one, do
	 * nothing provider-related while it is null.
	 */
	private Provider mProvider;
	private RelativeLayout commentRelativeLayout;
	private TextView yl_detail_TV;
	private TextView commentAvgTV;
	private TextView commentCountTV;
	private TextView addressTV;
	private TextView officialCreditIndexTV;
	private TextView picCountTV;
	private TextView titleTextView;
	private TextView nameTV;
	private TextView timeTV;
	private ImageView wifiIV;
	private ImageView parkIV;
}
