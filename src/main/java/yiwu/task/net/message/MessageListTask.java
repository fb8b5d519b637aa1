/*
 * Loads the message list on a new thread and posts the MessageInfoListResult to a Handler, with
 * what set to handlerID. search keeps the SearchScenicData it is given, and getSearchData returns
 * it. That class has no fields, and the list query takes no arguments.
 */
package yiwu.task.net.message;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.MessageInfoListResult;
import yiwu.util.MessageInfoUtil;

public class MessageListTask implements Runnable {

	private Handler handler;
	private int handlerID;
	private SearchScenicData searchData;


	public MessageListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	public void search(SearchScenicData searchData) {
		this.searchData = searchData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	public SearchScenicData getSearchData() {
		return searchData;
	}

	public static class SearchScenicData {

	}

	@Override
	public void run() {
		MessageInfoListResult messageInfoListResult = MessageInfoUtil.getMessageInfoListResult();
		
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = messageInfoListResult;
		handler.sendMessage(msg);

	}
}
