/*
 * Builds a fixed menu of rows from list_item_bianmin. Each row's label is the data item's string
 * form, and its tip text and icon are chosen by position 0 to 3. Every row opens the same alert
 * dialog when clicked, saying the feature is still in development. A null list becomes an empty
 * one, and a new row view is inflated on every getView call.
 */
package yiwu.adapter.wanzhuan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;

public class ListAdapterOrder extends BaseAdapter {

	private Context context;
	private List data;

	public ListAdapterOrder(Context context, List data) {
		this.context = context;
		this.data = data;
		if (data == null) {
			this.data = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(context, R.layout.list_item_bianmin, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_label);
		// String concatenation turns a null item into the text "null" instead of throwing.
		tv.setText("" + data.get(position));
		ImageView myImageView = (ImageView) v.findViewById(R.id.myImageView);
		
		ImageView imageView2 =(ImageView)v.findViewById(R.id.imageView2);
		
		TextView tipText = (TextView)v.findViewById(R.id.tip);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		// Positions above 3 get no tip text or icon, keeping the layout's defaults.
		switch (position) {
		case 0:
			tipText.setText("30个景点任你选一张也优惠");
			myImageView.setImageResource(R.drawable.reference);
			break;
		case 1:
			tipText.setText("随时随地查询预订特价酒店");
			myImageView.setImageResource(R.drawable.tolite);
			break;
		case 2:
			tipText.setText("200种独特套餐和农家乐可供预订");
			myImageView.setImageResource(R.drawable.back);
			break;
		case 3:
			tipText.setText("30家优质特产商家可供预订");
			myImageView.setImageResource(R.drawable.bus_blue);
			break;
		}
		
		
		
		return v;
	}

	/**
	 * 提示该功能正在开发中
	 */

	private void showDialog() {
		// The dialog is built on the adapter's context, so that context must be able to show a
		// window, such as an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("该功能正在开发中。");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});

		builder.create().show();

	}

}
