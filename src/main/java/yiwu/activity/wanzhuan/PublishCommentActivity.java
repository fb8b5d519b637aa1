/*
 * Lets the user write a comment with per-item ratings and submit it. LayoutFill loads the
 * rating-item settings in the background and inflates one row per setting into the body layout.
 * The OK handler pairs each row with the setting at the same index and builds a CommentItem from
 * the row's RatingBar. SubmitCommentTask sends the text and items; on success it replaces any open
 * LookupCommentActivity with a new one built from the same MY_MAP bean.
 */
package yiwu.activity.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.comment.CommentItem;
import yiwu.datastruct.comment.CommentItemSetting;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.util.CommentUtil;

public class PublishCommentActivity extends Activity {
	public static final String SELLER_TYPE = "SELLER_TYPE";
	public static final String SUB_ID = "SUB_ID";
	public static final String PROVIDER_TYPE_ID="PROVIDER_TYPE_ID";
	public static final String OBJECT_TYPE="OBJECT_TYPE";
	int sellerType;
	int objectType;
	long providerTypeId;
	String url;
	public long subId;
	LinearLayout body;
	public String content;
	public List<CommentItem> commentItemList;
	public List<CommentItemSetting> mSettingList;
	private Object obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_comment);
		
		// -1 means "not supplied"; these values stay -1 unless a MyBeanTwo arrives under "MY_MAP".
		sellerType=-1;
		objectType=-1;
		providerTypeId=-1;
		subId=-1;
		
		Intent intent = getIntent(); 
		if(intent!=null)
		{
			if(intent.getExtras()!=null)
			{
				obj=getIntent().getSerializableExtra("MY_MAP");
				if(obj!=null&&obj instanceof MyBeanTwo){
					MyBeanTwo curMyBeanTwo =(MyBeanTwo)obj;
					if(curMyBeanTwo!=null){
						sellerType=curMyBeanTwo.getSellerType();
						objectType=curMyBeanTwo.getObjectType();
						providerTypeId=curMyBeanTwo.getProviderTypeId();
						subId=curMyBeanTwo.getSubId();
					}
				}
				
				
			}
			
			
		}
		
		body=(LinearLayout)findViewById(R.id.lines);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final EditText contentEdit=(EditText)findViewById(R.id.et);
		final LayoutFill task = new LayoutFill();
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text makes the button do nothing, with no message shown.
				if(!TextUtils.isEmpty(contentEdit.getText())){
					content=String.valueOf(contentEdit.getText());
					
					commentItemList=new ArrayList<CommentItem>();
					int len=body.getChildCount();
					CommentItemSetting itemsetting=null;
					boolean valide=false;
					for (int i = 0; i < len; i++) {
						// Each row must have the shape LayoutFill inflates: its first child is a
						// LinearLayout holding the label TextView at index 0 and the RatingBar at
						// index 1.
						LinearLayout line=(LinearLayout) body.getChildAt(i);
						TextView childAt=((TextView) ((LinearLayout)line.getChildAt(0)).getChildAt(0));
						if(mSettingList!=null)
						{
							int size=mSettingList.size();
							// Row i is matched with setting i, because LayoutFill added the rows
							// in the list's order.
							if(size>i)
							itemsetting=mSettingList.get(i);
						}
						
						
						RatingBar rb=(RatingBar)((LinearLayout)line.getChildAt(0)).getChildAt(1);
						CommentItem item=new CommentItem();
						// At least one rating above zero is needed to submit; all zeros, or no
						// rows at all, shows the toast instead.
						if(rb.getRating()>0)
							valide=true;
						if(itemsetting!=null)
							item.setSettingId(itemsetting.getId());
						// Ratings are truncated to whole numbers, so 3.5 stars is sent as 3.
						item.setScore((int)rb.getRating());
						commentItemList.add(item);
					}
					
					if(valide)
					{
						SubmitCommentTask t = new SubmitCommentTask();
						t.execute();	
					}
					else {
						Toast.makeText(getApplicationContext(), "请输入相关评分项！",Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		// Started after the OK handler is set, so a tap before the settings arrive finds no rows
		// and gets the rating toast.
		task.execute();	
		
	}
	
	public class SubmitCommentTask extends AsyncTask<Void, Void, Void>{
		String resultStr;
		private int resultNum;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			resultNum =CommentUtil.commentAdd(objectType,subId,0,content, 0,commentItemList);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A commentAdd result of 1 is the only success case; any other value leaves the form
			// open for another try.
			if(resultNum==1)
			{
				Toast.makeText(getApplicationContext(), "提交成功！",Toast.LENGTH_SHORT).show();					
				// The old listing is finished and a new one started, so the list reloads from page
				// 1 and includes the new comment.
				if (LookupCommentActivity.instance != null)
					LookupCommentActivity.instance.finish();
				Intent intent=new Intent(PublishCommentActivity.this,LookupCommentActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("MY_MAP",(Serializable) obj);
				intent.putExtras(mBundle);
				startActivity(intent);
				
				
				finish();
			}
			else {
				Toast.makeText(getApplicationContext(), "提交失败！",Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
		
	public class LayoutFill extends AsyncTask<Void, Void, Void>{
		
		String resultStr;
		@Override
		protected Void doInBackground(Void... arg0) {
			mSettingList = CommentUtil.getCommentItemSettingList(sellerType, providerTypeId);
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null or empty settings list leaves the form with no rating rows.
			if(mSettingList==null||mSettingList.size()<=0)
				return;
			for (CommentItemSetting s : mSettingList) {
				LinearLayout v = (LinearLayout) View.inflate(getApplicationContext(),R.layout.write_comment_line, null);
				LinearLayout l=(LinearLayout)v.getChildAt(0);
				TextView tv=(TextView)l.getChildAt(0);
				tv.setText(s.getName());
				// The setting is stored as the label's tag, but the submit handler reads settings
				// from mSettingList by index.
				tv.setTag(s);
				body.addView(v);
			}
		}
		
	}
}
