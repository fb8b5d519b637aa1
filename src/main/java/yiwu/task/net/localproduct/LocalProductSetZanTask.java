/*
 * Sends a like request for one item on a worker thread and posts the outcome to a Handler, sending
 * the type fixed at construction with every request.
 */
package yiwu.task.net.localproduct;

import android.os.Handler;
import android.os.Message;

import yiwu.util.GoodsInfoUtil;

public class LocalProductSetZanTask implements Runnable{

	private Handler n_handler;
	private int type;
	private long code;
	private int position;
	
	public LocalProductSetZanTask(Handler handler, int n_type){
		
		n_handler = handler;
		type = n_type;
	}
	
	public void search(long n_code, int n_position){
		
		this.code = n_code;
		this.position = n_position;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}
	@Override
	public void run() {
		
		LocalProductZanInfo zanInfo = GoodsInfoUtil.setGoodsZan(code, type);
		Message msg = new Message();
		// what carries the caller's list position rather than a fixed ID, so the Handler can
		// locate the affected row; arg1 holds the returned state and obj the returned text.
		msg.what = position;
		msg.arg1 = zanInfo.getState();
		msg.obj = zanInfo.getMsg();
		n_handler.sendMessage(msg);
	}

}
