/*
 * Shows the details of one hotel room type, with a booking button. Callers hand over the data and
 * the booking click handler through the static setRoomTypeData and setPayListener before starting
 * the activity, because onCreate only reads these static fields. initUI fills each detail row from
 * RoomTypeData, hides rows whose number is not positive, and submits an image load as a separate
 * task. doExit drops all view references and calls CommServicePool.removeThread. It runs both from
 * the back button and in onDestroy.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnovio.util.CommServicePool;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.Tools;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.hotel.Policy;
import yiwu.util.CallPhoneUtils;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class RoomTypeActivity extends Activity {
	private ScrollView scrollView;
	private ImageView roomImage;
	private TextView roomArea;
	private TextView nameTextView;
	private Button predetermineButton;
	private TextView srcPriceTextView;
	private TextView sellerPriceTextTextView;
	private TextView personCount;
	private TextView roomFloor;
	private TextView bedType;
	private TextView breakfast;
	private TextView facility;
	private TextView rebate;

	/**
	 * Static, so it outlives any one instance: whatever was last set is what the next screen
	 * shows.
	 */
	private static RoomTypeActivity.RoomTypeData roomTypeData;

	private LinearLayout roomAreaLayout;
	private LinearLayout personCountLayout;
	private LinearLayout roomFloorLayout;
	private LinearLayout bedTypeLayout;
	private LinearLayout breakfastLayout;
	private LinearLayout facilityLayout;
	private LinearLayout rebateLayout;
	private ImageView xuxianTV;
	
	/**
	 * Static handler for the booking button. If it is never set, the button gets a null listener
	 * and clicks do nothing.
	 */
	private static android.view.View.OnClickListener
	/** 预定　 */
	payListener;

	public static void setPayListener(
			android.view.View.OnClickListener payListener) {
		RoomTypeActivity.payListener = payListener;
	}

	/**
	 * Filled through setters by the caller. initUI reads its private fields directly, which the
	 * enclosing class may do for a nested class.
	 */
	public static class RoomTypeData {
		private String name;
		private long id;
		private String fxName;
		private double fxPrice;
		private String bed;
		private int fxArea;
		private String image;
		private List<Policy> policyList;
		private Policy firstPolicy;
		private String breakfast;
		private	String facilities;
		private String floor;
		private String remark;
		private int roomNum;
		
		public String getName() {
			return name;
		}

		public int getRoomNum() {
			return roomNum;
		}

		public void setRoomNum(int roomNum) {
			this.roomNum = roomNum;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getFacilities() {
			return facilities;
		}

		public void setFacilities(String facilities) {
			this.facilities = facilities;
		}

		public String getFloor() {
			return floor;
		}

		public void setFloor(String floor) {
			this.floor = floor;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setFxName(String fxName) {
			this.fxName = fxName;
		}

		public void setBed(String bed) {
			this.bed = bed;
		}

		public void setFxPrice(double fxPrice) {
			this.fxPrice = fxPrice;
		}

		public void setFxArea(int fxArea) {
			this.fxArea = fxArea;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setPolicyList(List<Policy> policyList) {
			this.policyList = policyList;
		}

		public void setFirstPolicy(Policy firstPolicy) {
			this.firstPolicy = firstPolicy;
		}

		public void setBreakfast(String breakfast) {
			this.breakfast = breakfast;
		}

	}

	public static void setRoomTypeData(RoomTypeData roomTypeData) {
		RoomTypeActivity.roomTypeData = roomTypeData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_detail);
		Tools.initGlobalData(this);
		initBackBtn();
		initUI();
	}

	/** 初始化返回按钮 */
	private void initBackBtn() {
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// onDestroy calls doExit again after finish, so on this path it runs twice.
				doExit();
				finish();
			}
		});
	}

	private void doExit() {
		roomImage = null;
		roomArea = null;
		srcPriceTextView = null;
		sellerPriceTextTextView = null;
		personCount = null;
		roomFloor = null;
		bedType = null;
		breakfast = null;
		facility = null;
		rebate = null;
		predetermineButton = null;
		scrollView = null;
		nameTextView = null;
		roomAreaLayout = null;
		personCountLayout = null;
		roomFloorLayout = null;
		bedTypeLayout = null;
		breakfastLayout = null;
		facilityLayout = null;
		rebateLayout = null;
		xuxianTV = null;
		CommServicePool.removeThread();
	}

	protected void onDestroy() {
		doExit();
		super.onDestroy();
	}

	private void initUI() {
		// The top toolbar with the hotel phone number is set up only when HotelDetailActivity's
		// static hotel detail is loaded.
		if (HotelDetailActivity.mHotelDetail != null)
			CallPhoneUtils.initTopToolBar(this,
					HotelDetailActivity.mHotelDetail.getTel());

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		roomImage = (ImageView) findViewById(R.id.roomImage);
		roomArea = (TextView) findViewById(R.id.roomArea);
		srcPriceTextView = (TextView) findViewById(R.id.srcPriceTextView);
		sellerPriceTextTextView = (TextView) findViewById(R.id.sellerPriceTextTextView);
		personCount = (TextView) findViewById(R.id.personCount);
		roomFloor = (TextView) findViewById(R.id.roomFloor);
		bedType = (TextView) findViewById(R.id.bedType);
		breakfast = (TextView) findViewById(R.id.breakfast);
		facility = (TextView) findViewById(R.id.facility);
		rebate = (TextView) findViewById(R.id.rebate);
		xuxianTV = (ImageView) findViewById(R.id.xuxianTV);

		nameTextView = (TextView) findViewById(R.id.nameTextView);

		roomAreaLayout = (LinearLayout) findViewById(R.id.roomAreaLayout);
		personCountLayout = (LinearLayout) findViewById(R.id.personCountLayout);
		roomFloorLayout = (LinearLayout) findViewById(R.id.roomFloorLayout);
		bedTypeLayout = (LinearLayout) findViewById(R.id.bedTypeLayout);
		breakfastLayout = (LinearLayout) findViewById(R.id.breakfastLayout);
		facilityLayout = (LinearLayout) findViewById(R.id.facilityLayout);
		rebateLayout = (LinearLayout) findViewById(R.id.rebateLayout);
		
		// With no room data, every row keeps its layout default, and only the booking button and
		// bottom bar code below runs.
		if (roomTypeData != null) {

			int fxArea = roomTypeData.fxArea;
			// Area shows only when positive; for example, 25 becomes 25平米, while 0 hides the row.
			if (fxArea > 0) {
				roomArea.setText(fxArea + "平米");
				roomAreaLayout.setVisibility(View.VISIBLE);
			} else {
				roomAreaLayout.setVisibility(View.GONE);
			}
			// 楼层
			if (!TextUtils.isEmpty(roomTypeData.floor)) {
				roomFloor.setText(roomTypeData.floor);// 楼层
				// Reached only for a non-empty floor, so an empty floor leaves the row at its
				// layout default.
				MyUtil.fillTextUtil(roomTypeData.floor, roomFloorLayout);// 楼层
			}
			MyUtil.fillTextUtil(nameTextView, roomTypeData.fxName, "一般房间");
			// 可住人数
			int num = roomTypeData.roomNum;
			// Occupancy of 0 or less hides the row; 2 is shown as 2.
			if (num > 0) {
				personCount.setText("" + roomTypeData.roomNum);
				personCountLayout.setVisibility(View.VISIBLE);
			} else {
				personCountLayout.setVisibility(View.GONE);
			}

			// 床类型
			bedType.setText(roomTypeData.bed);
			MyUtil.fillTextUtil(roomTypeData.bed, bedTypeLayout);// 床类型

			// 早餐
			breakfast.setText(roomTypeData.breakfast);
			MyUtil.fillTextUtil(roomTypeData.breakfast, breakfastLayout);
			//设施(field)
			facility.setText(roomTypeData.facilities);
			MyUtil.fillTextUtil(roomTypeData.facilities, facilityLayout);
			// 限时立减
			String myStr = roomTypeData.firstPolicy.getGift();

			// firstPolicy is dereferenced without a check, so it must be set whenever room data is
			// set; the prices below read it too.
			if (!TextUtils.isEmpty(myStr)) {
				SpannableStringBuilder style = new SpannableStringBuilder(myStr);
				// Colours up to the first nine characters orange (RGB 255,102,0). For a
				// five-character gift the span covers 0 to 5, and Math.min keeps the end inside
				// the text.
				style.setSpan(new ForegroundColorSpan(Color.rgb(255, 102, 0)),
						0, Math.min(9, myStr.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				rebate.setText(style);
			}
			// The dashed divider and the rebate row are passed the same gift text, so they are
			// handled alike.
			MyUtil.fillTextUtil(myStr, xuxianTV);// 分割线
			MyUtil.fillTextUtil(myStr, rebateLayout);// 限时立减

			// 价格
			int srcPrice = (int) roomTypeData.firstPolicy.getSrcPrice();
			// Both prices are cast to int, dropping the fraction: 299.9 shows as ￥299.
			int sellerPrice = (int) roomTypeData.firstPolicy.getSellerPrice();

			if (srcPrice > 0) {
				MyUtil.fillTextUtil(srcPriceTextView, "￥" + srcPrice, "0");
				// Strikes through the original price. setFlags replaces the paint's existing
				// flags, so anti-aliasing is set again alongside the strike-through.
				srcPriceTextView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				MyUtil.fillTextUtil(srcPriceTextView, "暂无", "￥0");
			}
			if (sellerPrice > 0) {
				MyUtil.fillTextUtil(sellerPriceTextTextView, "￥" + sellerPrice,
						"0");
			} else {
				MyUtil.fillTextUtil(sellerPriceTextTextView, "暂无", "￥0");
			}
			// 房间图片
			String image = roomTypeData.image;
			if (!TextUtils.isEmpty(image)) {
				// The stored path first goes through DataPreload.getRemoteUrl with fixed
				// arguments, then gets the configured server base prefixed.
				image = DataPreload.getRemoteUrl(image, 600, 0, 70);
				image = Config.server("http://images.example") + image;
				SetViewImage setViewImage = new SetViewImage(image, roomImage);
				setViewImage.setScaleImage(true);
				setViewImage.setStoreImage(true, image);
				setViewImage.setImageSize(1);
				// The image is loaded as a submitted task, so it appears after initUI returns.
				SetViewImage.submitTask(setViewImage);
			}

		}

		predetermineButton = (Button) findViewById(R.id.predetermineButton);
		// This runs whether or not room data exists, so the booking button is wired even on an
		// empty screen.
		predetermineButton.setOnClickListener(payListener);

		// The bottom bar of the information_detail layout is always hidden on this screen.
		findViewById(R.id.bottomLinearLayout).setVisibility(View.GONE);
	}

}
