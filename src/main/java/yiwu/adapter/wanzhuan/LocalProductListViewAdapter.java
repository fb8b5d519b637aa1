/*
 * Backs a list of GoodsType items, where each row shows an image loaded through an ImageFetcher
 * with a memory and disk cache, the name, the one-word intro and a prize count. Callers feed pages
 * through setData, and after setClean(true) the next setData replaces the list instead of
 * appending to it. Tapping a row's zanLayout starts a LocalProductSetZanTask whose reply comes
 * back to the private handler. On success that handler raises the item's prize count and sends
 * handler_id to the handler passed to the constructor. Tapping elsewhere on the row opens
 * LocalProductDetailActivity with the item's fields.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.localProduct.LocalProductDetailActivity;
import yiwu.datastruct.goods.GoodsType;
import yiwu.task.net.localproduct.LocalProductSetZanTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class LocalProductListViewAdapter extends BaseAdapter{
    private Activity activity;
    private List<GoodsType> localProductList = new ArrayList<GoodsType>();
    private viewHolder holder;
    private boolean isClean = false;
    private ImageFetcher mImageFetcher;
    private Handler m_handler;
    private int handler_id;
    public LocalProductListViewAdapter(Activity activity,Handler handler,int handler_id){
        this.activity=activity;
        this.handler_id=handler_id;
        this.m_handler=handler;
        // The cache is named "specialty", its memory share is set to 0.3, and the disk cache is
        // opened as soon as the cache is created.
        ImageCache.ImageCacheParams cacheParams = new
                ImageCache.ImageCacheParams(activity, "specialty");
        cacheParams.setMemCacheSizePercent(0.3f);
        cacheParams.initDiskCacheOnCreate=true;
        // The fetcher shows photo_default until a bitmap arrives, and addImageCache attaches the
        // cache configured above.
        mImageFetcher = new ImageFetcher(activity,300);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        mImageFetcher.addImageCache(null, cacheParams);
    }
    /**
     * Exposes the fetcher so the owning screen can reach the same instance the rows load through.
     */
    public ImageFetcher getmImageFetcher() {
        return mImageFetcher;
    }

    /**
     * Only the first setData after setClean(true) clears, because the flag resets here. Example:
     * with 10 items, setClean(true) then setData of 5 items leaves 5, and a further setData of 5
     * gives 10. A null page still triggers the clear but adds nothing.
     */
    public void setData(List<GoodsType> localProductList){
        if(isClean) {
            this.localProductList.clear();
            isClean=false;
        }
        if(localProductList!=null) {
            this.localProductList.addAll(localProductList);
        }
    }
    public void setClean(boolean isClean){
        this.isClean=isClean;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            holder= (viewHolder) convertView.getTag();
        } else {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.specialty_type_item, null);
            holder = new viewHolder();

            holder.previewIcon = (ImageView) convertView
                    .findViewById(R.id.previewIcon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.name);
            holder.illustrate=(TextView)convertView.findViewById(R.id.illustrate);
            holder.zanText=(TextView)convertView.findViewById(R.id.zanText);
            holder.reputationLayout=convertView.findViewById(R.id.reputationLayout);
            holder.zanLayout=convertView.findViewById(R.id.zanLayout);
            // convertView的setTag方法用于存储holder(内部存储了该view的组件句柄)
            convertView.setTag(holder);
        }
        final GoodsType specialtyType = (GoodsType)getItem(position);
        if (specialtyType != null) {
            // The image path is appended to the configured server base and passed through
            // DataPreload.getRemoteUrl with 192, 0, 70. The same URL is handed to the detail
            // screen as the "image" extra.
            final String imageUrl = DataPreload.getRemoteUrl(Config.server("http://media.example") + specialtyType.getImage(), 192,0, 70);
            mImageFetcher.loadImage(imageUrl, holder.previewIcon);
            holder.name.setText(specialtyType.getName());
            holder.illustrate.setText(specialtyType.getOneWord());
            // Appending "" turns the numeric prize count into text.
            holder.zanText.setText((specialtyType.getPrizeNum())+"");
            holder.zanLayout.setOnClickListener(new lvButtonListener(position));
            convertView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Intent intent=new Intent(activity,LocalProductDetailActivity.class);
                    intent.putExtra("id",specialtyType.getId());
                    intent.putExtra("name",specialtyType.getName());
                    intent.putExtra("intro",specialtyType.getOneWord());
                    intent.putExtra("code",specialtyType.getCode());
                    intent.putExtra("image",imageUrl);
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;

    }
    /**
     * Keeps the row position from bind time. The handler below reads msg.what as an index into
     * localProductList, so the task is given the position alongside the item's id.
     */
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Results go to this adapter's own handler, not to the owner's m_handler.
            LocalProductSetZanTask searchTask = new LocalProductSetZanTask(handler,0);
            searchTask.search(((GoodsType)getItem(position)).getId(),position);
        }
    }
    private class viewHolder{
        ImageView previewIcon;
        TextView name;
        TextView illustrate;
        TextView zanText;
        View reputationLayout;
        View zanLayout;

    }
    /**
     * Handles the task's reply. A non-negative what with arg1 == 1 counts as success: the item at
     * index what gains one prize and handler_id is sent to the owner's handler, e.g. what=2,
     * arg1=1 turns item 2's count from 7 into 8. Any other arg1 shows msg.obj as a short toast,
     * and a negative what shows a generic error toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what>=0) {
                if(msg.arg1==1) {
                    GoodsType specialtyType=localProductList.get(msg.what);
                    specialtyType.setPrizeNum(specialtyType.getPrizeNum()+1);
                    m_handler.sendEmptyMessage(handler_id);

                }else {
                    MyLog.MyToastShort(activity.getApplicationContext(),
                            (String) msg.obj);
                }
            }else{
                MyLog.MyToastShort(activity.getApplicationContext(),
                        "未知错误异常");
            }
        }
    };
}
