/*
 * Wraps a MyGridView that fills the layout and a translucent load-more footer pinned to the bottom
 * over it. A scroll listener shows and clicks the footer when the last item comes into view; the
 * click swaps the text for a progress bar and forwards to the caller's listener. The caller must
 * then call loadComplete to hide the progress bar and decide whether more pages remain.
 */
package yiwu.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovio.util.MyLog;

import yiwu.activity.R;

public class FooterablePullRefreshGridViewTwo extends RelativeLayout
{
	private ViewGroup loadMoreLayout;
	private TextView loadMoreTextView;
	private ProgressBar moreProgressBar;
	private MyGridView mGridView;
	private OnClickListener mLoadMoreClickListener;
	
	public FooterablePullRefreshGridViewTwo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public FooterablePullRefreshGridViewTwo(Context context)
	{
		super(context);
		init();
	}
	
	/**
	 * All-zero counts (empty or not yet laid out) are ignored. Reaching the last item with the
	 * footer hidden shows and clicks it once; while it stays visible, further scroll events do not
	 * click again. Scrolling away from the bottom hides it, which re-arms the trigger.
	 */
	private AbsListView.OnScrollListener footerViewListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0 && visibleItemCount == 0
					&& totalItemCount == 0) {
				return;
			}
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (loadMoreLayout.getVisibility() == View.GONE) {
					MyLog.d("KOP", "onScroll()== loadMoreLayout.performClick()");
					loadMoreLayout.setVisibility(View.VISIBLE);
					loadMoreLayout.performClick();
				}
			} else {
				if (loadMoreLayout.getVisibility() == View.VISIBLE) {
					loadMoreLayout.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Clicks on an INVISIBLE footer do nothing; otherwise the progress bar replaces the text
	 * before the caller's listener runs.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getVisibility()!=View.INVISIBLE){
				loadMoreTextView.setVisibility(View.GONE);
				moreProgressBar.setVisibility(View.VISIBLE);
				if (mLoadMoreClickListener != null) {
					mLoadMoreClickListener.onClick(v);
				}
			}
		}
	};
	
	@SuppressLint("ResourceAsColor")
	private void init() {
		loadMoreLayout = (ViewGroup) LayoutInflater
				.from(getContext()).inflate(R.layout.course_load_more_layout,
						null);
		loadMoreLayout.setId(1);
		loadMoreTextView = (TextView) loadMoreLayout
				.findViewById(R.id.load_more_textview);
		moreProgressBar = (ProgressBar) loadMoreLayout
				.findViewById(R.id.load_more_progressbar);
		loadMoreLayout.setOnClickListener(clickListener);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loadMoreLayout.setLayoutParams(lp);
		// ARGB color: alpha 0x88 over black gives a half-transparent footer.
		loadMoreLayout.setBackgroundColor(0x88000000);
		
		mGridView = new MyGridView(getContext());
		LayoutParams gridLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridLp.addRule(CENTER_HORIZONTAL);//居中  
		gridLp.addRule(ALIGN_PARENT_TOP);
		
		mGridView.setLayoutParams(gridLp);
		mGridView.setOnScrollListener(footerViewListener);
		addView(mGridView);
		// Added after the grid, so the footer is drawn on top of its bottom edge.
		addView(loadMoreLayout);
	}
	
	public void setFastScrollEnabled(boolean isFastScrollEnabled)
	{
		mGridView.setFastScrollEnabled(isFastScrollEnabled);
	}
	
	public void setAdapter(ListAdapter adapter)
	{
		mGridView.setAdapter(adapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemclick)
	{
		mGridView.setOnItemClickListener(itemclick);
	}
	
	public void setNumColumns(int num)
	{
		mGridView.setNumColumns(num);
	}
	
	public void sethorizontalSpacing(int num)
	{
		mGridView.setHorizontalSpacing(num);
	}
	
	public void setverticalSpacing(int num) {
		mGridView.setVerticalSpacing(num);
	}
	
	/**
	 * Starts a load only when the footer is visible.
	 */
	public void performclick() {
		if (loadMoreLayout.getVisibility() == VISIBLE) {
			loadMoreLayout.performClick();
		}
	}
	
	public MyGridView getGridView() {
		return mGridView;
	}
	
	/**
	 * Hides text and progress and clears isrefresh. With hasmore false the footer is hidden, so
	 * the next time the bottom is reached it is clicked again. With hasmore true it stays visible,
	 * so a new load needs a scroll away from the bottom and back.
	 */
	public void loadComplete(boolean hasmore) {
		MyLog.d("KOP", "loadComplete==hasmore=>"+hasmore);
		loadMoreTextView.setVisibility(View.GONE);
		moreProgressBar.setVisibility(View.GONE);
		setIsrefresh(false);
		if (!hasmore) {
			loadMoreLayout.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.GONE);
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			mGridView.setOnScrollListener(footerViewListener);
		}
	}
	
	/**
	 * Detaching the listener stops loads on reaching the bottom until loadComplete(true) attaches
	 * it again.
	 */
	public void loadCompleteAfterClearScrollListener() {
		if(mGridView != null) {
			mGridView.setOnScrollListener(null);
		}
	}
	
	public void setLoadMoreClickListener(OnClickListener listener) {
		mLoadMoreClickListener = listener;
	}
	/**
	 * Set false by loadComplete; otherwise only read and written by callers.
	 */
	private boolean isrefresh;

	public boolean isIsrefresh() {
		return isrefresh;
	}

	public void setIsrefresh(boolean isrefresh) {
		this.isrefresh = isrefresh;
	}
}
