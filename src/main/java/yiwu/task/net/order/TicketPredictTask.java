/*
 * Requests order information for a ticket booking on a new thread and posts the OrderInfoR to a
 * Handler under handlerID. The caller fills a TicketPredictData through its setters and passes it
 * to search. run hands its visit time, real name, phone and ticket string to
 * GoodsInfoUtil.getOrderInfo.
 */
package yiwu.task.net.order;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.OrderInfoR;
import yiwu.util.GoodsInfoUtil;

public class TicketPredictTask implements Runnable {
	
	private Handler handler;
	private int handlerID;
	private TicketPredictData ticketData;
	
	public TicketPredictTask(Handler handler, int handlerID) {
		super();
		this.handler = handler;
		this.handlerID = handlerID;
	}

	public void search(TicketPredictData ticketData) {
		this.ticketData = ticketData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	/**
	 * The fields are package-private and keep their defaults, 0 or null, until the setters run.
	 */
	public static class TicketPredictData {
		int reserveNum;
		long ticketId;
		String visitTime;
		String realName;
		String phone;
		String ticketStr;
		
		public void setTicketStr(String ticketStr) {
			this.ticketStr = ticketStr;
		}

		public void setTicketId(long ticketId) {
			this.ticketId = ticketId;
		}

		public void setReserveNum(int reserveNum) {
			this.reserveNum = reserveNum;
		}

		public void setVisitTime(String visitTime) {
			this.visitTime = visitTime;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
		
		
	}

	@Override
	public void run() {

		// ticketData is read on the worker thread, so search must be called first.
		OrderInfoR orderMsg = GoodsInfoUtil
				.getOrderInfo(ticketData.visitTime,
						ticketData.realName,
						ticketData.phone,
						ticketData.ticketStr);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = orderMsg;
		handler.sendMessage(msg);
	}
}
