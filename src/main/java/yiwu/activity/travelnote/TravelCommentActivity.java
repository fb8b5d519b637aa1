/*
 * Shows a paged list of comments for one object and lets the user post a new one. onCreate first
 * sets fixed values in test(), then overwrites the seller and relation ids from the Intent extras.
 * If sellerId is still valid, it loads page 1. A scroll listener then loads each later page
 * through GetCommentList, which shares target_page, hasNext and inloadingMore with the listener.
 * SubmitCommentTask sends the text held in the content field and reports the numeric result code.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;
import com.dalnovio.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterComment;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.comment.CommentInfo;
import yiwu.datastruct.result.CommentInfoListResult;
import yiwu.util.CommentUtil;

public class TravelCommentActivity extends Activity {
	private int objectType, sellerType; // 评论对象 和 卖家类型
	private long sellerId;//卖家ID
	
	private long relId;
	private String _sort;
	private int target_page;//要返回第几页
	private int page_size;// 每页返回的评论数
	private boolean inloadingMore;
	private List<CommentMsg> comments;
	private List<CommentInfo> myList;/* 容纳评论数据的集合 */
	
	//去服务器评论返回数据
	private double commentAvg;//当前页面总评论平均数
	private int commentNum;//当前页面总评论数目
	private boolean hasNext;//是否有下一页
	
	private ListView mListView;
	
	private String content;//发表评论的内容
	private EditText myEditText;
	private Button subButton;
	ListAdapterComment mAdapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_comment);
		// test() must run before the Intent is read: the extras then overwrite sellerId and relId,
		// while objectType, sellerType, paging and sort keep the values test() set.
		test();
		initBackButton();
		// 变量初始化
		myList = new ArrayList<CommentInfo>();
			hasNext = true;

			try {
				Intent intent=this.getIntent();  
			    Bundle extras=null;  
			    if(intent!=null){  
			    	extras=intent.getExtras();  
			    }  
			    // getLongExtra returns -1 when "imgId" is absent, so the check below closes the
			    // screen in that case.
			    sellerId = intent.getLongExtra("imgId", -1);
			    relId = intent.getLongExtra("travelNoteId", -1);
			}catch (Exception ex){
			}
			// The ids come from the photo's row, the rest from test(); -1 marks an invalid id or type.
			if(objectType==-1 || sellerType==-1 || sellerId ==-1 ){//无效的传入值
				Toast.makeText(getApplicationContext(), "传入的对象为空！", Toast.LENGTH_SHORT).show();
				// The activity finishes before any list, listener or button is set up.
				this.finish();
			}else{//正常
				mListView = (ListView) findViewById(R.id.lst_main);
				//设置滚动监听，到底部时加载更多数据
				mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}
	
					@Override
					public void onScroll(AbsListView view,
						final int firstVisibleItem,
						final int visibleItemCount,
						final int totalItemCount) {
						// Fires once at most one row is still below the visible area: with 10 rows, first
						// 0 and 9 visible, 0+9 equals 10-1. The hasNext and inloadingMore checks
						// keep the repeated scroll callbacks from queuing several loads.
						if (visibleItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount -1 && hasNext && !inloadingMore) {
							inloadingMore = true;
							findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
							//加载更多数据
		                    Handler handler = new Handler();  
		                    // The progress bar shows for the 2000 ms delay before the page counter
		                    // moves and the request starts.
		                    handler.postDelayed(new Runnable()  
		                    {  
		                        public void run()  
		                        {
		                        	MyLog.d("commentlog", "go load more!@!!!!!!!!firstVisibleItem="+firstVisibleItem+",visibleItemCount="+visibleItemCount+",totalItemCount="+totalItemCount);
		                        	// Incremented before the task starts because doInBackground
		                        	// reads target_page directly; page 1 becomes 2 for the first
		                        	// scroll load.
		                        	target_page++;
		                        	GetCommentList task=new GetCommentList();
									task.execute();
		                        }  
		                    }, 2000);
						}
					}
				});
				// 内容初始化
				initUI();
			}
    }
	
	/**
	 * sellerId and relId set here are replaced by the Intent extras in onCreate; the other values
	 * are the only ones used.
	 */
	private  void test(){
		relId=187;
		objectType = 6;
		sellerType = 0;
		sellerId = 635;
		target_page=1;
		page_size = 10;
		_sort = "";
	}
	
	// 加载数据和界面
	private void initUI() {
	    	//listView设置
	    	initCommentList();
		
	    //初始化相关按钮
	    initMyEditText();//输入框
	    initSubButton();//提交按钮
	    
	}
	
	/**
	 * The field is read later by the submit button's click handler.
	 */
	private void initMyEditText(){
		myEditText = (EditText) findViewById(R.id.myEditText);
	}
	
	private void initSubButton(){
		//提交评论
		subButton = (Button)findViewById(R.id.subButton);
		subButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Kept in a field because SubmitCommentTask reads content on its background
					// thread instead of taking a parameter.
					content=myEditText.getText().toString();
					
					//判断是否为空
					if(TextUtils.isEmpty(content)){	
						Toast.makeText(TravelCommentActivity.this, "评论信息不能为空", Toast.LENGTH_SHORT).show();
					}else if(!DataPreload.NetWorkStatusSimple(TravelCommentActivity.this)){
						Toast.makeText(TravelCommentActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
					}else{
						//提交评论到服务器
						SubmitCommentTask task=new SubmitCommentTask();
						task.execute();
					}
				}
			});
	}

	/**
	 * 分页加载 评论信息
	 */
	private void initCommentList(){
		// The first page uses target_page as set in test(), which is 1.
		GetCommentList task=new GetCommentList();
		task.execute();
	}
	
    /**
     * Fetches one page on a background thread into the outer fields and localList. onPostExecute
     * then appends that page to the list on the UI thread.
     */
    public class GetCommentList extends AsyncTask<Void, Void, Void> {
    	private List<CommentInfo> localList;
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
				CommentInfoListResult r = CommentUtil.getCommentInfoListResult(objectType,sellerType,sellerId,target_page,page_size,_sort);
				// A null result leaves commentNum and hasNext unchanged and localList null, so
				// onPostExecute adds nothing.
				if(r!=null){
					commentNum = r.getTotalSize(); //评论数目
					localList = r.getCommentInfoList();//获取本地列表数据			
					hasNext=r.isHasNext();
				}
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The bar is hidden after the first load too, even though only scroll loads show it.
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			if ( localList!=null && localList.size()>0 ) {
				// The first non-empty page creates the adapter over myList; later pages append to
				// the adapter's own data list.
				if(mAdapter==null){
					myList.addAll(localList);
			        mAdapter = new ListAdapterComment(TravelCommentActivity.this, myList);
			        mListView.setAdapter(mAdapter);
				}else{
					mAdapter.getData().addAll(localList);
				}
				mAdapter.notifyDataSetChanged();
			}else if(inloadingMore){
				// A null or empty page steps the counter back so the same page is requested again.
				target_page--;
			}
		    // The flag is cleared whatever the result, so later scrolls can load again.
		    inloadingMore = false;
		}
    }
	 
	 /// 提交评论到服务器
	 public class SubmitCommentTask extends AsyncTask<Void, Void, Void> {
		  /**
		   * Holds the code from commentAdd: 1 means success, 4 means not logged in or session
		   * timed out, and any other value is shown as failure.
		   */
		  private int resultNum;
		  String resultStr;
		  protected void onPreExecute() {
			  super.onPreExecute();
		  }
		  @Override
		  protected Void doInBackground(Void... params) {
		      // The outer fields are read here as they stand when the task runs, including content
		      // set by the click handler.
		      resultNum = CommentUtil.commentAdd(objectType,sellerId,relId,content,3, null);
		      return null;
		  }
		  protected void onPostExecute(Void result) {
			super.onPostExecute(result);
	
			if(resultNum==1){
				Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
				// The input is cleared only on success, so after a failure the typed text remains
				// for another try; the shown list is not reloaded.
				myEditText.setText(""); 
				content="";
			}
			else if(resultNum==4){
			    Toast.makeText(getApplicationContext(), "没有登录或者登录超时", Toast.LENGTH_SHORT).show();
			}
			else{
			    Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_SHORT).show();
			}
		  }
	 }
	/**
	 * 返回按钮
	 */
	private void initBackButton() {
		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the screen; any running AsyncTask is not cancelled here.
				TravelCommentActivity.this.finish();
			}
		});
	}
}
