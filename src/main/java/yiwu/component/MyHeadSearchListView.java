/*
 * A ListView that reports, on each finger release, whether a header should be shown or removed.
 * The decision uses the vertical drag distance since touch-down and whether the first row is the
 * first visible one and fully in view. It tracks the first visible index through its own scroll
 * callbacks.
 */
package yiwu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import yiwu.activity.R;

public class MyHeadSearchListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Y of the last ACTION_DOWN, set in both intercept and touch handlers so a press that starts
	 * on a child row is still recorded.
	 */
	private int startY;
	private boolean isRecored;
	public static final int SHOW_HEADER = 0;
	public static final int REMOVE_HEADER = 1;
	private int state;
	private OnStateChangeListener listener;
	private int firstItemIndex;
	private static final String TAG = "listview";
	
	public MyHeadSearchListView(Context context) {
		super(context);
		init(context);
	}
	
	public MyHeadSearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
		setOnScrollListener(this);
	}
	
	/**
	 * Keeps the first visible index for the release check in onTouchEvent.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
		if (firstItemIndex == 0) {
			View v = view.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			Log.d("Andymao", top + "");
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		
		case MotionEvent.ACTION_UP:
			break;
		
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) event.getY();
			break;
		
		case MotionEvent.ACTION_CANCEL:
			break;
		
		case MotionEvent.ACTION_MOVE:
			break;
		
		// A downward drag (delta above 0) at the list top reports REMOVE_HEADER if the first row
		// is partly scrolled off and SHOW_HEADER otherwise. For example, down at 100 and up at 160
		// gives delta 60, and a first-child top of 0 gives SHOW_HEADER. Taps, upward drags and
		// releases lower in the list report REMOVE_HEADER. The listener is called on each release,
		// even when the state is unchanged.
		case MotionEvent.ACTION_UP:
			int y = (int) event.getY();
			int delta = y - startY;
			if ((firstItemIndex == 0) && (delta > 0)) {
				View v = getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();
				Log.d("Andymao", top + "");
				if (top < 0) {
					state = REMOVE_HEADER;
					if (listener != null) {
						listener.onStateChanged(state);
					}
				} else {
					state = SHOW_HEADER;
					if (listener != null) {
						listener.onStateChanged(state);
					}
					isRecored = false;
				}
				break;
			} else {
				state = REMOVE_HEADER;
				if (listener != null) {
					listener.onStateChanged(state);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}
	
	public static interface OnStateChangeListener {
		public void onStateChanged(int state);
	}
}
