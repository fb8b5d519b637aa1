/*
 * Fetches the goods types for a code on a worker thread and hands the List<GoodsType> to a Handler
 * as msg.obj, with what equal to handlerID.
 */
package yiwu.task.net.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import yiwu.datastruct.goods.GoodsType;
import yiwu.util.GoodsInfoUtil;

public class LocalProductTypeListTask implements Runnable{

	private Handler handler;
	private int handlerID;
	private String code;
	
	public LocalProductTypeListTask(Handler handler, int handlerID){
		this.handler = handler;
		this.handlerID = handlerID;
	}
	
	public void search(String n_code)
	{
		// The code is assigned before start so that the new thread's run reads it.
		code = n_code;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}
	@Override
	public void run() {
		List<GoodsType> specialtyTypeList = GoodsInfoUtil.getGoodsTypeListBySscId(code);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = specialtyTypeList;
		handler.sendMessage(msg);
	}

}
