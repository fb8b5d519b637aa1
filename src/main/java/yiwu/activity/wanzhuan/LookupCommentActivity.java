/*
 * Shows the rating summary and a paged list of comments for one seller, and lets the user go on to
 * write a comment. onCreate reads the target first from separate intent extras and then from a
 * "MY_MAP" MyBeanTwo, whose values override them. If the object type, seller type or seller id is
 * still -1, the screen finishes at once. Otherwise it fills the score header and starts
 * GetCommentList for page 1, and the list's scroll listener starts each further page. target_page
 * and inloadingMore are shared between the listener and the task on the UI thread, while hasNext
 * is written by the task's background step.
 */
package yiwu.activity.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.DataUtil;
import com.dalnovio.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterComment;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.comment.CommentInfo;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.result.CommentInfoListResult;
import yiwu.util.CommentUtil;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;

public class LookupCommentActivity extends Activity {

	public static final String SELLER_TYPE = "SELLER_TYPE";
	public static final String SELLER_ID = "SELLER_ID";
	public static final String PROVIDER_TYPE_ID="PROVIDER_TYPE_ID";
	public static final String OBJECT_TYPE="OBJECT_TYPE";
	
	public static final String COMMENT_AVG="COMMENT_AVG";
	public static final String COMMENT_NUM="COMMENT_NUM";
	public static final String COMMENTS_LIST="COMMENTS_LIST";
	public static final String GET_COMM_LIST_TYPE="GET_COMM_LIST_TYPE";
	
	/**
	 * Set on each create so PublishCommentActivity can finish the listing still open before it
	 * starts a fresh one after a successful submit.
	 */
	public static LookupCommentActivity instance;
	
	ListAdapterComment mAdapter;
	private List<CommentInfo> myList;
	ListView mListView;
	private HotelDetail mHotelDetail;
	private LinearLayout commentLayout;
	private ImageView writeImageView;
	private int sellerType;
	private long sellerId;
	private long providerTypeId;
	private int objectType;
	private double commentAvg;
	private int commentNum;
	private List<CommentMsg> comments;
	private boolean hasNext;
	private boolean inloadingMore;
	private int target_page;
	private int page_size;
	private String _sort;
	private int commListType;
	private Object obj;
	
	String resultStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		instance = this;
		
		initBackBtn();
		
		myList = new ArrayList<CommentInfo>();
		hasNext = true;
		
		// -1 marks "not supplied"; the screen is rejected if objectType, sellerType or sellerId
		// keeps it, while providerTypeId is not checked.
		objectType = -1;
		sellerType = -1;
		sellerId = -1;
		providerTypeId=-1;
		
		commentAvg=0;
		commentNum=0;
		comments=null;
		
		Intent intent = getIntent();
		if(intent != null){
			try{
				if(intent.getExtras() != null){
					objectType = intent.getIntExtra(OBJECT_TYPE, -1);
					sellerType = intent.getIntExtra(SELLER_TYPE, -1);
					sellerId = intent.getLongExtra(SELLER_ID, -1);
					providerTypeId = intent.getIntExtra(PROVIDER_TYPE_ID, -1);
					
					// getLongExtra returns the default when the extra was stored as an int, so in
					// that case the id is read again as an int.
					if(sellerId == -1)
						sellerId = intent.getIntExtra(SELLER_ID, -1);
					
					// Paging starts at page 1 with 10 rows per page and an empty sort key, and
					// these are passed unchanged to CommentUtil on every fetch.
					target_page = 1;
					page_size = 10;
					_sort = "";
					
					commentAvg=intent.getDoubleExtra(COMMENT_AVG, 0.0);
					commentNum=intent.getIntExtra(COMMENT_NUM, 0);
					comments=(List<CommentMsg>)intent.getSerializableExtra(COMMENTS_LIST);
				}
			}catch(Exception e)
			{
				
			}	
		}
		
		if(intent!=null)
		{
			if(intent.getExtras()!=null)
			{
				// The bean replaces every value read above and is the only source of commListType,
				// which otherwise stays 0. The same object is later passed on to the login and
				// publish flow.
				obj=getIntent().getSerializableExtra("MY_MAP");
				if(obj!=null&&obj instanceof MyBeanTwo){
					MyBeanTwo curMyBeanTwo =(MyBeanTwo)obj;
					if(curMyBeanTwo!=null){
						sellerType=curMyBeanTwo.getSellerType();
						objectType=curMyBeanTwo.getObjectType();
						providerTypeId=curMyBeanTwo.getProviderTypeId();
						sellerId=curMyBeanTwo.getSubId();
						
						commentAvg=curMyBeanTwo.getCommentAvg();
						commentNum=curMyBeanTwo.getCommentNums();
						comments=curMyBeanTwo.getComments();
						
						this.commListType=curMyBeanTwo.getCommListType();
					}
				}
				
				
			}
			
			
		}
		
		if(objectType == -1||sellerType==-1||sellerId==-1){			
			Toast.makeText(getApplicationContext(), "传入的对象为空！", Toast.LENGTH_SHORT).show();
			finish();
		}else {				
			TextView tv1=(TextView)findViewById(R.id.tv1);
			ProgressBar p1=(ProgressBar)findViewById(R.id.progressBar1);
			TextView commentPersonNumText=(TextView)findViewById(R.id.commentPersonNumText);
			mListView = (ListView) findViewById(R.id.lst_main);
			
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}
						
						@Override
						public void onScroll(final AbsListView view, final int firstVisibleItem, 
								final int visibleItemCount, final int totalItemCount) {
							
							// load the next page when the list is scrolled close to its end
							if (visibleItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
								
								// inloadingMore is cleared when the page comes back; a load-more
								// that brings no rows steps target_page back to ask for it again.
								if(hasNext && !inloadingMore){
									// Set before the delayed post so that the repeated onScroll
									// calls during the 2-second wait don't queue more loads.
									inloadingMore = true;
									
									findViewById(R.id.progressBar).setVisibility(View.VISIBLE);	
									
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											MyLog.d("andymao", "go load more!@!!!!!!!!firstVisibleItem="+firstVisibleItem+",visibleItemCount="+visibleItemCount+",totalItemCount="+totalItemCount);
											// The page is advanced only when the delayed runnable
											// fires, so target_page names exactly the page the new
											// task fetches.
											target_page += 1;
											GetCommentList task = new GetCommentList();
											task.execute();									
										}
									}
									, 2000);
									
								}
								
								
					    }
					}      
			});
			

			
			// Rounded to one decimal before display; the bar gets 20 times the score, so 4.3 shows
			// as 86.
			commentAvg=DataUtil.getRounding(commentAvg, 1);
			tv1.setText(commentAvg+"分");			
			commentPersonNumText.setText(commentNum+"人点评");
			p1.setProgress((int)(commentAvg*20));
			
			if(comments!=null&&comments.size()>0)
				MyUtil.initCommentMsg(comments,this);
			
			initUI();
		}			
	}
	
	private void initBackBtn(){
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
	private void initUI(){
		initCommentLayout();
		initCommentList();
		initWriteImageView();
	}
	
	private void initCommentList(){
		GetCommentList task = new GetCommentList();
		task.execute();
	}
	
	private void initCommentLayout() {
		commentLayout = (LinearLayout)findViewById(R.id.commentScore);
		commentLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {	
				// Passes the target activity name and the MY_MAP bean, which is null when the
				// screen was opened with separate extras only.
				MemberUtil.getLogin("PublishCommentActivity", LookupCommentActivity.this,obj);
			}
		});

	}
	
	private void initWriteImageView(){
		writeImageView = (ImageView)findViewById(R.id.writeImageView);
		writeImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MemberUtil.getLogin("PublishCommentActivity", LookupCommentActivity.this,obj);
			}
		});
	}
	
	public class GetCommentList extends AsyncTask<Void, Void, Void>{
		private List<CommentInfo> localList;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			
					CommentInfoListResult r=CommentUtil.getCommentInfoListResult
					(commListType, sellerType, sellerId, 
							target_page, page_size, _sort);
					
					
			
					localList=r.getCommentInfoList();
					// Written on the background thread; once the server reports no next page, the
					// scroll listener stops starting loads.
					hasNext = r.isHasNext();
						return null;				
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			
			if(localList != null && localList.size()>0){
				// The first non-empty page creates the adapter over myList, and later pages append
				// to the adapter's own data list. If page 1 comes back empty, no adapter is set
				// and the list stays blank.
				if(mAdapter == null){				
					myList.addAll(localList);
					mAdapter = new ListAdapterComment(LookupCommentActivity.this, myList);
					mListView.setAdapter(mAdapter);
				}
				else{
					List<CommentInfo> list = mAdapter.getData();
					list.addAll(localList);
				}
				
				mAdapter.notifyDataSetChanged();
			} else if (inloadingMore) {
				target_page -= 1;
			}
			inloadingMore = false;
		}
		
	}
}
