/*
 * Binds a list of MemInfoSimple members to list_item_jbty rows. Each row shows a display name with
 * fallbacks, a sex icon beside the name, a one-line text, a formatted distance, a head image and a
 * say-hi button. The constructor prepares the two sex drawables and an ImageFetcher backed by a
 * memory and disk cache. getView then feeds each row's image URL to that fetcher. The button sends
 * a fixed greeting through MessageInfoUtil.messageAdd and toasts the outcome.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.mem.MemInfoSimple;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.MessageInfoUtil;

public class JbtyListAdapter extends BaseAdapter {
	private List<MemInfoSimple> myList;
	private LayoutInflater mInflater;
	private Activity activity;
	
	// 用于获取图片的链接
	private ImageFetcher mImageFetcher;
	private Drawable boyDrawable;
	private Drawable girlDrawable;
	

	public JbtyListAdapter(List<MemInfoSimple> myList, Activity activity) {
		super();
		this.myList = myList;
		this.mInflater = activity.getLayoutInflater();
		this.activity=activity;
		boyDrawable=activity.getResources().getDrawable(R.drawable.boy);
		girlDrawable=activity.getResources().getDrawable(R.drawable.girl);
		// With a null list no image fetcher is built and mImageFetcher stays null;
		// getView uses it only for rows that have a head image.
		if (myList == null) {// 如果列表为空 不加载图片
			return;
		}
		// The fetcher caches under the name "scenic", uses 30% of memory for its memory cache and
		// opens the disk cache as soon as the cache is added.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, "scenic");
		cacheParams.setMemCacheSizePercent(0.3f);
		cacheParams.initDiskCacheOnCreate = true;
		int mImageThumbSize = 300;
		mImageFetcher = new ImageFetcher(activity, mImageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never asked for a position.
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getData() {
		return myList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.list_item_jbty, null);

		}

		MemInfoSimple obj = (MemInfoSimple) getItem(position);

		TextView tvName = (TextView) convertView.findViewById(R.id.name);
		ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);

		// 如果昵称为空 则取用户名字段
		String displayName = obj.getNickName();
		if (TextUtils.isEmpty(displayName)) {
			displayName = obj.getLoginId();
		}

		// 如果仍旧为空 则显示为【匿名】
		if (TextUtils.isEmpty(displayName)) {
			displayName = "匿名";
		}

		// The anonymous click listener below can only capture final locals, so the chosen name and
		// member id are copied here.
		final String displayNameTwo = displayName;
		final long memId = obj.getId();

		tvName.setText(displayName);
		// Sex 1 gets the boy icon and 2 the girl icon; any other value clears the icon.
		if(obj.getSex()==1){
			tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,boyDrawable,null);
		}else if(obj.getSex()==2){
			tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,girlDrawable,null);
		}else{
			tvName.setCompoundDrawables(null,null,null,null);
		}
		TextView tvName1 = (TextView) convertView.findViewById(R.id.content);
		tvName1.setText(obj.getOneWord());
		
		// 距离
		tvName = (TextView) convertView.findViewById(R.id.distanceText);
		String distance;
		// Distances are in metres. From 1000 up they are shown in kilometres with two decimals:
		// 1500 gives "1.50 km" (note the space), and 850 gives "850m".
		if (obj.getDistance() >= 1000) {
			double dis = obj.getDistance() / 1000D;
			distance = String.format("%.2f ", dis) + "km";
		} else {
			distance = obj.getDistance() + "m";
		}
		tvName.setText(distance);
		
		String headImage=obj.getImage();
		// 加载预览图的
		if(!TextUtils.isEmpty(headImage)){
			// The server base from Config is joined with the path DataPreload.getRemoteUrl builds
			// from the stored image and the arguments 160, 160, 70.
			headImage = Config.server("http://img.example")+ DataPreload.getRemoteUrl(headImage,  160, 160, 70);
			mImageFetcher.loadImage(headImage, previewIcon);
		} else {
			// Rows without a head image still go through the fetcher with a null URL rather than
			// leaving the recycled ImageView untouched.
			mImageFetcher.loadImage(null, previewIcon);
		}
		

		// 绑定打招呼点击事件
		convertView.findViewById(R.id.sayhi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a return value of exactly 1 counts as success; any other value shows the
				// failure toast.
				if (MessageInfoUtil.messageAdd(memId, "Hi,你好") == 1) {
					Toast.makeText(activity, "与" + displayNameTwo + "打招呼成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "与" + displayNameTwo + "打招呼失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;

	}

}
