/*
 * Shows a list of messages, each row with sender name, content, creation time, a status mark and
 * an avatar loaded in the background. setPointList replaces the held messages with those of a
 * result. getView then binds each row through a ViewHolder kept in the row's tag. An ImageFetcher
 * with memory and disk caches named "message" loads the avatars.
 */
package yiwu.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import yiwu.datastruct.message.MessageInfo;
import yiwu.datastruct.result.MessageInfoListResult;
import yiwu.task.net.message.MessageListTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class ListAdapterMessage extends BaseAdapter {
	private LayoutInflater mInflater;
	private MessageListTask searchTask;
	private List<MessageInfo> myList =new ArrayList<MessageInfo>();
	private Context context;
	private ImageFetcher mImageFetcher;
	
	public ListAdapterMessage(Context context) { 
		mInflater = LayoutInflater.from(context);
		this.context = context;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "message");

		cacheParams.setMemCacheSizePercent(0.3f); // Set memory cache to 30% of app memory
		cacheParams.initDiskCacheOnCreate = true;

		// The ImageFetcher takes care of loading images into our ImageView children asynchronously
		mImageFetcher = new ImageFetcher(context, 300);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	/**
	 * The list is cleared first, so a result whose list is null leaves the adapter empty rather
	 * than keeping old messages. myResult itself must not be null, and the caller still has to
	 * refresh the list view.
	 */
	public void setPointList(MessageInfoListResult myResult) {
		myList.clear();
		List<MessageInfo> pointList = myResult.getMessageInfoList();
		if (pointList != null)
			myList.addAll(pointList);
	}
	
	/**
	 * Gives the owning screen access to the shared fetcher and its caches.
	 */
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}
	public void setSearchTask(MessageListTask searchTask) {
		this.searchTask = searchTask;
	}

	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions past the end give null instead of throwing; negative positions
		// still throw.
		return (myList.size() > position) ? myList.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need to re-inflate it. We only inflate a new View when the	widget collection is first used and null is passed like in the on creation. 
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflate a new row view to work with
			convertView = mInflater.inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.avatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.mark=(ImageView) convertView.findViewById(R.id.iv_mark);
			holder.comment=(ImageView) convertView.findViewById(R.id.iv_comment);
			holder.name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.time=(TextView) convertView.findViewById(R.id.textViewtime);
			convertView.setTag(holder);
		}
		// Reads the list directly rather than through getItem, so position must be in range.
		final MessageInfo message = myList.get(position);
		holder.name.setText(message.getMsgMemname());
		holder.content.setText(message.getContent());
		// An exception from the time field is swallowed before setText runs, so a recycled row
		// keeps its previous time text.
		try{
			holder.time.setText(message.getCreateTime());
		}catch (Exception e) {
		}

		// The avatar view carries the message it shows in its tag.
		holder.avatar.setTag(message);
		// The mark is hidden only for status 0; any other status shows it. Both branches set
		// visibility because rows are recycled.
		if (message.getStatus()==0) {
			holder.mark.setVisibility(View.GONE);
		}else {
			holder.mark.setVisibility(View.VISIBLE);
		}
		
		String previewUrl=message.getMsgMempic();
		// A non-empty picture path is prefixed with the configured image server and passed through
		// getRemoteUrl with 120, 90 and 70 before loading. An empty or null path hands null to the
		// fetcher.
		if (!TextUtils.isEmpty(previewUrl)) {
			//获取可以使用的url
			previewUrl=DataPreload.getRemoteUrl(Config.server("http://images.example")+previewUrl,120,90,70);
			mImageFetcher.loadImage(previewUrl, holder.avatar);
		} else {
			mImageFetcher.loadImage(null, holder.avatar);
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		ImageView mark;
		ImageView comment;
		TextView name;
		TextView content;
		TextView time;
	}

}
