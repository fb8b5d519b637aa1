/*
 * Wraps ListView with a RefreshHeader that is added as a non-selectable header row, and passes
 * every touch to the header before the list handles it. The Owner built in init says the list is
 * at its top when position 0 (the header row) is first visible, and scrolls back to it while the
 * header is pulled. A finished pull calls the listener set with setonRefreshListener;
 * onRefreshComplete closes the header.
 */
package yiwu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List with a pull-to-refresh header (R.layout.head) as its first row, so adapter positions are
 * list positions minus one. Pulling the list down from its top opens the header; letting go
 * once it is fully open calls the OnRefreshListener, and the header stays open showing progress
 * until onRefreshComplete is called.
 */
public class MyListView extends ListView {

	private RefreshHeader header;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new RefreshHeader(context, new RefreshHeader.Owner() {
			@Override
			public boolean isAtTop() {
				// Position 0 is the header row. Any part of it on screen counts as the top, even
				// when the first data row is scrolled up.
				return getFirstVisiblePosition() == 0;
			}

			@Override
			public void showTop() {
				// Keeps the header row in view while the finger pulls, so the list does not scroll
				// away under the growing padding.
				setSelection(0);
			}

			@Override
			public void onRefresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
		// The header was inflated with no parent, so it is given list layout params before it is
		// added.
		header.getView().setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Null data and isSelectable false mean the header row takes no clicks or selection. It
		// still takes a position, so it shifts adapter positions by one.
		addHeaderView(header.getView(), null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		header.onTouchEvent(event);
		// The header sees every event first but does not consume it, so scrolling and row taps
		// still work.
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
