/*
 * Fetches a page of local products on a new thread and posts the LocalProductSimpleListResult to a
 * Handler. The caller fills a SearchLocalProductData, and search stores it and starts the thread.
 * run copies its six fields into locals and passes them to
 * LocalProductUtil.getLocalProductSimpleListResultByType, then sends the result with what set to
 * handlerID.
 */
package yiwu.task.net.localproduct;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.LocalProductSimpleListResult;
import yiwu.util.LocalProductUtil;

public class SearchLocalProductTask implements Runnable 
{
	private SearchLocalProductData searchData;
	
	private Handler handler;
	private int handlerID;
	
	public SearchLocalProductTask(Handler handler, int handlerID){
		this.handler = handler;
		this.handlerID = handlerID;
	}
	
	public void search(SearchLocalProductData searchLocalProductData)
	{
		searchData = searchLocalProductData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	@Override
	public void run() {

		// All fields are read once here, on the worker thread, after search has set searchData; a
		// null searchData would throw NullPointerException.
		int type = searchData.type;
		int pType = searchData.pType;
		int orderType = searchData.orderType;
		String searchStr = searchData.searchStr;
		int num = searchData.num;
		int pageNum = searchData.pageNum;
		
		LocalProductSimpleListResult localProductResult = LocalProductUtil.getLocalProductSimpleListResultByType(type, pType, orderType,
				searchStr, num, pageNum);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = localProductResult;
		handler.sendMessage(msg);
	}
	
	/**
	 * Unset fields keep the Java defaults: 0 for the ints and null for searchStr.
	 */
	public static class SearchLocalProductData{
		
		private int type;
		private int  pType;
		private int orderType;
		private String searchStr;
		private int num;
		private int pageNum;
		
		public void setType(int type)
		{
			this.type = type;
		}
		
		public void setpType(int pType)
		{
			this.pType = pType;
		}
		
		public void setOrderType(int orderType)
		{
			this.orderType = orderType;
		}
		
		public void setSearchStr(String searchStr)
		{
			this.searchStr = searchStr;
		}
		
		public void setNum(int num)
		{
			this.num = num;
		}
		
		public void setPageNum(int pageNum)
		{
			this.pageNum = pageNum;
		}
	}
}
