/*
 * Lays out every adapter item as a child in one left-to-right row and moves them by a pixel offset
 * instead of using View scrolling. Data changes set mDataChanged, and the next measure or layout
 * then rebuilds all children. onLayout sums their widths into mContentWidth, which bounds the
 * offset. Drags, flings and taps are read by a GestureDetector that sees every event after the
 * children do. Flings run on a Scroller that computeScroll steps each frame.
 */
package yiwu.adapter.travel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of adapter items laid out left to right that the finger scrolls and flings sideways.
 * Every item is a child (the lists shown here are short), so getChildAt(i) is item i. A tap on
 * an item goes to the OnItemClickListener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** How far the row is scrolled, in pixels from its left end. */
	private int mScrollX;
	/**
	 * The sum of all children's measured widths, recomputed in every onLayout. getMaxScroll
	 * subtracts the view width from it.
	 */
	private int mContentWidth;
	/**
	 * Set by setAdapter and by adapter change notices. While it is false, measure and layout reuse
	 * the existing children.
	 */
	private boolean mDataChanged;
	/**
	 * Drives flings. onDown stops it, and computeScroll copies its position into mScrollX.
	 */
	private Scroller mScroller;
	private GestureDetector mGesture;

	/**
	 * onChanged keeps the current offset, and the next layout clamps it to the new content.
	 * onInvalidated returns the row to its left end.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mScrollX = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter, so its later changes no longer rebuild this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter always starts at the left end with no fling running.
		mScrollX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Builds one child per adapter item when the data changed. */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		// The in-layout removal does not request another layout, so calling it from onMeasure or
		// onLayout does not loop.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passes null as convertView, so every item view is created fresh on each rebuild.
			// This suits only short lists.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Passing true for preventRequestLayout adds the child without triggering a new layout
			// pass while one is already running.
			addViewInLayout(child, -1, lp, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children may be at most as tall as the row unless the parent leaves the height
		// unspecified.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified, so each child takes its natural width however wide the row is.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Unless the height is exact, the row is as tall as its tallest child. Children 80 and 120
		// pixels high make a 120-pixel row.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fillChildren();
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			mContentWidth += getChildAt(i).getMeasuredWidth();
		}
		positionChildren();
	}

	private int getMaxScroll() {
		// With content 900 pixels wide in a 480-pixel row, the limit is 420. Content narrower than
		// the row gives 0, so it cannot scroll.
		return Math.max(0, mContentWidth - getWidth());
	}

	/** Lays the children out side by side, shifted left by the scroll offset. */
	private void positionChildren() {
		// Keeps the offset between 0 and the limit. With a limit of 420, an offset of 500 becomes
		// 420 and an offset of -30 becomes 0.
		mScrollX = Math.max(0, Math.min(mScrollX, getMaxScroll()));
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Every child is placed at the top, at its measured size, starting where the previous
			// one ended.
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While a fling is running, each frame moves the row to the scroller's new position and
		// asks for another frame.
		if (mScroller.computeScrollOffset()) {
			mScrollX = mScroller.getCurrX();
			positionChildren();
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, so their own pressed states work. The detector still sees
		// every event, so a drag that starts on a child scrolls the row.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			// Returning true from onDown is what makes the detector deliver the later scroll,
			// fling and tap callbacks for this gesture.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A sideways drag belongs to this row, not to a scrolling parent.
			getParent().requestDisallowInterceptTouchEvent(true);
			// distanceX is positive when the finger moves left, which raises the offset and brings
			// later items into view. positionChildren clamps the result.
			mScrollX += (int) distanceX;
			positionChildren();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated because a leftward fling has a negative velocityX but must
			// raise the offset. The fling is bounded between 0 and getMaxScroll.
			mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				// Hit rects use this view's coordinates and include the scroll shift, so the test
				// matches what is on screen. Only the first child hit counts.
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					// Reports the tap through AdapterView's click path to the OnItemClickListener,
					// with position i and the adapter's id for it.
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
