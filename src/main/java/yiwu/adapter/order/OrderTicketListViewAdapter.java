/*
 * Shows ticket results page by page; each row has an image, name, one-line intro, original and
 * current price, and opens the ticket detail screen on tap. setTicketData appends each page, or
 * first empties the list if setCleanData(true) was called, and remembers the last ticket. When
 * getView binds that ticket, loadMore asks the search task for the next page and shows the footer
 * progress bar. Paging needs setSearchTicketTask to have been called.
 */
package yiwu.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.DataUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.order.scenicOrder.ScenicTicketDetail;
import yiwu.datastruct.TicketSimple;
import yiwu.datastruct.result.TicketSimpleListResult;
import yiwu.task.net.order.TicketSimpleListTask;
import yiwu.util.SetViewImage;

public class OrderTicketListViewAdapter extends BaseAdapter{
	private Activity activity;
	private TicketSimpleListResult ticketResult;
	private List<TicketSimple> ticketSimpleList=new ArrayList<TicketSimple>();
	private TicketSimpleListTask searchTicketSimpleTask;
	/**
	 * One-shot flag: the next setTicketData empties the list before appending, then resets the
	 * flag.
	 */
	private  boolean isCleanData=false;
	/**
	 * Last ticket loaded so far; binding it triggers the next page request. It is set to null
	 * after a request, so rebinding the same row does not request the page twice.
	 */
	private TicketSimple endTicketSimple;
	/**
	 * 上拉底部的显示刷新状态
	 */
	private ProgressBar loadProgressBar;
	public OrderTicketListViewAdapter(Activity activity, ProgressBar loadProgressBar) {
		this.activity=activity;
		this.loadProgressBar=loadProgressBar;
	}

	/**
	 * ticketResult is kept even when null, because loadMore later reads isHasNext and
	 * getCurrentPage from it. Example: pages 1 and 2 of 10 tickets each give 20 rows, with
	 * endTicketSimple as row 20.
	 */
	public void setTicketData (TicketSimpleListResult ticketResult){
		this.ticketResult=ticketResult;
		if (this.isCleanData) {
			ticketSimpleList.clear();
			isCleanData=false;
		}

		if (ticketResult!=null && ticketResult.getTicketSimpleList()!=null) {
			ticketSimpleList.addAll(ticketResult.getTicketSimpleList());
			if (ticketSimpleList.size()!=0) {
				endTicketSimple=ticketSimpleList.get(ticketSimpleList.size()-1);
			}

		}

		// The footer progress bar is hidden whether or not any tickets arrived.
		loadProgressBar.setVisibility(View.GONE);
	}

	public void setCleanData(boolean isCleanData) {
		this.isCleanData = isCleanData;
	}



	public void setSearchTicketTask (TicketSimpleListTask search){
		this.searchTicketSimpleTask=search;
	}


	@Override
	public int getCount() {
		return (ticketSimpleList == null)? 0: ticketSimpleList.size();
	}

	@Override
	public Object getItem(int position) {
		return (ticketSimpleList == null)? null: ticketSimpleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ticket_order_listview_item,	null);
		}
		final TicketSimple ticketSimple = (TicketSimple) this.getItem(position);
		if (ticketSimple != null) {
			ImageView iv_scenics_list_item = (ImageView) convertView.findViewById(R.id.previewIcon);
			// 设置背景图片
			String imagePath=DataPreload.getRemoteUrl(Config.server("http://images.example")+ticketSimple.getImage(), 120,90,70);
			Bitmap remoteBitmap = BitmapManager.getBitmap(imagePath);
			// On a cache miss, a background task fetches the image and stores it under imagePath.
			// On a hit, the bitmap is set directly as the background.
			if (remoteBitmap==null) {//没有数据
				try {
					// Any InputStream held in the recycled image view's tag is closed before a new
					// load starts for this row.
					InputStream inputStream=(InputStream) iv_scenics_list_item.getTag();
					if (inputStream!=null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					SetViewImage setViewImage=new SetViewImage
							(imagePath,
									iv_scenics_list_item);
					setViewImage.setStoreImage(true, imagePath);
					SetViewImage.submitTask(setViewImage);


				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				iv_scenics_list_item.setBackgroundDrawable(new BitmapDrawable(remoteBitmap));
			}
			//名称
			TextView nameText = (TextView)convertView.findViewById(R.id.name);
			nameText.setText(ticketSimple.getName());
			TextView average=(TextView)convertView.findViewById(R.id.averageStr);
			average.setVisibility(View.VISIBLE);
			//设置一句话简介
			TextView item_address = (TextView)convertView.findViewById(R.id.item_address);
			item_address.setText(ticketSimple.getOneWord());
			//设置市场价
			TextView distanceText = (TextView)convertView.findViewById(R.id.distanceText);
			//原价
			distanceText.setText("￥"+DataUtil.getRounding(ticketSimple.getSrcPrice(), 1));
			TextView priceText = (TextView)convertView.findViewById(R.id.price);
			//设置现价
			priceText.setText(""+DataUtil.getRounding(ticketSimple.getPrice(),1));

			// The listener is replaced on every bind, so a recycled row opens the ticket it now
			// shows, passing its id under "id".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity, ScenicTicketDetail.class);
					intent.putExtra("id", ticketSimple.getId());
					activity.startActivity(intent);
				}
			});

			loadMore(ticketSimple);
		}
		return convertView;
	}

	//到达底部就自动加载
	private void loadMore(TicketSimple ticket) {
		// Matches only the stored last ticket while a task exists. Example: with currentPage 2 and
		// hasNext true, target_page becomes 3 and the search runs. Clearing endTicketSimple stops
		// further requests until setTicketData sets a new end.
		if (ticket.equals(endTicketSimple) && searchTicketSimpleTask != null) {//找到最后一个单元
			TicketSimpleListTask.SearchTicketSimpleListData searchData = searchTicketSimpleTask.getSearchTicketData();
			if (searchData != null && ticketResult.isHasNext()) {
				searchData.setTarget_page(ticketResult.getCurrentPage()+1);//用当前的页面+1
				searchTicketSimpleTask.search(searchData);
				endTicketSimple = null;
				// Shown until the next setTicketData call hides it.
				loadProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

}
