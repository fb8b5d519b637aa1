/*
 * Builds the main menu from four parallel arrays of titles, descriptions and icons, grouping num
 * entries into each row. On first use getView inflates a row with up to num child layouts. On
 * every bind it fills those children with the entries starting at position*num and attaches a
 * click listener that carries each entry's index. lvLayoutListener maps that index to one of four
 * activities and starts it.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.OnClickEffectiveListener;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanMain;
import yiwu.activity.wanzhuan.circum.CircumListActivity;
import yiwu.activity.xingcheng.InitXingChengActivity;
import yiwu.virtual.VirtualMainActivity;

public class MainListViewAdapter extends BaseAdapter {

    /**
     * The arrays share indexes: entry i uses listItem[i], explainItem[i] and imageList[i], and i
     * also selects the destination in lvLayoutListener.
     */
    private String[] listItem = new String[]{"交通指南", "玩转义乌", "行程推荐", "虚拟游"};
    private String[] explainItem = new String[]{"自驾，汽车，出租车，公交车，租车", "吃，住，行，游，购，娱", "行程推荐，个性定制，摇一摇推荐", "360全景，越贴近，越真实"};
    private int[] imageList = new int[]{R.drawable.yiwu_icon1, R.drawable.yiwu_icon2, R.drawable.yiwu_icon3, R.drawable.yiwu_icon4};

    private Activity activity;
    /**
     * Entries per row; the ViewHolder arrays are sized from this value when each holder is
     * created.
     */
    private int num = 1;//每一项显示个数

    public MainListViewAdapter(Activity activity) {
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // Row count computed as length/num + length%num. With 4 entries and num 1 this is 4 + 0 =
        // 4 rows; with num 3 it is 1 + 1 = 2 rows.
        return listItem.length / num + listItem.length % num;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Index of the first entry shown in this row; for position 2 and num 1 it is 2.
        int tempId = position * num;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.main_listview_item, null);

            holder.itemGroup = (LinearLayout) convertView.findViewById(R.id.main_listview_item_layout);

            for (int i = 0; i < num; i++) {
                // Children are added only for indexes inside the arrays, so a short last row gets
                // fewer children and its remaining holder slots stay null.
                if (tempId + i < listItem.length) {
                    holder.itemViewLayout = activity.getLayoutInflater().inflate(R.layout.main_listview_item_child, null);

                    holder.itemChildLayouts[i] = (LinearLayout) holder.itemViewLayout.findViewById(R.id.main_listview_item_child_layout);
                    holder.imageIcons[i] = (ImageView) holder.itemViewLayout.findViewById(R.id.imageIcon);
                    holder.itemTexts[i] = (TextView) holder.itemViewLayout.findViewById(R.id.item);
                    holder.explainItemTexts[i] = (TextView) holder.itemViewLayout.findViewById(R.id.explainItem);
                    // Weight 1 on each child makes the children share the row width evenly.
                    holder.itemViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
                    holder.itemGroup.addView(holder.itemViewLayout);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // tempId advances only while it is inside the arrays, so slots past the end are never
        // touched.
        for (int i = 0; i < num; i++) {
            if (tempId < listItem.length) {
                // A new listener is attached on each bind so that a recycled row opens the entry
                // it now shows.
                holder.itemChildLayouts[i].setOnClickListener(new lvLayoutListener(tempId));
                holder.imageIcons[i].setImageResource(imageList[tempId]);
                holder.itemTexts[i].setText(listItem[tempId]);
                holder.explainItemTexts[i].setText(explainItem[tempId]);
                tempId++;
            }
        }

        return convertView;
    }


    public final class ViewHolder {
        public LinearLayout itemGroup;
        public View itemViewLayout;
        public LinearLayout[] itemChildLayouts = new LinearLayout[num];
        public ImageView[] imageIcons = new ImageView[num];
        public TextView[] itemTexts = new TextView[num];
        public TextView[] explainItemTexts = new TextView[num];
    }

    /**
     * Captures the entry index at bind time; the tap is handled in onClickEffective.
     */
    class lvLayoutListener extends OnClickEffectiveListener {
        private int tempId;

        lvLayoutListener(int pos) {
            tempId = pos;
        }

        @Override
        public void onClickEffective(View v) {
            Intent intent = null;

            // The cases follow the order of listItem. Any other index leaves intent null, so
            // nothing starts.
            switch (tempId) {
                case 0:
                    intent = new Intent(activity, CircumListActivity.class);
                    break;
                case 1:
                    intent = new Intent(activity, WanZhuanMain.class);
                    break;

                case 2:
                    //行程推荐
                    intent = new Intent(activity, InitXingChengActivity.class);
                    break;
                case 3:
                    intent = new Intent(activity, VirtualMainActivity.class);
                    break;
            }
            if (intent != null) {
                activity.startActivity(intent);
            }

        }
    }
}
