/*
 * Binds AddressInfo records to list_item_address rows that show the member name, phone and
 * address, with a checkbox that mirrors each record's selected flag. The owner supplies the data
 * through setPointList. It must also pass a Context that implements View.OnClickListener, because
 * every checkbox forwards its clicks there with the row's AddressInfo as the view tag. The
 * constructor builds an ImageFetcher backed by a "message" cache, and the owner can reach it
 * through getmImageFetcher.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.localproduct.AddressInfo;
import yiwu.task.net.message.MessageListTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

/** List Adapter 定制
 */
public class AddressListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount returns 0 before setPointList runs. setPointList stores the
     * caller's list reference, not a copy, so the caller's later changes appear on the next
     * redraw.
     */
    private List<AddressInfo> myList = new ArrayList<AddressInfo>();
    private MessageListTask searchTask;

    private ImageFetcher mImageFetcher;

    /**
     * 地址列表适配器
     * @param context
     */
    public AddressListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        //缓存
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                context, "message");
        cacheParams.setMemCacheSizePercent(0.3f);

        cacheParams.initDiskCacheOnCreate = true;
        mImageFetcher = new ImageFetcher(context, 300);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        mImageFetcher.addImageCache(null, cacheParams);
    }

    public void setPointList(List<AddressInfo> pointList) {
        myList = pointList;
    }

    public ImageFetcher getmImageFetcher() {
        return mImageFetcher;
    }

    public void setSearchTask(MessageListTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a position at or past the end, such as position 5 in a 5-item list; a
        // negative position still reaches get and throws.
        return myList.size() > position ? myList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_address, null);
            holder = new ViewHolder();
            // 编辑状态
            holder.chkItem = (CheckBox) convertView.findViewById(R.id.chkItem);
            // 框框选中
            // 数据
            holder.orderName = (TextView) convertView.findViewById(R.id.orderName);
            holder.telText = (TextView) convertView.findViewById(R.id.telText);

            holder.addressTV = (TextView) convertView.findViewById(R.id.addressTV);

            convertView.setTag(holder);
        }

        // Unlike getItem, this reads the list directly, so the position must be within the list.
        AddressInfo addressInfo = this.myList.get(position);
        holder.orderName.setText(addressInfo.getMemName());
        holder.telText.setText(addressInfo.getTel());
        holder.addressTV.setText(addressInfo.getAddress());
        // The tag carries the record so the shared click listener can tell which address the
        // tapped checkbox belongs to.
        holder.chkItem.setTag(addressInfo);
        // Set on every bind so a recycled row does not keep the previous record's check state.
        holder.chkItem.setChecked(addressInfo.isSelected());
        // The cast throws ClassCastException at bind time if the context passed to the constructor
        // does not implement View.OnClickListener.
        holder.chkItem.setOnClickListener((View.OnClickListener) context);

        return convertView;
    }

    /**
     * 优化Listview : ViewHolder 持有ListView的每一项的 View 对象
     */
    private class ViewHolder {
        CheckBox chkItem;
        TextView orderName, telText,addressTV;
    }

}
