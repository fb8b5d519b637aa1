/*
 * Shows a list of SetMeal items through a ViewHolder that is cached in each row's tag. Only the
 * meal name is bound, falling back to "其他" when the item or its name is null or empty. Tapping any
 * row makes the detail view passed to the constructor visible.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.restaurant.SetMeal;

/**
 * 套餐列表，点击显示详情页面
 * 
 */
public class SetMeallListViewAdapter extends BaseAdapter
{
	/**
	 * Held by reference, so changes the caller makes to this list are shown after the caller
	 * notifies the adapter.
	 */
	private List<SetMeal> myList;
	private LayoutInflater mInflater;

	public SetMeallListViewAdapter(Context context, List<SetMeal> myList,View view)
	{
		this.myList = myList;
		mInflater = LayoutInflater.from(context);
		this.restaurantDetailView = view;
	}

	/**
	 * A single detail view shared by all rows; each click only makes it visible and never fills it
	 * with the clicked meal.
	 */
	private View restaurantDetailView;
	@Override
	public int getCount()
	{
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A view without a ViewHolder tag is inflated again rather than cast, so views carrying
		// other tags are not reused.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
		{
			convertView = mInflater.inflate(R.layout.list_item_setmeal, null);
			holder = new ViewHolder();

			holder.setMealName = (TextView) convertView.findViewById(R.id.setMealName);

			holder.setMealIntroduce = (TextView) convertView.findViewById(R.id.setMealIntroduce);

			holder.pciceTV = (TextView) convertView.findViewById(R.id.pciceTV);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		SetMeal setMeal = myList.get(position);
		// The fields are cleared for each row so that a null item cannot display the previous
		// row's name.
		mealName = "";
		url = "";
		if(setMeal!=null){
			mealName = setMeal.getMealName();
			url = setMeal.getUrl();
		}
		
		if (!TextUtils.isEmpty(mealName))
		{
			holder.setMealName.setText(mealName);
		}else{
			holder.setMealName.setText("其他");
		}
		
		
		//显示详情视图
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				restaurantDetailView.setVisibility(View.VISIBLE);
			}
		});

		return convertView;

	}

	private String mealName;
	private String mealIntroduction;
	private double originalPrice;
	private double discountPrice;
	private String url;

	private class ViewHolder
	{
		TextView setMealName;
		TextView setMealIntroduce;
		TextView pciceTV;
	}
}
