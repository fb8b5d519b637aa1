/*
 * Runs a goods list query on a new thread and hands the resulting List<GoodsInfo> to a Handler.
 * The caller fills a SearchLocalProductData through its setters and passes it to search. search
 * stores the data and starts a thread that executes run. run passes all eight fields to
 * GoodsInfoUtil.getGoodsInfoListBySscId and posts the list as msg.obj, with what set to the
 * handlerID given at construction, so the receiving Handler can tell this result from others.
 */
package yiwu.task.net.localproduct;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import yiwu.datastruct.goods.GoodsInfo;
import yiwu.util.GoodsInfoUtil;

public class LocalProductListTask implements Runnable{

	private Handler handler;
	private int handlerID;
	private SearchLocalProductData searchData;
	
	public LocalProductListTask(Handler handler, int handlerID){
		this.handler = handler;
		this.handlerID = handlerID;
	}
	
	/**
	 * searchData is assigned before the thread starts so that run sees it; calling run without a
	 * prior search would throw NullPointerException on searchData.
	 */
	public void search(SearchLocalProductData searchData)
	{
		this.searchData = searchData;
		Thread searchThread = new Thread(this);
		searchThread.start();
	}
	
	@Override
	public void run() {
		List<GoodsInfo> specialtyList = GoodsInfoUtil.getGoodsInfoListBySscId(searchData.typeId, searchData.typeCode, searchData.brandId,
				searchData.providerId, searchData.keyword, searchData.target_page, searchData.page_size, searchData._sort);
		Log.i("msg", "-------------------search data-------------------");
		Message msg = new Message();
		msg.obj = specialtyList;
		msg.what = handlerID;
		handler.sendMessage(msg);
	}
	
	public static class SearchLocalProductData{
		private int typeId;
		private String typeCode;
		private int brandId;
		private long providerId;
		private String keyword;
		private int target_page;
		private int page_size;
		private String _sort;
		
		public void setTypeId(int typeId)
		{
			this.typeId = typeId;
		}
		
		public void setTypeCode(String typeCode)
		{
			this.typeCode = typeCode;
		}
		
		public void setBrandId(int brandId)
		{
			this.brandId = brandId;
		}
		
		public void setProviderId(long providerId)
		{
			this.providerId = providerId;
		}
		
		public void setKeyword(String keyword)
		{
			this.keyword = keyword;
		}
		
		public void setTarget_page(int target_page)
		{
			this.target_page = target_page;
		}
		
		public void setPage_size(int page_size)
		{
			this.page_size = page_size;
		}
		
		public void set_sort(String _sort)
		{
			this._sort = _sort;
		}
	}
}
