/*
 * Binds BaseBeanTwo items to list_item_must rows. Each row shows a picture, name, description and
 * a numbered heading whose wording depends on the type given to the constructor. Views are cached
 * in a ViewHolder stored as the row's tag. Per-row values pass through the instance fields id,
 * name, description and picUrl, which getView resets and refills on each call. Pictures are loaded
 * asynchronously by submitting SetViewImage tasks.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.BaseBeanTwo;
import yiwu.util.SetViewImage;

public class ListAdapterMust extends BaseAdapter {

    private List<BaseBeanTwo> myList;
    private LayoutInflater mInflater;

    public ListAdapterMust(Context context, List<BaseBeanTwo> myList, int type) {
        this.myList = myList;
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    private int type;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose tag is not a ViewHolder is discarded and a new row is inflated, so
        // the cast in the else branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = mInflater.inflate(R.layout.list_item_must, null);
            holder = new ViewHolder();
            holder.myImageView = (ImageView) convertView.findViewById(R.id.myImageView);
            holder.topTV = (TextView) convertView.findViewById(R.id.topTV);
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.descriptionTV = (TextView) convertView.findViewById(R.id.descriptionTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseBeanTwo base = myList.get(position);
        // The shared fields are reset before each bind so a null bean yields an empty row instead
        // of the previous row's values.
        id = -1;
        name = "";
        description = "";
        picUrl = "";
        if (base != null) {
            name = base.getName();
            id = base.getId();
            description = base.getDescription();

            picUrl = base.getPicUrl();
            Log.i("image url", "------------图片URL: " + picUrl);
        }

        // Empty name, description or URL clears the holder's earlier text or image on a
        // recycled row.
        if (!TextUtils.isEmpty(name)) {
            holder.nameTV.setText(name);
        } else {
            holder.nameTV.setText("");
        }
        if (!TextUtils.isEmpty(picUrl)) {
            setImageResource(holder.myImageView, picUrl);
        } else {
            // Without a URL the placeholder is set as the view's background, not as its image
            // content.
            holder.myImageView.setBackgroundResource(R.drawable.photo_default);
        }
        if (!TextUtils.isEmpty(description)) {
            holder.descriptionTV.setText(description);
        } else {
            holder.descriptionTV.setText("");
        }

        // Types 1 to 4 pick the heading prefix and append the one-based position, e.g. type 2 at
        // position 0 gives "必吃美食1"; any other type leaves the heading as the recycled row had it.
        switch (type) {
            case 1:
                holder.topTV.setText("必游景点" + (position + 1));
                break;
            case 2:
                holder.topTV.setText("必吃美食" + (position + 1));
                break;
            case 3:
                holder.topTV.setText("必购特产" + (position + 1));
                break;
            case 4:
                holder.topTV.setText("必玩场所" + (position + 1));
                break;
            default:
                break;
        }


        return convertView;

    }

    private class ViewHolder {
        ImageView myImageView;
        TextView topTV;
        TextView nameTV;
        TextView descriptionTV;
    }


    /**
     * These fields hold values only for the duration of a single getView call; nothing reads them
     * afterwards.
     */
    private long id = -1;
    private String name = "";
    private String description = "";
    private String picUrl = "";

    /**
     * 加载图片
     *
     * @param view
     * @param url
     */
    protected void setImageResource(View view, String url) {
        // Prefixes the Config server base to the relative URL, then queues a SetViewImage task
        // with size setting 2. Any exception is printed and the view is left as it was.
        try {
            url = Config.server("http://img.example") + url;
            Log.i("image url", "------------------" + url);
            SetViewImage setViewImage = new SetViewImage(url, view);
            setViewImage.setImageSize(2);
            SetViewImage.submitTask(setViewImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
