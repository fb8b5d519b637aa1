/*
 * Collects Scenic entries for every id in MoreIndexMaps.MapID on a worker thread and posts them in
 * a ScenicR to a Handler. The ScenicR code starts as "0" and becomes "1" only when the network
 * check passes and MapID is non-empty.
 */
package yiwu.task.net.attraction;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.MoreIndexMaps;
import com.dalnovio.mapview.Scenic;
import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;

import yiwu.util.ScenicUtil;

public class MyScenicTask extends AsyncTask<Void, Void, Void>{
	
	private Activity mActivity;
	private Handler handler;
	private int msgWhat;
	private ScenicR scenicR;
	
	public MyScenicTask(Handler handler,Activity mActivity,int msgWhat){
		this.handler=handler;
		this.mActivity=mActivity;
		this.msgWhat=msgWhat;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		scenicR=new ScenicR();
		List<Scenic> scenicList=new ArrayList<Scenic>();
		scenicR.setCode("0");
		if(DataPreload.NetWorkStatusSimple(mActivity)){
			long[] MapID = MoreIndexMaps.MapID;
			if (MapID != null && MapID.length > 0) {
				for (long l : MapID) {
					// Ids for which getScenic returns null are skipped, so the list can be shorter
					// than MapID while the code is still "1".
					Scenic curScenic = ScenicUtil.getScenic(l);
					if (curScenic != null) {
						scenicList.add(curScenic);
					}
				}
				scenicR.setCode("1");
				scenicR.setScenicList(scenicList);
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message msg=new Message();
		msg.what=msgWhat;
		msg.obj=scenicR;
		// With a null handler, the result is dropped.
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}

}
