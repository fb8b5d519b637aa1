/*
 * Loads one member's detail on a new thread and posts it to a handler under the caller's message
 * code; search starts the thread.
 */
package yiwu.task.net.person;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.util.MemberUtil;

/**
 * 
 *
 * @ClassName: PersonDetailTask
 * @Description: 人员详细信息加载任务类
 */
public class PersonDetailTask implements Runnable {
	private Handler handler;
	private int handlerID;
	private long memId;

	public PersonDetailTask(Handler handler, int handlerID, long memId) {
		this.handler = handler;
		this.handlerID = handlerID;
		this.memId = memId;
	}

	public void search() {
		Thread searchPersonTask = new Thread(this);
		searchPersonTask.start();
	}

	@Override
	public void run() {
		MemInfoR memberInformation = null;
		// Positive ids use lookup mode 2 and all others mode 1: memId 7 gives mode 2, memId 0
		// gives mode 1.
		if (this.memId > 0) {
			memberInformation = MemberUtil
					.getMemInfo(2, this.memId);
		} else {
			memberInformation = MemberUtil
					.getMemInfo(1, this.memId);
		}
		// A null lookup posts nothing to the handler.
		if (memberInformation != null) {
			MemInfoDetail memberDetail = memberInformation.getMemInfoDetail();
			Message msg = new Message();
			msg.what = this.handlerID;
			msg.obj = memberDetail;
			handler.sendMessage(msg);
		}
	}
}
