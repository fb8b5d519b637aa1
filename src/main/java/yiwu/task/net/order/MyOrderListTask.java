/*
 * Posts a request for the user's orders in the background, then parses the JSON reply on the UI
 * thread and sends the caller's Handler an ArrayList<MyOrderListData>. doInBackground stores the
 * raw reply in resultStr, and onPostExecute, which AsyncTask runs after it, turns each entry of
 * the reply's list array into one MyOrderListData. The list is empty when the request fails, when
 * the reply is empty or when returnType is 2.
 */
package yiwu.task.net.order;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalnovio.mapview.NetResultTwo;
import com.dalnovio.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.order.MyOrderListData;
import com.dalnovio.util.Config;

/**
 * @Description 我的订单的异步任务
 */
public class MyOrderListTask extends AsyncTask<Void, Void, Void>{

	private Handler handler;
	private int handlerID;
	private String resultStr;
	
	public MyOrderListTask(Handler handler, int handlerID) {
		super();
		this.handler = handler;
		this.handlerID = handlerID;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Any exception here leaves resultStr null, which onPostExecute treats as an empty reply.
		try {
			NetResultTwo netResult = HttpUtil.queryStringForPostNetResultTwoCookie(Config.server("http://203.0.113.10:10130/order/my_order.htm"), "");
			resultStr = netResult.getResult();
		} catch (Exception e) {
			
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message msg = Message.obtain();
		ArrayList<MyOrderListData> myOrderArrayList = new ArrayList<MyOrderListData>();
		Log.e("Test", String.valueOf(resultStr));
		if(!TextUtils.isEmpty(resultStr)){
			try {
				JSONObject jobj = new JSONObject(resultStr);
				// optInt gives 0 when returnType is missing, so only an explicit 2 skips parsing.
				if(jobj.optInt("returnType") != 2){
					if(jobj.has("list")){
						JSONArray data = jobj.getJSONArray("list");
						int len = data.length();
						MyOrderListData myOrderListData;
						JSONObject jobj1;
						for(int i=0;i<len;i++){
							myOrderListData = new MyOrderListData();
							jobj1 = data.getJSONObject(i);
							myOrderListData.setReturnType(1);
							if(jobj1.has("orderNo")){
								myOrderListData.setOrderNo(jobj1.optString("orderNo"));
							}
							if(jobj1.has("createTime")){
								myOrderListData.setCreateTime(jobj1.optString("createTime"));
							}
							if(jobj1.has("status")){
								myOrderListData.setStatus(jobj1.optInt("status"));
							}
							if(jobj1.has("detailList")){
								// Only the first detail entry is read. An empty detailList throws
								// a JSONException that ends the loop: with three orders where the
								// second has no details, the list holds just the first.
								jobj1 = jobj1.getJSONArray("detailList").getJSONObject(0);
								if(jobj1.has("refImage"))
									myOrderListData.setRefImage(jobj1.optString("refImage"));
								if(jobj1.has("refName"))
									myOrderListData.setRefName(jobj1.optString("refName"));
								if(jobj1.has("goodsPrice"))
									myOrderListData.setGoodsPrice(jobj1.optDouble("goodsPrice"));
							}
							myOrderArrayList.add(myOrderListData);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		msg.what = handlerID;
		msg.obj = myOrderArrayList;
		handler.sendMessage(msg);
	}

}
