/*
 * Shows the signed-in member's header and a paged list of nearby members, loaded once the device
 * location is known. onCreate checks the network, fills the top bar and header, then starts
 * GetLocation. When a location arrives, it stops location updates and calls initListView, which
 * resets the paging fields and starts the first DataLoader. Scrolling near the end queues the next
 * page after a two-second delay, and the inloadingMore flag keeps more than one load from being
 * queued. Each finished page drops members with blank nicknames before the rest are appended to
 * the adapter.
 */
package yiwu.activity.jbty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.util.Config;
import com.dalnovio.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.CurrentLocationUtil;
import yiwu.activity.personal.PersonalActivity;
import yiwu.adapter.wanzhuan.JbtyListAdapter;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoSimple;
import yiwu.datastruct.result.MemInfoSimpleListResult;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class JbtyMainListActivity extends Activity {

	private Context context;
	/**
	 * Set from each page result in the background thread and read by the scroll listener to decide
	 * whether to ask for more.
	 */
	public boolean hasNext;
	public double lon, lat;
	/**
	 * Passed as is to the member query; maxDistance and timeRange are never set here and stay 0.
	 */
	public int maxDistance, sex, timeRange, target_page, page_size;
	public String _sort;
	JbtyListAdapter mAdapter;
	ListView mListView;
	private List<MemInfoSimple> myList;
	private ImageView memImageView;
	private TextView nameText, titleTextView;
	/**
	 * True from the moment a further page is scheduled until its DataLoader finishes, which blocks
	 * repeated triggers from scroll events.
	 */
	private boolean inloadingMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_jbty_mainlist);

		// With no network, no listeners, header or location lookup are set up, so the list is
		// never loaded.
		if (!DataPreload.NetWorkStatus(this)) {
			Toast.makeText(this, "暂无网络连接，请稍候再试！", Toast.LENGTH_SHORT).show();
		} else {
			initTopbar();
			initTopBigLayout();

			CurrentLocationUtil.init(getApplicationContext());
			GetLocation task = new GetLocation();
			task.execute();
		}
	}

	private void initTopBigLayout() {
		memImageView = (ImageView) findViewById(R.id.memHeadImageView);
		nameText = (TextView) findViewById(R.id.tv_name);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		MemInfoDetail mInfo = MyApp.getLoginMemInfoDetail();
		// When no member is logged in, the header keeps whatever its layout shows.
		if (mInfo != null) {
			if (MyUtil.isNotEmpty(mInfo.getNickName()))
				nameText.setText(mInfo.getNickName());
			if (MyUtil.isNotEmpty(mInfo.getOneWord()))
				titleTextView.setText(mInfo.getOneWord());
			final String userImage = Config.server("http://static.sample-site.example") + mInfo.getImage();
			SetViewImage setViewImage = new SetViewImage(userImage, memImageView);
			setViewImage.setScaleImage(true);
			setViewImage.setCircle(true);
			setViewImage.setImageSize(1);
			SetViewImage.submitTask(setViewImage);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen is paused, and also once a location has been
		// received.
		CurrentLocationUtil.stop();
	}

	private void initTopbar() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both coordinates are truncated to int, so the map opens only when each is at
				// least 1 in size; a latitude of 0.6 truncates to 0 and the button does nothing.
				if ((int) lon != 0 && (int) lat != 0) {
					Intent intent = new Intent();
					intent.putExtra("lon", lon);
					intent.putExtra("lat", lat);
					intent.setClass(JbtyMainListActivity.this, JbtyMapActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs only after a location is found, so the first query always has real coordinates.
	 */
	private void initListView() {
		hasNext = true;
		myList = new ArrayList<MemInfoSimple>();
		sex = 0;
		target_page = 1;
		page_size = 10;// 一次拉取数据的条数设为10
		_sort = "";
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				// Triggers when the last visible row is at or past the second-to-last item; e.g.
				// first 5, visible 4, total 10 gives 9 >= 9.
				if (visibleItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
					if (hasNext && !inloadingMore) {
						inloadingMore = true;
						findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
						// execute task to fetch data
						Handler handler = new Handler();
						// The page counter is advanced inside the delayed runnable, two seconds
						// after the trigger, so scrolls in between see inloadingMore and start
						// nothing.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MyLog.d("devlog", "go load more!@!!!!!!!!firstVisibleItem=" + firstVisibleItem + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
								target_page++;
								DataLoader task = new DataLoader();
								task.execute();
							}
						}, 2000);
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads myList by position, which matches the rows shown on the first page, since
				// the adapter is built on this same list.
				MemInfoSimple info = myList.get(position);
				Intent intent = new Intent(context, PersonalActivity.class);
				intent.putExtra("memId", info.getId());
				context.startActivity(intent);
			}
		});
		DataLoader loader = new DataLoader();
		loader.execute();
	}

	/**
	 * Drops entries whose nickname is null or only whitespace, changing the given list in place.
	 */
	private void removeBlankUser(List<MemInfoSimple> members) {
		if (members != null) {
			// iterate backwards so removals do not skip the following entry
			for (int i = members.size() - 1; i >= 0; i--) {
				String nickName = members.get(i).getNickName();
				if (nickName == null || nickName.trim().equals("")) {
					// remove(Object) removes the first element equal to this one, not necessarily
					// the one at index i if equal entries repeat.
					members.remove(members.get(i));
				}
			}
		}
	}

	class DataLoader extends AsyncTask<Void, Void, Void> {
		private List<MemInfoSimple> members;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread, using whatever coordinates and paging fields are set when
			// the task starts.
			MemInfoSimpleListResult listResult = MemberUtil.getMemInfoSimpleListResult(lon, lat, maxDistance, sex, timeRange, target_page, page_size, _sort);
			members = listResult.getMemInfoSimpleList();
			hasNext = listResult.isHasNext();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			removeBlankUser(members);
			// inloadingMore is cleared after every page, even one left empty once blank names are
			// removed, so the next scroll can ask for the page after it.
			if (members != null && members.size() > 0) {
				// The first non-empty page creates the adapter over myList, and later pages append
				// to the adapter's own data.
				if (mAdapter == null) {
					myList.addAll(members);
					mAdapter = new JbtyListAdapter(myList, JbtyMainListActivity.this);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.getData().addAll(members);
				}
				mAdapter.notifyDataSetChanged();
			}
			inloadingMore = false;
		}
	}

	class GetLocation extends AsyncTask<Void, Void, Void> {
		private BDLocation location;
		@Override
		protected Void doInBackground(Void... params) {
			// The lookup runs in the background; if it yields null, the list is never started.
			location = CurrentLocationUtil.getCurrentLocation(getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(location != null){
				location.getAddrStr();
				JbtyMainListActivity.this.lon = location.getLongitude();
				JbtyMainListActivity.this.lat = location.getLatitude();
				// Updates are stopped before the list is loaded, so a single location fix drives
				// every page query.
				CurrentLocationUtil.stop();
				initListView();
			}
		}
	}
}
