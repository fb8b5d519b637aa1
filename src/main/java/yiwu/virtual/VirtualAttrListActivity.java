/*
 * Shows the list screen for one attraction id read from the launching Intent and loads that
 * attraction's scenic data on a worker thread. The worker picks the first sub-attraction flagged
 * as 360 and hands it to the main thread through a Handler. There handleMessage opens the panorama
 * activity, or shows a dialog when no Flash player is found or no Flash address exists. The
 * handler must exist before the worker starts, since the worker posts to it.
 */
package yiwu.virtual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnovio.mapview.AttractionRemote;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.Scenic;
import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.AdobePlayerDetectoer;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.attraction.Attraction360Activity;
import yiwu.util.MyUtil;

public class VirtualAttrListActivity extends Activity implements AdapterView.OnItemClickListener,Handler.Callback {
	private Context context;
	
	private ListView mListView;
	private List<VirtualAttrInfo> data;
	private VirtualAttrListAdapter vaAdapter;
	private long attrId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtual_attr_list_activity);

		context = this;
		// Assigned before the worker thread starts at the end of onCreate, because getAttrList
		// posts through this handler.
		handler = new Handler(this);
		MyUtil.initBackBtn(this);
		getIntentData();
		
		mListView = (ListView)findViewById(R.id.lst_main);
		vaAdapter = new VirtualAttrListAdapter(this);
		mListView.setAdapter(vaAdapter);
		mListView.setOnItemClickListener(this);
		
		//获取数据
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getAttrList();
			}
		});
		t.start();
	}

	private void getIntentData() {
		Intent i = getIntent();
		if (i != null) {
			Bundle extras = i.getExtras();
			if (extras != null) {
				try {
					// getLong gives 0 when the key is absent, and any exception is ignored, so
					// attrId can be 0 here.
					attrId = extras.getLong("attrId");
			    } catch (Exception e) {
			    }
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		VirtualAttrInfo attr = (VirtualAttrInfo)vaAdapter.getItem(arg2);
	}

	
	
	/**
	 * Runs off the main thread; returns without posting when the lookup is null, its code is not
	 * "1", or it has no scenic.
	 */
	private void getAttrList() {

		ScenicR sr = DataPreload.getScenicById(attrId);
		Scenic scenic = new Scenic();
		
		if(sr==null) return;
		String code = sr.getCode();
		if(code==null || !code.equals("1") || sr.getScenic()==null) return;
		
		List<AttractionRemote> attractionList = sr.getAttrRemoteList();
		int len = attractionList.size();
		// Only the first entry with a nonzero 360 flag is posted; the loop stops there, and none
		// is posted when none qualifies.
		for(int i=0;i<len;i++){
			if(attractionList.get(i).getIs360()!=0){
				Message m = Message.obtain();
				m.what = 0;
				m.obj = attractionList.get(i);
				handler.sendMessage(m);
				break;
			}
		}
	}
	
	
	private Handler handler;
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	// The lookup can end after the user has left; nothing opens then.
            	if (!isFinishing())
            		goto360Activity((AttractionRemote) msg.obj);
            	break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }
    
    private void goto360Activity(AttractionRemote aa) {
    	Intent intent = new Intent();
		intent.setClass(context, Attraction360Activity.class);
		String name = aa.getAttName();
		String flashUrl = aa.getFlashUrl();
		
		// The Flash player check comes first, so without it the install message shows even when a
		// Flash address exists.
		if(AdobePlayerDetectoer.isPlayerInstalled(context)==false){
			showDialog("你的手机需要安装Adobe flash player插件，才可以查看全景。");
		}else if (flashUrl != null && !flashUrl.equals("")) {	
			intent.putExtra("name", name);
			// The id extra is always 0 here; only name and Flash address vary.
			intent.putExtra("id", 0);
			intent.putExtra("flashUrl", flashUrl);
			context.startActivity(intent);
		} else {
			showDialog("很抱歉，当前没有该全景的数据");
		}
	}
    
    /**
     * A titled alert with a single confirm button that only dismisses it.
     */
    private void showDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(str);
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}



}
