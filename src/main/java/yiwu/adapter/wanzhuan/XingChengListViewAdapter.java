/*
 * Shows itinerary summaries (XingChengSimple), with typeQ choosing the mode: 2 shows the creation
 * time and hides the stars, 1 hides the time and shows one to five stars. For each row, getView
 * first fills the instance fields from the item and then writes them into the views cached in the
 * ViewHolder. The picture comes from the BitmapManager cache; when it is missing, the adapter may
 * start one DownloadTask, gated by the static fields of XingChengListActivity, and leaves the
 * default icon in place for this bind.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.xingcheng.XingChengListActivity;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.util.DateUtil;
import yiwu.util.DownloadTask;
import yiwu.util.MyUtil;

public class XingChengListViewAdapter extends BaseAdapter
{
	private List<XingChengSimple> myList;
	private LayoutInflater mInflater;
	/**
	 * 2 shows the time and hides the stars, 1 shows the stars and hides the time; any other value
	 * changes neither, so the layout defaults apply.
	 */
	private int typeQ;
	
	private Activity activity;

	public XingChengListViewAdapter(Activity context, List<XingChengSimple> myList, int typeQ)
	{
		this.myList = myList;
		mInflater = LayoutInflater.from(context);
		this.activity = context;
		this.typeQ = typeQ;
	}

	public void setMyList(List<XingChengSimple> myList)
	{
		this.myList = myList;
	}

	@Override
	public int getCount()
	{
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return myList == null ? null : myList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null ||!(convertView.getTag() instanceof ViewHolder))
		{
			convertView = mInflater.inflate(R.layout.list_item_xingcheng, null);
			holder = new ViewHolder();
			//初始化
			holder.previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
			// The layout's initial drawable is saved so that each bind can restore it before any
			// bitmap is applied to a recycled row.
			holder.defaultIcon = holder.previewIcon.getDrawable();
			
			holder.starIV1 = (ImageView) convertView.findViewById(R.id.starIV1);
			holder.starIV2 = (ImageView) convertView.findViewById(R.id.starIV2);
			holder.starIV3 = (ImageView) convertView.findViewById(R.id.starIV3);
			holder.starIV4 = (ImageView) convertView.findViewById(R.id.starIV4);
			holder.starIV5 = (ImageView) convertView.findViewById(R.id.starIV5);
			holder.createTimeTV = (TextView) convertView.findViewById(R.id.createTimeTV);
			holder.starLevelLinearLayout = (LinearLayout) convertView.findViewById(R.id.starLevelLinearLayout);
			//TextView
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.hotTV = (TextView) convertView.findViewById(R.id.hotTV);
			
			holder.starLevelTV = (TextView) convertView.findViewById(R.id.starLevelTV);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		XingChengSimple xingCheng = myList.get(position);
		// These instance fields act as scratch space for one bind and are reset here so that a
		// null item shows blanks rather than the previous row's data.
		id = -1;
		
		oneWord = "";
		type = 0;
		
		name = "";
		
		typeName = "";
		image="";
		
		views = 0;
		starLevel = 0;
		createTime = "";
		if (xingCheng != null)
		{
			name = xingCheng.getName();
			// type is fixed at 1 for every item, so typeName always comes from
			// MyUtil.getXingChengTypeName(1).
			type = 1;
			id = xingCheng.getId();
			oneWord = xingCheng.getIntro(); //简介
			typeName = MyUtil.getXingChengTypeName(type);
			image =  xingCheng.getImage();
			views =  xingCheng.getViews();
			starLevel = xingCheng.getStarLevel();
			
			createTime = xingCheng.getCreateTime();
			if(!TextUtils.isEmpty(createTime)){
				// If the date cannot be parsed the raw string is kept; otherwise it is reformatted
				// to minute precision.
				Date selectDate = DateUtil.toDate(createTime);
				if(selectDate != null)
				{
					createTime = DateUtil.getDateTime("yyyy-MM-dd HH:mm",selectDate);
				}
			}
			
			// Intros longer than 37 characters are cut, so a 50-character intro becomes its first
			// 37 characters plus "..." (40 in total).
			if(!TextUtils.isEmpty(oneWord) && oneWord.length()>37)
			{
				oneWord = oneWord.substring(0, 37)+"...";
			}
		}
		
			if (TextUtils.isEmpty(name) == false)
			{
				holder.nameTV.setText(name);
			}else{
				holder.nameTV.setText("");
			}
			
			if (TextUtils.isEmpty(createTime) == false)
			{
				holder.createTimeTV.setText("发表时间 : "+ createTime);
			}else{
				holder.createTimeTV.setText("发表时间 : 未知");
			}

			if(typeQ == 2)
			{
				holder.starLevelLinearLayout.setVisibility(View.GONE);
				holder.starIV1.setVisibility(View.GONE);
				holder.starIV2.setVisibility(View.GONE);
				holder.starIV3.setVisibility(View.GONE);
				holder.starIV4.setVisibility(View.GONE);
				holder.starIV5.setVisibility(View.GONE);
				holder.starLevelTV.setVisibility(View.GONE);
				holder.createTimeTV.setVisibility(View.VISIBLE);
				
			}else if(typeQ == 1)
			{
				holder.createTimeTV.setVisibility(View.GONE);
				holder.starLevelLinearLayout.setVisibility(View.VISIBLE);
				
				// Level n shows stars 1..n and hides the rest; a level outside 1..5 falls to
				// default and leaves the stars as a recycled row last had them.
				switch(starLevel)
	      		{
      		 	case 1 :
      		 		 holder.starIV1.setVisibility(View.VISIBLE);
      		 		 holder.starIV2.setVisibility(View.GONE);
      		 		 holder.starIV3.setVisibility(View.GONE);
      		 		 holder.starIV4.setVisibility(View.GONE);
      		 		 holder.starIV5.setVisibility(View.GONE);
      		 	break;
     	 		case 2 :
					holder.starIV1.setVisibility(View.VISIBLE);
					holder.starIV2.setVisibility(View.VISIBLE);
					holder.starIV3.setVisibility(View.GONE);
     		 		holder.starIV4.setVisibility(View.GONE);
     		 		holder.starIV5.setVisibility(View.GONE);
    		 	break;
      		 	case 3 :
					holder.starIV1.setVisibility(View.VISIBLE);
					holder.starIV2.setVisibility(View.VISIBLE);
					holder.starIV3.setVisibility(View.VISIBLE);
     		 		holder.starIV4.setVisibility(View.GONE);
     		 		holder.starIV5.setVisibility(View.GONE);
    		 	break;
      		 	case 4 :
					holder.starIV1.setVisibility(View.VISIBLE);
					holder.starIV2.setVisibility(View.VISIBLE);
					holder.starIV3.setVisibility(View.VISIBLE);
					holder.starIV4.setVisibility(View.VISIBLE);
     		 		holder.starIV5.setVisibility(View.GONE);
    		 	break;
      		 	case 5 :
					holder.starIV1.setVisibility(View.VISIBLE);
					holder.starIV2.setVisibility(View.VISIBLE);
					holder.starIV3.setVisibility(View.VISIBLE);
					holder.starIV4.setVisibility(View.VISIBLE);
					holder.starIV5.setVisibility(View.VISIBLE);
    		 	break;
      		 	default :
      		 	break;
				}
			}
			
			holder.hotTV.setText("人气 : "+views);
			
			// Reset to the default before the cache lookup, so a recycled row never keeps another
			// itinerary's picture.
			holder.previewIcon.setImageDrawable(holder.defaultIcon);
			if(TextUtils.isEmpty(image) == false){
				//源-使用此图片
				image = DataPreload.getRemoteUrl(image, 120, 90, 70);
				
				// The cache is looked up by the transformed URL, which is also the key checked in
				// sdpathofimagetodelete and the address handed to DownloadTask.
				Bitmap bitmap = BitmapManager.getBitmap(image);
				if(bitmap == null)
				{
					if (XingChengListActivity.sdpathofimagetodelete != null && !TextUtils.isEmpty(image))
		
					{
						// 如果不存在，则尝试下载行程图片
						if (!XingChengListActivity.sdpathofimagetodelete.contains(image) && XingChengListActivity.candownload)
						{
							// The target file path is derived from the URL under a fixed directory
							// on the SD card.
							String localFilePath = DataPreload.convertRemoteUrlToSdPath(
									"/sdcard/qiandaohu/picture/hotel/", image, 1);
							DownloadTask downloadTask = new DownloadTask(image,
									5, localFilePath, XingChengListActivity.mHandler, 1, 3, 120, 90);
							downloadTask.start();
							// Cleared right after starting, so no further download starts from any
							// row until candownload is set true again.
							XingChengListActivity.candownload = false;
						}
					}
				}else{
					holder.previewIcon.setImageBitmap(bitmap);
				}
			}
		return convertView;

	}

	private void initClickListener(final View view)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	/**
	 * Per-bind scratch fields shared across rows; getView resets and refills them for every
	 * position.
	 */
	private long id;
	private int type;
	private String name;
	private String typeName;
	private String oneWord;
	private int starLevel;
	private String createTime;
	private int views;
	private String image;
	private class ViewHolder 
	{
		TextView nameTV; // 名字
		TextView starLevelTV; // 行程等级
		ImageView starIV1; // 1*5
		ImageView starIV2; // 1*5
		ImageView starIV3; // 1*5
		ImageView starIV4; // 1*5
		ImageView starIV5; // 1*5
		LinearLayout starLevelLinearLayout;
		TextView hotTV; // 行程人气
		TextView createTimeTV; // 发表时间
		
		ImageView previewIcon;// 行程图片
		Drawable defaultIcon;
	}
}
