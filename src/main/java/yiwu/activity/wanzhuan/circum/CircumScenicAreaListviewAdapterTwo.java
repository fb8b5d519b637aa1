/*
 * Backs a list of scenic entries for CircumListActivity, merging pages of results passed to
 * setScenicAreaList and drawing each row in one of two layouts chosen by type_xiuxian. Each
 * getView call hands its row to loadMore. When that row is the last merged entry and the result
 * reports more pages, loadMore advances the shared ScenicRegionTask's page number and starts the
 * next search. isLoadingMore blocks repeat requests until the next setScenicAreaList call, and
 * setCleanData(true) makes that call replace the list instead of appending. In type 1 rows,
 * tapping the extra area sends a request whose reply raises that entry's views count and notifies
 * the caller's handler.
 */
package yiwu.activity.wanzhuan.circum;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.task.net.localproduct.LocalProductSetZanTask;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.SetViewImage;

public class CircumScenicAreaListviewAdapterTwo extends BaseAdapter {
	/**
	 * Merged rows in arrival order; an entry already present (by equals) is not added again.
	 */
	private List<ScenicSimple> scenicAreaList = new ArrayList<ScenicSimple>();
	private CircumListActivity activity;
	private ProgressBar loadProgressBar;
	private ScenicRegionTask scenicRegionTask;
	/**
	 * Last merged entry; loadMore compares each bound row against it to detect that the end of the
	 * list is on screen.
	 */
	private ScenicSimple endScenicArea;
	/**
	 * One-shot flag: the next setScenicAreaList call clears the list, then resets this to false.
	 */
	private boolean isCleanData = false;
	/**
	 * Set when a page request starts and cleared by setScenicAreaList, so only one request is in
	 * flight at a time.
	 */
	private boolean isLoadingMore = false;
	public ImageFetcher mImageFetcher;
	/**
	 * 1 selects the xiuxian layout and fields; any other value selects the scenic layout.
	 */
	private int type_xiuxian = 0;
	/**
	 * Latest page result; its hasNext flag decides whether loadMore asks for another page.
	 */
	ScenicSimpleListResult scenicResult;
	private Handler m_handler;

	/**
	 * Message code sent to m_handler after a successful like so the caller can refresh.
	 */
	private int handler_id;

	public CircumScenicAreaListviewAdapterTwo(CircumListActivity activity,
			int type_xiuxian, Handler m_handler2, int id) {
		this.activity = activity;
		this.type_xiuxian = type_xiuxian;
		m_handler = m_handler2;
		this.handler_id = id;

	}

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.loadProgressBar = progressBar;
	}

	/**
	 * The loading flag is cleared first so the end row can trigger the next page. Example: the
	 * list holds A,B and the result holds C,B; the list becomes A,B,C and endScenicArea becomes C.
	 */
	public void setScenicAreaList(ScenicSimpleListResult scenicResult) {
		this.scenicResult = scenicResult;
		isLoadingMore = false;
		// The clear runs even when the result is null or empty, which leaves an empty list.
		if (isCleanData) {
			this.scenicAreaList.clear();
			isCleanData = false;
		}
		if (scenicResult != null) {
			List<ScenicSimple> currentList = scenicResult.getScenicSimpleList();
			if (currentList != null && currentList.size() != 0) {
				for (int i = 0; i < currentList.size(); i++) {
					if (!this.scenicAreaList.contains(currentList.get(i))) {
						this.scenicAreaList.add(currentList.get(i));
					}
				}
				// Updated only for a non-empty page, so an empty page keeps the previous end
				// marker.
				endScenicArea = this.scenicAreaList
						.get(this.scenicAreaList.size() - 1);
			}
			// setProgressBar must have been called before any non-null result arrives.
			this.loadProgressBar.setVisibility(View.GONE);
		}
	}

	public void setCleanData(boolean isCleanData) {
		this.isCleanData = isCleanData;
	}

	public void setScenicRegionTask(ScenicRegionTask scenicRegionTask) {
		this.scenicRegionTask = scenicRegionTask;
	}

	@Override
	public int getCount() {
		return this.scenicAreaList == null ? 0 : this.scenicAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.scenicAreaList == null || this.scenicAreaList.size() == 0) {
			return null;
		}
		return this.scenicAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout is picked only for new views; type_xiuxian is set once in the constructor, so
		// reused views share the layout.
		if (convertView == null) {
			if (type_xiuxian == 1) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.xiuxian_my_list_item, null);
			} else {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.scenic_my_list_item, null);
			}
		}
		final ScenicSimple scenicArea = (ScenicSimple) getItem(position);
		ImageView previewIcon = (ImageView) convertView
				.findViewById(R.id.previewIcon);
		TextView nateText = (TextView) convertView.findViewById(R.id.name);
		TextView scoreText = (TextView) convertView
				.findViewById(R.id.scoreText);
		TextView scoreEndText = (TextView) convertView
				.findViewById(R.id.scoreEnd);
		TextView itemAddress = (TextView) convertView
				.findViewById(R.id.item_address);
		TextView distancet = (TextView) convertView
				.findViewById(R.id.distance);

		TextView ticketText = (TextView) convertView
				.findViewById(R.id.ticket);
		View priceLayout = convertView.findViewById(R.id.priceLayout);
		// Visibilities are set on every bind because a reused row keeps the state of the row it
		// showed before.
		if (type_xiuxian == 1) {
			scoreText.setVisibility(View.GONE);
			itemAddress.setVisibility(View.GONE);
			distancet.setVisibility(View.GONE);
			scoreEndText.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.GONE);
			scoreText.setVisibility(View.VISIBLE);
			itemAddress.setVisibility(View.VISIBLE);
			distancet.setVisibility(View.VISIBLE);
			scoreEndText.setVisibility(View.VISIBLE);
		}
		if (type_xiuxian != 1) {

			if (scenicArea.getNetwork() == 0) {
				convertView.findViewById(R.id.wifiView).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.wifiView).setVisibility(
						View.VISIBLE);
			}

			// The parking icon shows when there are carports or a parking cost is given.
			if (scenicArea.getCarportNum() > 0) {
				convertView.findViewById(R.id.parkView).setVisibility(
						View.VISIBLE);
			} else {
				if (scenicArea.getCarportCost() != null) {
					convertView.findViewById(R.id.parkView).setVisibility(
							View.VISIBLE);
				} else {
					convertView.findViewById(R.id.parkView).setVisibility(
							View.GONE);
				}

			}
		}
		String image = scenicArea.getImage();
		// The placeholder background goes on first; an entry without an image keeps it.
		previewIcon.setBackgroundResource(R.drawable.photo_default);
		if (!TextUtils.isEmpty(image)) {
			// The stored path is turned into a sized remote path and prefixed with the image
			// server base before the load is queued.
			image = DataPreload.getRemoteUrl(image, 192, 0, 70);
			image = Config.server("http://img.example") + image;
			SetViewImage setViewImage = new SetViewImage(image, previewIcon);
			setViewImage.setStoreImage(true, image);
			setViewImage.setImageSize(1);
			SetViewImage.submitTask(setViewImage);
		}

		nateText.setText(scenicArea.getName());
		scoreText.setText(scenicArea.getCommentAvg() + "");
		itemAddress.setText(scenicArea.getAddress());
		// Distance is divided by 1000 and truncated: 2500 shows "2km", while 800 gives 0 and
		// blanks the text.
		int distancet_km = (int) (scenicArea.getDistance() / 1000.0);
		if (distancet_km > 0) {
			distancet.setText(distancet_km + "km");
		} else {
			distancet.setText("");
		}

		// The ticket price is truncated to a whole number before display.
		ticketText.setText(((int) (scenicArea.getTicketPrice())) + "");
		convertView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				long arearID = scenicArea.getId();
				activity.searchScenicArea(arearID);
				activity.areaName = scenicArea.getName();
				activity.areaID = scenicArea.getId();
			}
		});
		// Type 1 rows hide the plain name and show it in the xiuxian text block, with the views
		// count beside it.
		if (type_xiuxian == 1) {
			convertView.findViewById(R.id.km_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.xiuxian_main_layout).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.xiuxian_text_layou).setVisibility(
					View.VISIBLE);
			nateText.setVisibility(View.GONE);
			TextView text_name = (TextView) convertView
					.findViewById(R.id.xiuxian_text_name);
			text_name.setText(scenicArea.getName());
			TextView text_content = (TextView) convertView
					.findViewById(R.id.xiuxian_text_content);
			text_content.setText(scenicArea.getOneWord());

			View xiuxianLayout = convertView.findViewById(R.id.xiuxian_layout);
			xiuxianLayout.setVisibility(View.VISIBLE);
			lvButtonListener nl = new lvButtonListener(position);
			xiuxianLayout.setOnClickListener(nl);
			TextView creditLevel = (TextView) convertView
					.findViewById(R.id.creditLevel_xiuxian);
			creditLevel.setText(scenicArea.getViews() + "");
		}
		// Runs for every bound row; loadMore acts only for the last merged entry.
		loadMore(scenicArea);
		return convertView;
	}


	/**
	 * Needs a task, no request in flight, the row equal to endScenicArea and a stored result.
	 * Example: target page 1 becomes 2 with page size 20; the progress bar stays visible until
	 * setScenicAreaList hides it.
	 */
	public void loadMore(ScenicSimple scenicArea) {
		if (scenicRegionTask != null && !isLoadingMore && endScenicArea.equals(scenicArea)
				&& scenicResult != null) {
			boolean hasNext = scenicResult.isHasNext();
			if (hasNext) {
				ScenicRegionTask.SearchScenicData scenicAreaData = scenicRegionTask
						.getSearchScenicData();
				scenicAreaData.setTarget_page(scenicAreaData.getTarget_page() + 1);
				scenicAreaData.setPage_size(20);
				loadProgressBar.setVisibility(View.VISIBLE);
				isLoadingMore = true;
				scenicRegionTask.search(scenicAreaData);
			} 
		}
	}
	
	/**
	 * Holds the row position so the like request can name the entry it refers to.
	 */
	class lvButtonListener implements View.OnClickListener {

		private int position;

		lvButtonListener(int pos) {
			position = pos;

		}

		@Override
		public void onClick(View v) {

			// 点赞
			LocalProductSetZanTask searchTask = new LocalProductSetZanTask(
					handler, 1);

			// The reply, read by handler below, uses msg.what as the list index of the liked
			// entry.
			searchTask
					.search(((ScenicSimple) getItem(position)).getId(),
							position);
		}

	}

	/**
	 * A non-negative msg.what is a list index; arg1 == 1 means success, so views is incremented
	 * and m_handler gets handler_id. Any other arg1 shows msg.obj as a toast, and a negative what
	 * shows a fixed error toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				if (msg.arg1 == 1) {
					ScenicSimple sampleInfo = scenicAreaList.get(msg.what);
					sampleInfo.setViews(sampleInfo.getViews() + 1);
					m_handler.sendEmptyMessage(handler_id);

				} else {
					MyLog.MyToastShort(activity.getApplicationContext(),
							(String) msg.obj);
				}
			} else {
				MyLog.MyToastShort(activity.getApplicationContext(), "未知错误异常");
			}

		}

	};

}
