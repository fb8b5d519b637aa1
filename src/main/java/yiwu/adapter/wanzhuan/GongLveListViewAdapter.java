/*
 * Binds a list of GongLveSimple entries to rows that show a name, a short text and a thumbnail.
 * getView reuses a row's ViewHolder when the recycled view carries one, copies the entry into the
 * adapter's fields, and fills the labels with fallbacks. It then asks BitmapManager for a cached
 * bitmap and, when none is cached, may start one DownloadTask that reports to
 * ConvenienceActivity.mHandler. Downloads are gated by a static set and a static flag on
 * ConvenienceActivity; this adapter reads both and clears the flag.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.datastruct.youjigonglve.GongLveSimple;
import yiwu.util.DownloadTask;

public class GongLveListViewAdapter extends BaseAdapter {

	private List<GongLveSimple> myList;
	private LayoutInflater mInflater;
	private Activity activity;
	private long id;
	private String name;
	private String image;
	private String oneWord;
	
	public GongLveListViewAdapter(Activity mActivity, List<GongLveSimple> gongLveSimplelist) {

		myList = gongLveSimplelist;
		mInflater = LayoutInflater.from(mActivity);
		activity = mActivity;
	}
	
	/**
	 * Replaces the backing list, and getCount treats a null list as zero rows. Nothing here
	 * notifies observers, so the caller must refresh the list view itself.
	 */
	public void setMyList(List<GongLveSimple> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
	}

	@Override
	
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view != null && view.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.list_item_gonglve, null);
			holder = new ViewHolder();
			holder.myImageView = (ImageView) view.findViewById(R.id.myImageView);
			holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
			holder.tv6 = (TextView) view.findViewById(R.id.tv6);
			view.setTag(holder);
		}

		GongLveSimple gongLve = myList.get(position);
		// These are reset on every bind, so a null entry shows "其他" and blank text instead of the
		// previous row's values.
		id = -1;
		name = "";
		image = "";
		oneWord = "";
		if (gongLve != null) {
			name = gongLve.getName();
			image = gongLve.getImage();
			id = gongLve.getId();
			oneWord = gongLve.getOneWord();
		}
		if (!TextUtils.isEmpty(name)){
			holder.tv_label.setText(name);
		} else {
			holder.tv_label.setText("其他");
		}
		if (!TextUtils.isEmpty(oneWord)) {
			// Text over 30 characters is cut to its first 25 plus "...", so a 40-character line
			// shows as 28 characters. A line of exactly 30 characters is shown whole.
			if (oneWord.length() > 30) {
				oneWord =  oneWord.substring(0, 25) + "...";
			}
			holder.tv6.setText(oneWord);
		} else {
			holder.tv6.setText("");
		}
		
		initClickListener(view);
		// Cleared first so a recycled row does not keep the previous row's picture while this one
		// loads.
		holder.myImageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(image)) {
			image = DataPreload.getRemoteUrl(image, 120,90,70);
	        Bitmap bitmap = BitmapManager.getBitmap(image);
	        if (bitmap == null) {
	            // A download starts only when the URL is not in the activity's set and candownload
	            // is true. Clearing the flag below means at most one download begins until the
	            // activity sets it true again.
	            if (!ConvenienceActivity.sdpathofimagetodelete
	                    .contains(image)&&ConvenienceActivity.candownload) {
	                // 进行图片异步下载。
	                String path="/sdcard/qiandaohu/picture/hotel/";
	                String filename=DataPreload.convertRemoteUrlToSdPath(path, image,1);
	                DownloadTask task = new DownloadTask(image, 5,
	                        filename, ConvenienceActivity.mHandler, 1, 3,120,90);
	                task.start();
	                ConvenienceActivity.candownload = false;
	            }
	        } else {
	            holder.myImageView.setImageBitmap(bitmap);
	        }
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}
	
	private void initClickListener(View view){
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private class ViewHolder {
		ImageView myImageView;
		TextView tv_label;
		TextView tv6;
	}
}
