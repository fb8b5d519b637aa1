/*
 * Shows a 3D map and fetches its list of virtual attractions from the server in an AsyncTask while
 * a progress dialog is up. onPostExecute parses the JSON reply on the main thread and appends each
 * entry to virtualAttrInfoList. A press on the map passes that list and the touch point to
 * ThreeDimensionalEntranceUtil. The list is shared between the load and the touch handler, so a
 * press before the reply arrives sees it empty.
 */
package yiwu.virtual;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;
import com.dalnovio.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.util.ThreeDimensionalEntranceUtil;
import com.dalnovio.util.Config;

public class VirtualMainActivity extends Activity {
	
	private ProgressDialog processDialog;
	private ImageButton backArrow;
	private ImageView threeDimensionMap;
	private List<VirtualAttrInfo> virtualAttrInfoList = new ArrayList<VirtualAttrInfo>();
	
	private ThreeDimensionalEntranceUtil threeDimensionUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_dimension_entrance);
		
		Tools.initGlobalData(this);
		
		threeDimensionUtil = new ThreeDimensionalEntranceUtil(this);
		
		//初始化view及其监听
		initUI();
	    initListener(); 
		// The task starts before the dialog exists, but onPostExecute runs on the main thread only
		// after onCreate returns, so processDialog is set by then.
		ArticleListDataTask task = new ArticleListDataTask();
		task.execute();
		
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		// Cancelable means back can close the dialog; the request keeps running and still fills
		// the list.
		processDialog.setCancelable(true);
		processDialog.show();
	}
	
	private void initUI(){
		threeDimensionMap = (ImageView) findViewById(R.id.threeMap);
		backArrow = (ImageButton) findViewById(R.id.backArrow);
	}

    private void initListener(){
      	
    	threeDimensionMap.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				boolean res = false;
		        // Only a press is consumed and acted on; every other action returns false.
		        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
		        	res = true;
		        	// The list is passed on every press, so the util sees whatever entries have
		        	// loaded by then.
		        	threeDimensionUtil.setListData(virtualAttrInfoList);
		        	threeDimensionUtil.clickEvent(motionEvent.getX(),motionEvent.getY());
		        }
		        return res;
			}
    	});    	
    	   
    	backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VirtualMainActivity.this.finish();  //返回箭头 退出该activity
			}
    	});
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity's window.
		if(processDialog != null){			
			processDialog.dismiss();
		}
	}
	
	public class ArticleListDataTask extends AsyncTask<Void, Void, Void> {
		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {

			// The request address is passed through Config.server before the query.
			String url = Config.server("http://203.0.113.10:10130/scenic/xny_list.htm");
			
			resultStr = HttpUtil.query( "" + url);		
			return null;
		}

		@Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(VirtualMainActivity.this.processDialog != null){
            	VirtualMainActivity.this.processDialog.dismiss();
            }
            
            // isEmpty covers both a null result and an empty string.
            if(TextUtils.isEmpty(resultStr)){
            	Toast.makeText(getApplicationContext(),"获取数据异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }else{
	            try {
	            	JSONObject jobj = new JSONObject(resultStr);
	            	// optInt yields 0 when returnType is absent, so only an explicit 2 shows the
	            	// server message; a missing msg throws JSONException, which is caught below.
	            	if (jobj.optInt("returnType") == 2) {
					    Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
					}else if(jobj.has("list")){
		                JSONArray data = jobj.getJSONArray("list");
		                VirtualAttrInfo virtualAttrInfo;
                        int len = data.length();
                        for(int i=0;i<len;i++){
                            virtualAttrInfo = new VirtualAttrInfo();
                            // jobj is reused for each element, replacing the parsed reply.
                            jobj = data.getJSONObject(i);
                            // Missing fields become 0 or an empty string rather than failing.
                            virtualAttrInfo.setId(jobj.optInt("id"));
                            virtualAttrInfo.setName(jobj.optString("name"));
                            virtualAttrInfo.setPlate(jobj.optString("plate"));
                            // Entries are appended, so the list grows with each run of the task.
                            virtualAttrInfoList.add(virtualAttrInfo);
                        }
                    }
	                
	            } catch (JSONException e) {
	            	// A parse error partway through keeps the entries already added.
	            	e.printStackTrace();
	            }
            }
        }
	}

}
