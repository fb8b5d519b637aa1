/*
 * Shows a list of articles loaded once from the server and opens a detail screen for the tapped
 * one. onCreate binds the list to an adapter over myItemStationList, starts ArticleListDataTask
 * and shows a progress dialog. The task fetches the JSON off the main thread, then on the main
 * thread hides the dialog, appends one ArticleItemInfo per list element and notifies the adapter.
 * The adapter and the click handler both read that same list by position.
 */
package yiwu.activity.article;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.DataPreload;
import com.dalnovio.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.util.SetViewImage;
import com.dalnovio.util.Config;

/**
 * 文章列表
 */
public class ArticleListActivity extends Activity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Context context;
	private Handler mHandler;
	private ProgressDialog processDialog;
	private Button back_button;
	private ListView article_list;
	private MyAdapter adapter;
	
	/**
	 * Shared by the adapter, the click handler and the loader task, and filled only on the main
	 * thread in onPostExecute.
	 */
	private ArrayList<ArticleItemInfo> myItemStationList = new ArrayList<ArticleItemInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.article_list_activity);
		
		back_button = (Button)findViewById(R.id.btn_back);
		back_button.setOnClickListener(this);
		
		article_list = (ListView)findViewById(R.id.article_list);
		article_list.setOnItemClickListener(this);
		adapter = new MyAdapter(this);
		article_list.setAdapter(adapter);
		
		// The task starts before the dialog is created, but onPostExecute runs on the main thread
		// only after onCreate returns, so processDialog is already set when it is dismissed.
		ArticleListDataTask task = new ArticleListDataTask();
		task.execute();
		
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity if it is closed before the
		// load ends.
		if(processDialog != null) {
			processDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches the list index because getCount returns this list's size and rows
		// are built in list order.
		ArticleItemInfo tempInfo = myItemStationList.get(position);
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		//获取文章信息
		intent.putExtra("articlePath", Config.server("http://mobile.sample-site.example/news/news_detail.html?id=")+tempInfo.getDetailId());
		intent.putExtra("imgPath", tempInfo.getImage());
		intent.putExtra("title", tempInfo.getTitle());
		startActivity(intent);
	}
	
	
	/**
	 * Runs one request per execute; doInBackground stores the raw response and onPostExecute
	 * parses it.
	 */
	public class ArticleListDataTask extends AsyncTask<Void, Void, Void> {
		
		String resultStr;
		@Override
		protected Void doInBackground(Void... params) {
			
			String host = Config.server("http://203.0.113.10:10130/article/arti_list.htm");
			resultStr = HttpUtil.query(host + "");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (processDialog != null)
				processDialog.dismiss();
			
			// An empty or missing response leaves the list empty and shows only a toast.
			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "获取数据异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				return;
			} 
			else 
			{
				try {
					JSONObject jobj = new JSONObject(resultStr);
					// A returnType of 2 is taken as a server-side message to show; any other
					// value, including a missing one (optInt gives 0), goes on to parse the list.
					if (jobj.optInt("returnType") == 2) {
						Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
						
					} else {
						if (jobj.has("list")) {
							// If the response has no list key, nothing is added and the adapter is
							// not notified.
							JSONArray data = jobj.getJSONArray("list");
							int len = data.length();
							for (int i = 0; i < len; i++) {
								ArticleItemInfo articleItemInfo = new ArticleItemInfo();
								// jobj is reused for each element, so the outer response object is
								// no longer reachable after the first pass.
								jobj = data.getJSONObject(i);
								articleItemInfo.setCategoryId(jobj.optInt("categoryId"));
								articleItemInfo.setDetailId(jobj.optInt("id"));
								articleItemInfo.setTitle(jobj.optString("title"));
								articleItemInfo.setRedirectUrl(jobj.optString("redirectUrl"));
								articleItemInfo.setOneWord(jobj.optString("oneWord"));
								articleItemInfo.setImage(jobj.optString("image"));
								// Items are only appended, never cleared, so running the task
								// twice would show duplicates.
								myItemStationList.add(articleItemInfo);
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// If parsing fails partway, items added so far stay in the list, but the
					// adapter is not notified of them.
					e.printStackTrace();
				}
			}
		}
	}
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return myItemStationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Views are inflated once and then reused through the ViewHolder tag, so each
				// branch below must reset every property it changes.
				convertView = mInflater.inflate(R.layout.article_list_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.oneWord = (TextView)convertView.findViewById(R.id.oneWord);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ArticleItemInfo tempItemInfo = myItemStationList.get(position);
			holder.title.setText(tempItemInfo.getTitle());
			// Only the first row is shown large, with its one-line text and image; e.g. row 0 gets
			// size 19 and an image, row 3 gets size 17 with both hidden.
			if(position == 0) {
				holder.title.setTextSize(19);
				holder.oneWord.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.VISIBLE);
				holder.oneWord.setText(tempItemInfo.getOneWord());
				
				String imageUrl = tempItemInfo.getImage();
				if (!TextUtils.isEmpty(imageUrl)) {
					// The relative image path is passed through DataPreload and then prefixed with
					// the static host before the image load is queued.
					imageUrl = DataPreload.getRemoteUrl(imageUrl, -1, -1, -1);
					imageUrl = Config.server("http://static.sample-site.example") + imageUrl;
					SetViewImage setViewImage = new SetViewImage(imageUrl, holder.img);
					setViewImage.setStoreImage(true, imageUrl);
					setViewImage.setImageSize(1);
					SetViewImage.submitTask(setViewImage);
				}
			} else {
				// A recycled view may have been row 0, so the larger text and visible views must
				// be undone here.
				holder.title.setTextSize(17);
				holder.oneWord.setVisibility(View.GONE);
				holder.img.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the three child views of a row so getView does not look them up again on reuse.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView oneWord;
	}
	
}
