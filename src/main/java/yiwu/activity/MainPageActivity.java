/*
 * Builds the home tab. onCreate sets up three parts: the advert gallery, which LoadAdvert fills in
 * the background; the weather button; and the menu list. It then starts GetLocation on the thread
 * pool. LoadAdvert adds one dot per advert, and the adapter calls changePointView to mark the dot
 * of the shown cell. GetLocation writes the static latitude and longitude that other screens read.
 * It then stops location updates whether or not a position was found.
 */
package yiwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.map.CurrentLocationUtil;
import yiwu.activity.weather.WeatherDayActivity;
import yiwu.adapter.ImageAdapterAdvert;
import yiwu.adapter.wanzhuan.MainListViewAdapter;
import yiwu.datastruct.advert.SysAdInfo;
import yiwu.datastruct.advert.SysAdPosition;
import yiwu.util.AdvertUtil;

/**
 * 首页, the first tab of EntranceActivity: the advert gallery with its row of dots, a weather
 * button and the main menu (交通指南, 玩转义乌, 行程推荐, 虚拟游 from MainListViewAdapter).
 * It also finds the device's position once and keeps it in latitude and longitude, which the
 * scenic, hotel, restaurant and nearby lists send with their searches.
 */
public class MainPageActivity extends Activity {

	/**
	 * Written on the UI thread when the position arrives; 0 until then, and unchanged when no
	 * position is found.
	 */
	public static double latitude;
	/**
	 * Public and static, so other screens read it without a reference to this activity.
	 */
	public static double longitude;

	/** Advert bitmaps by URL, filled by ImageAdapterAdvert's loader. */
	public Map<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	private Gallery advertGallery;
	/** Holds one dot per advert; changePointView marks the one showing. */
	private LinearLayout pointLinear;
	private ImageAdapterAdvert advertAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);

		// initAdvert starts LoadAdvert on the default serial executor, so the adverts load behind
		// any other tasks queued there.
		initAdvert();
		initWeatherButton();
		initListView();

		// Locating runs in the background; the page is usable at once.
		CurrentLocationUtil.init(getApplicationContext());
		// It may wait 10 s, so it runs beside the app's other background tasks, not in their queue.
		new GetLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The gallery starts empty; LoadAdvert fills it with the adverts of the page's position.
	 */
	private void initAdvert() {
		advertGallery = (Gallery) findViewById(R.id.image_wall_gallery);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// The adapter starts with an empty list so the gallery can be attached now. LoadAdvert
		// swaps in the data later.
		advertAdapter = new ImageAdapterAdvert(new ArrayList<SysAdInfo>(), this);
		advertGallery.setAdapter(advertAdapter);
		new LoadAdvert().execute();
	}

	private void initWeatherButton() {
		findViewById(R.id.weatherButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainPageActivity.this, WeatherDayActivity.class));
			}
		});
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.mainListView);
		mListView.setAdapter(new MainListViewAdapter(this));
		// A null divider draws the menu rows with no separator lines.
		mListView.setDivider(null);
	}

	/**
	 * Called by ImageAdapterAdvert as each advert cell is shown: the dot at index is marked, the
	 * others are cleared.
	 */
	public void changePointView(int index) {
		// Walks every dot, so exactly one is focused when index is in range. Example: with 3 dots
		// and index 1, the second dot is focused and the others are normal. An index past the last
		// dot leaves all of them normal.
		for (int i = 0; i < pointLinear.getChildCount(); i++) {
			ImageView point = (ImageView) pointLinear.getChildAt(i);
			point.setImageResource(i == index ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left to EntranceActivity, which asks for a second press before it exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the home page's advert position ("top") and hands its adverts and their pictures to
	 * the gallery, with one dot each. Without an answer the gallery stays empty.
	 */
	class LoadAdvert extends AsyncTask<Void, Void, SysAdPosition> {
		@Override
		protected SysAdPosition doInBackground(Void... params) {
			// Runs off the UI thread. The position and its list are checked in onPostExecute, back
			// on the UI thread.
			return AdvertUtil.getSysAdPositionByCode("top").getSysAdPosition();
		}

		@Override
		protected void onPostExecute(SysAdPosition position) {
			// With no position or no adverts, nothing is added: no dots and an empty gallery.
			if (position == null || position.getAdInfos() == null)
				return;
			// URLs and dots are built in the same order as getAdInfos(), so URL i, dot i and
			// advert i all refer to the same advert.
			List<String> urls = new ArrayList<String>();
			for (SysAdInfo info : position.getAdInfos()) {
				urls.add(info.getImage());
				ImageView point = new ImageView(MainPageActivity.this);
				point.setImageResource(R.drawable.dot_normal);
				pointLinear.addView(point);
			}
			advertAdapter.setMyList(position.getAdInfos());
			advertAdapter.setImageUrls(urls);
			// The list and URLs are set first; notifyDataSetChanged then redraws the gallery with
			// them.
			advertAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getCurrentLocation blocks for up to 10 s, so it runs here, off the UI thread. Location
	 * updates stop once the wait is over, with or without a position.
	 */
	class GetLocation extends AsyncTask<Void, Void, BDLocation> {
		@Override
		protected BDLocation doInBackground(Void... params) {
			return CurrentLocationUtil.getCurrentLocation(getApplicationContext());
		}

		@Override
		protected void onPostExecute(BDLocation location) {
			// A null result leaves latitude and longitude unchanged, so 0 until a first position.
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
			// Called on both paths, so location updates always stop after this single attempt.
			CurrentLocationUtil.stop();
		}
	}
}
