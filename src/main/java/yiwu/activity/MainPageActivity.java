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
import java.util.Map;

import yiwu.activity.map.CurrentLocationUtil;
import yiwu.activity.weather.WeatherDayActivity;
import yiwu.adapter.ImageAdapterAdvert;
import yiwu.adapter.wanzhuan.MainListViewAdapter;
import yiwu.datastruct.advert.SysAdInfo;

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

		initAdvert();
		initWeatherButton();
		initListView();

		// Locating runs in the background; the page is usable at once.
		CurrentLocationUtil.init(getApplicationContext());
		new GetLocation().execute();
	}

	/**
	 * ImageAdapterAdvert takes the advert rows but has no way to be given their image URLs, so
	 * its cells stay blank and no advert list is fetched for it.
	 */
	private void initAdvert() {
		advertGallery = (Gallery) findViewById(R.id.image_wall_gallery);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		advertAdapter = new ImageAdapterAdvert(new ArrayList<SysAdInfo>(), this);
		advertGallery.setAdapter(advertAdapter);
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
		mListView.setDivider(null);
	}

	/**
	 * Called by ImageAdapterAdvert as each advert cell is shown: the dot at index is marked, the
	 * others are cleared.
	 */
	public void changePointView(int index) {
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
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
			CurrentLocationUtil.stop();
		}
	}
}
