/*
 * Binds CommentInfo items to list_item_comment rows, showing content, an optional score, a
 * shortened creation time, the author name and the author's head image. The constructor replaces a
 * null list with an empty one and builds an ImageFetcher with a "scenic" memory and disk cache.
 * getView loads avatars through that fetcher. setData swaps the backing list without notifying the
 * view.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.comment.CommentInfo;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class ListAdapterComment extends BaseAdapter {

	private Context context;
	private List data;
	
	// 用于获取图片的链接
	private ImageFetcher mImageFetcher;

	public ListAdapterComment(Context context, List data) {
		this.context = context;
		this.data = data;
		if (data == null) {
			this.data = new ArrayList();
		}
		
		// 初始化图片加载工具类
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "scenic");
		cacheParams.setMemCacheSizePercent(0.3f);
		cacheParams.initDiskCacheOnCreate = true;

		int mImageThumbSize = 300;
		mImageFetcher = new ImageFetcher(context, mImageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	public List getData() {
		return data;
	}

	/**
	 * Unlike the constructor this keeps a null argument as is, so callers must pass a non-null
	 * list because getCount and getItem call size() on it.
	 */
	public void setData(List data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing, and getView then leaves the
		// row as it was.
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_comment, null);
		}
		TextView tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_content_f = (TextView) convertView.findViewById(R.id.tv_content_f);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvdate = (TextView) convertView.findViewById(R.id.tv_date);
		ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
		
		CommentInfo comment = (CommentInfo) getItem(position);
		
		// For a null item the row keeps whatever a recycled view last displayed.
		if (comment != null) {

			tvcontent.setText(comment.getContent());

			// A score of 0 hides the score view entirely; a score of 4 shows "4分".
			if (comment.getScore() != 0) {
				tv_content_f.setVisibility(View.VISIBLE);
				tv_content_f.setText(comment.getScore() + "分");
			} else {
				tv_content_f.setVisibility(View.GONE);
			}
			String time = comment.getCreateTime();

			if (!TextUtils.isEmpty(time)) {
				int length = time.length();
				// Times longer than four characters lose their last three, so "12:30:45" becomes
				// "12:30"; shorter or empty values are shown as they are.
				if (length > 4) {
					time = time.substring(0, length - 3);
				}
			}

			tvdate.setText(time);

			String displayName = comment.getCreateUIdName();
			// 如果为空 则显示为【匿名】
			if (TextUtils.isEmpty(displayName)) {
				displayName = "匿名";
			}
			tv_name.setText(displayName);
			
			String createUHeadImage = comment.getCreateUHeadImage();

			// 加载预览图的
			if (!TextUtils.isEmpty(createUHeadImage)) {
				// The avatar URL is the Config server base plus the DataPreload.getRemoteUrl path
				// built with 160, 160, 70.
				createUHeadImage = Config.server("http://img.example")+ DataPreload.getRemoteUrl(createUHeadImage,  160, 160, 70);
				mImageFetcher.loadImage(createUHeadImage, previewIcon);
			} else {
				mImageFetcher.loadImage(null, previewIcon);
			}
			

		}
		
		return convertView;
	}
}
