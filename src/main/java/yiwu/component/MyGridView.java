/*
 * A GridView with a RefreshHeader that is never added to the grid itself. The grid passes every
 * touch to the header before its own handling, and answers the header's questions through an Owner
 * built in init. The screen must take the header from getView and place it in its layout.
 * Refreshes go to the listener set with setonRefreshListener, and onRefreshComplete closes the
 * header.
 */
package yiwu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Grid with a pull-to-refresh header (R.layout.head). A grid takes no header rows, so the header
 * is handed out by getView() and the screen places it above the grid. Pulling the grid down
 * while it shows its first row opens the header; letting go once it is fully open calls the
 * OnRefreshListener, and the header stays open until onRefreshComplete is called.
 */
public class MyGridView extends GridView {

	private RefreshHeader header;
	private OnRefreshListener refreshListener;

	public MyGridView(Context context) {
		super(context);
		init(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new RefreshHeader(context, new RefreshHeader.Owner() {
			/** True when the first row is shown in full, or the grid is empty. */
			@Override
			public boolean isAtTop() {
				if (getChildCount() == 0) {
					return true;
				}
				// A first row scrolled up even a little fails the getTop check, so a pull only
				// opens the header when the grid is truly at its top.
				return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
			}

			@Override
			public void showTop() {
			}

			@Override
			public void onRefresh() {
				// With no listener set, the header still goes to its refreshing state and stays
				// open until onRefreshComplete.
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
	}

	/**
	 * The pull-to-refresh header, to be added by the screen above the grid.
	 */
	public View getView() {
		return header.getView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The header only watches events and never consumes them, so the grid still scrolls and
		// handles taps as usual.
		header.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Closes the header after a refresh and stamps the update time. Safe to call when no
	 * refresh is running.
	 */
	public void onRefreshComplete() {
		header.complete();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
