/*
 * Shows the user's orders; each row has a reference image, name, order number, creation time,
 * price and status text. setmList hands in the list, which is held by reference, not copied.
 * getView binds rows through a ViewHolder kept in each row's tag and loads images through
 * background SetViewImage tasks.
 */
package yiwu.adapter.person;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;

import yiwu.activity.R;
import yiwu.datastruct.order.MyOrderListData;
import yiwu.util.SetViewImage;

public class PersonOrderTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MyOrderListData> myItemStationList = new ArrayList<MyOrderListData>();
	private Activity context;

	public PersonOrderTypeAdapter(Activity context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return myItemStationList.size();
	}

	public Object getItem(int position) {
		// Positions outside the list throw rather than returning null.
		return myItemStationList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.person_order_item, null);
			holder.refImage = (ImageView) convertView.findViewById(R.id.refImage);
			holder.refName = (TextView) convertView.findViewById(R.id.refName);
			holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);//订单编号
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);//时间
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);//订单价格
			holder.button_status = (Button) convertView.findViewById(R.id.button_status);//订单状态
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyOrderListData myOrderListData = myItemStationList.get(position);
		//设置图片
		String imageUrl =myOrderListData.getRefImage();
		// The path goes through getRemoteUrl with 120, 90 and 70 first and is then prefixed with
		// the image server. The task stores the image under that final URL with image size 1.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageUrl=DataPreload.getRemoteUrl(imageUrl, 120,90,70);
			imageUrl=Config.server("http://images.example")+imageUrl;
			SetViewImage setViewImage=new SetViewImage(imageUrl, holder.refImage);
			setViewImage.setStoreImage(true, imageUrl);
			setViewImage.setImageSize(1);
			SetViewImage.submitTask(setViewImage);
		} else {
			// Without a path, the default picture is set as the image view's background.
			holder.refImage.setBackgroundResource(R.drawable.photo_default);
		}
		//设置名称
		holder.refName.setText(myOrderListData.getRefName());
		holder.orderNo.setText(myOrderListData.getOrderNo());

		holder.createTime.setText(myOrderListData.getCreateTime());
		//价格
		holder.goodsPrice.setText("￥"+myOrderListData.getGoodsPrice());
		holder.button_status.setText(myOrderListData.getStatus());

		return convertView;
	}
	
	
	public final class ViewHolder {
		public TextView orderNo;
		public TextView refName;//名字
		public TextView goodsPrice;
		public TextView createTime;//创建时间
		public Button button_status;  //状态
		public ImageView refImage;//图片
	}

	/**
	 * Replaces the list reference without notifying the list view. A null argument would make
	 * getCount throw.
	 */
	public void setmList(
			ArrayList<MyOrderListData> myItemStationList) {
		this.myItemStationList = myItemStationList;
	}
}
