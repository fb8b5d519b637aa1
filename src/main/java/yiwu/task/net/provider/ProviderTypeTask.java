/*
 * Fetches the provider type list for a given type string on a new thread and posts it, possibly
 * null, to a handler under the caller's code.
 */
package yiwu.task.net.provider;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import yiwu.datastruct.provider.ProviderType;
import yiwu.util.ProviderUtil;

public class ProviderTypeTask implements Runnable {
	private String providerType;
	private Handler handler;
	private int handlerID;
	
	public ProviderTypeTask(Handler handler,int handlerID){
		this.handler = handler;
		this.handlerID = handlerID;
	}
	/**
	 * Stores the string that run passes to the lookup, then starts the thread.
	 */
	public void search(String s){
		 providerType = s;
		 Thread searchTask = new Thread(this);
		 searchTask.start();
	}
	@Override
	public void run() {
		List<ProviderType> providerTypeList = ProviderUtil.getProviderTypeList(providerType);
		Message msg = new Message();
		msg.obj = providerTypeList;
		msg.what = handlerID;
		handler.sendMessage(msg);
	}

}
