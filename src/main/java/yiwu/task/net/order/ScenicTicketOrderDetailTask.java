/*
 * Looks up one ticket record by ID on a worker thread and posts the TicketR to a Handler, with
 * what set to handlerID.
 */
package yiwu.task.net.order;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.TicketR;
import yiwu.util.TicketUtil;

public class ScenicTicketOrderDetailTask implements Runnable{

	private Handler handler;
	private long ID;
	private int handlerID;
	
	public ScenicTicketOrderDetailTask(Handler handler, int handlerID){
		
		this.handler = handler;
		this.handlerID = handlerID;
	}
	public void search(long n_id){
		
		this.ID = n_id;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}
	@Override
	public void run() {
		// The second argument is fixed at 0 for every lookup made by this task.
		TicketR ticketDetail = TicketUtil.getTicketRById(ID,0);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = ticketDetail;
		
		handler.sendMessage(msg);
	}

}
