/*
 * Holds a growing list of GoodsInfo for local products. setData appends to the list, and clears it
 * first only when setClean(true) was called before. Paging just calls setData, while a refresh
 * calls setClean(true) and then setData. The constructor sets up an ImageFetcher with memory and
 * disk cache settings, and getView uses it to load each row's picture into recycled views. Tapping
 * a row opens LpDetailActivity with the goods id.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.provider.LpDetailActivity;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

// 特产数据源适配器
public class LocalProductDetailListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<GoodsInfo> localProductList = new ArrayList<GoodsInfo>();
	private ImageFetcher mImageFetcher;
	
	/**
	 * One-shot flag that the next setData call consumes and resets.
	 */
	private boolean isClean=false;

	public LocalProductDetailListViewAdapter(Activity activity) {
		this.activity = activity;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, "specialty");
        cacheParams.setMemCacheSizePercent(0.30f); // Set memory cache to 30% of app memory
        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        cacheParams.initDiskCacheOnCreate = true;
        mImageFetcher = new ImageFetcher(activity,300);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        // The cache parameters built above are attached here, after the loading image is set.
        mImageFetcher.addImageCache(null, cacheParams);
	}
	
	public void setData(List<GoodsInfo> list){
		// For example, setClean(true) followed by setData with 10 items leaves 10 items. Another
		// setData with 10 more gives 20.
		if(isClean){
			this.localProductList.clear();
			isClean=false;
		}
		// A null list adds nothing, but a pending clean has already emptied the list.
		if(list!=null)
			this.localProductList.addAll(list);
	}
	
	public void setClean(boolean clean){
		this.isClean=clean;
	}

	@Override
	public int getCount() {
		return localProductList==null?0:localProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return localProductList==null?null:localProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			// 列表项为空，则自动生成一个列表项view对象
			convertView = activity.getLayoutInflater().inflate(
					R.layout.specialty_detail_item, null);
		}
		
		final GoodsInfo specialty=(GoodsInfo)getItem(position);

		if (specialty != null){
			// 设置布局的数据

			// 图片
			ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
			// 如果有图片，则显示之
			if (specialty.getImage() != null) {
				// The Config server base is prefixed to the stored image path before
				// DataPreload.getRemoteUrl applies its sizing arguments.
				String imageUrl = Config.server("http://img.example")+specialty.getImage();
				imageUrl = DataPreload.getRemoteUrl(imageUrl, 120, 90, 70);
				
				mImageFetcher.loadImage(imageUrl, previewIcon);

			} else {
				mImageFetcher.loadImage(null, previewIcon);
			}
			// 标题
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView company = (TextView) convertView.findViewById(R.id.company);
			TextView popularity = (TextView) convertView.findViewById(R.id.popularity);
			TextView view = (TextView) convertView.findViewById(R.id.price);
			Button button = (Button) convertView.findViewById(R.id.goShopButton);
			name.setText(specialty.getName());
			company.setText(specialty.getProviderName());
			popularity.setText("人气："+specialty.getCommentNum());

			//设置监听
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, LpDetailActivity.class);
					intent.putExtra("id", specialty.getId());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

}
