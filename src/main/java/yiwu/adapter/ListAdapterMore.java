/*
 * Drives a "more" menu built from maps that hold a name, an info line and an icon resource id per
 * row. A tap on a row passes its name to gotoActivity, which compares it with the string constants
 * and starts the matching screen, opens a web page or does nothing. The update entry starts
 * VersionTask, which fetches version info over HTTP in the background. The result goes back to the
 * caller's handler as a Message whose what is handler_id. In that message arg1 is 1 with the data
 * string on success, or 0 with a message text.
 */
package yiwu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.MoreIndexMaps;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.HttpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.activity.article.ArticleListActivity;
import yiwu.activity.jbty.JbtyMainListActivity;
import yiwu.activity.more.AboutActivity;
import yiwu.util.MemberUtil;
import com.dalnovio.util.Config;

public class ListAdapterMore extends BaseAdapter {
    /**
     * A row acts only if its "name" equals one of these strings exactly.
     */
    public static final String memberType = "个人中心";
    public static final String weiboType = "微博动态";
    public static final String youlanzhishuType = "景区游览指数";
    public static final String newsType="新闻资讯";
    public static final String mapdownloadType="下载中心";
    public static final String aboutMe="关于我们";
    public static final String salesPromotionType="优惠促销";
    public static final String wifiType = "免费WIFI指南";
    public static final String activityType = "节庆活动";
    public static final String jbtyType = "结伴同游";
    /**
     * updateType opens a fixed web page in the browser, while update runs the version check.
     */
    public static final String updateType = "版本更新";
    public static final String update = "检查更新";
    public static final String settingType = "设置";
    
    
    private Activity activity;

	/**
	 * Each map holds "name" and "info" Strings and an Integer "icon" resource id. The list is not
	 * null-checked, so a null list throws on getCount.
	 */
	private List<HashMap<String, Object>> data;
	/**
	 * May be null, in which case version results are dropped.
	 */
	private Handler m_handler;
	private int handler_id;

	public ListAdapterMore(Activity activity,
			List<HashMap<String, Object>> data, Handler m_handler, int handler_id) {

		this.activity = activity;
		this.data = data;
		this.m_handler = m_handler;
		this.handler_id = handler_id;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_more, null);
		}
		// A row without a name shows empty text, but its click throws when gotoActivity calls
		// equals on null.
		final String nameStr = (String) data.get(position).get("name");
		TextView nameText = (TextView) convertView
				.findViewById(R.id.commCountTV);
		TextView infoText = (TextView) convertView.findViewById(R.id.tv6);
		ImageView preImageView = (ImageView) convertView
				.findViewById(R.id.preImageView);
		nameText.setText(nameStr);
		infoText.setText((String) data.get(position).get("info"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoActivity(nameStr);
			}
		});
		try {
			// A missing or non-Integer icon throws; the exception is caught and logged, and the
			// image view keeps its earlier image.
			int iconId = (Integer) data.get(position).get("icon");
			preImageView.setImageResource(iconId);
		} catch (Exception e1) {
			Log.e("Test", e1.getMessage().toString());
		}
		return convertView;
	}

	/**
	 * weiboType, wifiType and settingType deliberately do nothing, and an unknown name also does
	 * nothing.
	 */
	private void gotoActivity(String type) {
		if (type.equals(memberType)) {
			MemberUtil.getLogin("PersonalActivity", activity, null);
		} else if (type.equals(mapdownloadType)) {
			// The map download screen opens only when the network check passes; otherwise a short
			// toast asks the user to check the network.
			boolean isNetOk = DataPreload.NetWorkStatusSimple(activity);
			if (isNetOk) {
				Intent intent = new Intent(activity, com.dalnovio.MoreIndexMaps.class);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		} else if (type.equals(weiboType)) {
			// no action
		} else if (type.equals(wifiType)) {
			// no action
		} else if (type.equals(jbtyType)) {
			Intent intent = new Intent();
			intent.setClass(activity, JbtyMainListActivity.class);
			activity.startActivity(intent);
		} else if (type.equals(newsType)) {
			Intent intent = new Intent();
			intent.setClass(activity, ArticleListActivity.class);
			activity.startActivity(intent);
		} else if (type.equals(settingType)) {
			// no action
		} else if (type.equals(updateType)) {
			Intent intent = new Intent(); 
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse("http://wap.example");   
			intent.setData(content_url);
			activity.startActivity(intent);
		} else if (type.equals(aboutMe)) {
			Intent intent = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
		} else if(type.equals(update)){
			// A fresh task is made on each tap, because an AsyncTask instance can be executed only
			// once.
			VersionTask m_VersionTask = new VersionTask();
			m_VersionTask.execute();
		}
	}
	
	public class VersionTask extends AsyncTask<Void, Void, Void> {
    	String resultStr;
    	VersionTask() {
		}
		@Override
    	protected Void doInBackground(Void... params) {
			// The default address passes through Config.server before it is queried.
			String host = Config.server("http://203.0.113.10:10130/version/version_info.htm");
			// Runs on a background thread. resultStr is read later in onPostExecute on the UI
			// thread.
			resultStr = HttpUtil.query(""+host);
    		return null;
    	}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Taken from the message pool, so arg1 starts at 0 and obj at null.
			Message msg = Message.obtain();
			msg.what=handler_id;
			// A null or empty response is reported as arg1 0 with a retry-later text.
			if(TextUtils.isEmpty(resultStr)){
				msg.arg1=0;
				msg.obj="检查失败，请稍后再试！";
			}
			else{
				try {
					JSONObject jobj = new JSONObject(resultStr);
					// returnType 2 sends arg1 0 with the server's msg. A "data" key sends arg1 1
					// with that data as a string. Neither case leaves arg1 0 and obj null.
					if(jobj.optInt("returnType")==2){
						msg.arg1=0;
						msg.obj=jobj.getString("msg");
					}else if(jobj.has("data")){
						msg.arg1=1;
						msg.obj=jobj.optString("data");
					}
				} catch (JSONException e) {
					// Unparseable JSON is reported the same way as an empty response.
					e.printStackTrace();
					msg.arg1=0;
					msg.obj="检查失败，请稍后再试！";
				}
			}
			if(m_handler!=null)
			m_handler.sendMessage(msg);
		}
    }
}
