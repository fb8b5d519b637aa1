/*
 * Shows a paged list of Point scenic spots in scenic_list_item rows and fetches the next page when
 * the last row is bound. Each search result arrives through setPointList, which appends its
 * points, hides the progress bar and records the last point. getView binds a row and then calls
 * loadMore, which compares that row with the last point and, if the result reports more pages,
 * asks the SearchScenicListTask for the next page. Calling setClean(true) before a new search
 * makes the next result replace the list instead of extending it. Tapping a row opens
 * AttractionDetailActivity for that point, passing the theme given to the constructor.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.result.PointListResult;
import yiwu.task.net.attraction.SearchScenicListTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

/** 图片背景的ListAdapter
 */

public class AttractionListViewAdapter extends BaseAdapter {

	private List<Point> pointList = new ArrayList<Point>();
	private Activity activity;
	private ImageFetcher mImageFetcher;

	private PointListResult scenicResult;
	/**
	 * Last point of the accumulated list; loadMore uses it to recognise the bottom row.
	 */
	private Point endPoint;
	private ProgressBar loadProgressBar;
	private SearchScenicListTask searchScenicTask;
	/**
	 * When true, the next setPointList empties the list before appending and then resets the flag,
	 * so one clean applies to one result only.
	 */
	private boolean isClean = false;
	/**
	 * Set while a next page request is pending, reset when setPointList receives its result.
	 */
	private boolean isLoading = false;
	private int intoTheme = 0;

	public AttractionListViewAdapter(Activity activity, ProgressBar loadProgressBar,int intoTheme) {
		this.activity = activity;
		this.loadProgressBar = loadProgressBar;
		this.intoTheme = intoTheme;

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				activity, "scenic");
		cacheParams.setMemCacheSizePercent(0.3f);

		cacheParams.initDiskCacheOnCreate = true;
		mImageFetcher = new ImageFetcher(activity, 300);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setSearchScenicTask(SearchScenicListTask searchScenicTask) {
		this.searchScenicTask = searchScenicTask;
	}

	public void setPointList(PointListResult scenicResult) {
		// Only the latest result is kept, and its isHasNext alone decides whether loadMore may
		// request another page.
		this.scenicResult = scenicResult;
		isLoading = false;
		if (isClean) {
			this.pointList.clear();
			isClean = false;
		}
		loadProgressBar.setVisibility(View.GONE);
		if (scenicResult != null) {
			List<Point> pointList = scenicResult.getPointList();
			if (pointList != null) {
				// Points are appended, so after pages 1 and 2 of 10 points each the list holds 20
				// points and endPoint is the 20th.
				this.pointList.addAll(pointList);
			}
		}
		// endPoint is only updated when the list holds at least one point.
		if (this.pointList.size() != 0) {
			endPoint = this.pointList.get(this.pointList.size() - 1);
		}
	}

	public void setClean(boolean isClean) {
		this.isClean = isClean;

	}

	@Override
	public int getCount() {
		return pointList == null ? 0 : pointList.size();
	}

	@Override
	public Object getItem(int position) {
		return pointList == null ? null : pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.scenic_list_item, null);
		}
		final Point attractionScenic = (Point) getItem(position);

		TextView averageStr = (TextView) convertView
				.findViewById(R.id.averageStr);
		TextView ticket = (TextView) convertView.findViewById(R.id.ticket);
		// averageStr, ticket and reputation are hidden on every bind. ticketText below looks up
		// the same R.id.ticket view, so the price it receives stays hidden.
		averageStr.setVisibility(View.GONE);
		ticket.setVisibility(View.GONE);

		ImageView previewIcon = (ImageView) convertView
				.findViewById(R.id.previewIcon);
		TextView nateText = (TextView) convertView.findViewById(R.id.name);
		TextView reputationText = (TextView) convertView
				.findViewById(R.id.reputation);
		reputationText.setVisibility(View.GONE);
		TextView scoreText = (TextView) convertView.findViewById(R.id.score);
		TextView itemAddress = (TextView) convertView.findViewById(R.id.item_address);
		TextView distancet=(TextView)convertView.findViewById(R.id.distance);

		ImageView threeDimensional = (ImageView) convertView.findViewById(R.id.threeDimensional);
		ImageView twoDimensional = (ImageView) convertView.findViewById(R.id.twoDimensional);

		TextView ticketText = (TextView) convertView.findViewById(R.id.ticket);

		if (attractionScenic != null) {
			nateText.setText(attractionScenic.getName());
			// getImage is appended as a path to the image host.
			String imageUrl = Config.server("http://server.example") + attractionScenic.getImage();
			// The server prefix plus the point's image path goes through DataPreload.getRemoteUrl
			// before the fetcher loads it into previewIcon.
			imageUrl = DataPreload.getRemoteUrl(imageUrl, 192, 0, 70);
			mImageFetcher.loadImage(imageUrl, previewIcon);
			scoreText.setText(""+attractionScenic.getCommentAvg());
			ticketText.setText(""+(int)attractionScenic.getTicketPrice());
			itemAddress.setText(attractionScenic.getAddress());
			//换成km
			int distance=(int)(attractionScenic.getDistance()/1000.0);
			if(distance>0){
				distancet.setText(distance+"km");
			}else{
				distancet.setText("");
			}
			// Only a hasMap value of 1 shows the icon. Setting GONE otherwise keeps a recycled row
			// from showing the previous point's icon.
			if(attractionScenic.getHasMap()==1){
				threeDimensional.setVisibility(View.VISIBLE);
			}else {
				threeDimensional.setVisibility(View.GONE);
			}

		}
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Intent intent = new Intent(activity,
						AttractionDetailActivity.class);
				intent.putExtra("id", attractionScenic.getId());
				intent.putExtra("type", 0);
				intent.putExtra("theme",intoTheme);
				activity.startActivity(intent);
			}
		});

		// Runs after every bind. With 20 points loaded, binding the 20th row, which equals
		// endPoint, requests the next page if isHasNext is true.
		loadMore(attractionScenic);
		return convertView;
	}

	/**
	 * Does nothing until the result, the end point and the search task are all set. When the last
	 * row is bound, no request is pending and the result has a next page, it shows the progress bar and searches with
	 * target_page increased by one on the task's own search data.
	 */
	private void loadMore(Point attractionScenic) {
		if (endPoint != null && scenicResult != null && searchScenicTask != null) {
			// Matching relies on Point.equals between the bound row and endPoint. Together with
			// isLoading, this allows one request per page even when the last row is redrawn
			// several times.
			if (!isLoading && endPoint.equals(attractionScenic) && scenicResult.isHasNext()) {
				isLoading = true;
				loadProgressBar.setVisibility(View.VISIBLE);
				SearchScenicListTask.SearchScenicData searchData = searchScenicTask.getSearchData();
				// The incremented page number is written into the search data before that same
				// object is handed to search, so the page keeps counting up across requests.
				searchData.setTarget_page(searchData.getTarget_page() + 1);
				searchScenicTask.search(searchData);
			}
		}
	}

}
