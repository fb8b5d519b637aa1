/*
 * A ListView that draws a separate header view over its top rows. setAdapter casts the adapter to
 * PinnedHeaderAdapter. onMeasure and onLayout measure the bar and place it at the list's top-left
 * corner, and then call configureHeaderView. configureHeaderView asks the adapter whether the bar
 * shows for the given first visible position and has it fill the bar. dispatchDraw then draws the
 * bar after the rows. The bar only changes during scrolling if the scroll listener calls
 * configureHeaderView.
 */
package yiwu.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that draws a copy of a section bar over its top edge. The adapter says for each first
 * visible position whether the bar shows (getPinnedHeaderState) and fills it
 * (configurePinnedHeader); the list's scroll listener calls configureHeaderView with the first
 * visible position so the bar follows the scrolling.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Implemented by the adapter of a PinnedHeaderListView.
	 */
	public interface PinnedHeaderAdapter {
		/** The pinned bar is not drawn. */
		public static final int PINNED_HEADER_GONE = 0;
		/** The pinned bar is drawn at the top of the list. */
		public static final int PINNED_HEADER_VISIBLE = 1;

		/** One of the PINNED_HEADER_ states for the given first visible position. */
		public int getPinnedHeaderState(int position);

		/** Fills the pinned bar for the given first visible position. */
		public void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView and read by dispatchDraw. It starts false, so nothing is
	 * drawn before the first configure.
	 */
	private boolean mHeaderViewVisible;
	/**
	 * Filled in by onMeasure and used by onLayout and configureHeaderView to place the bar.
	 */
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the view drawn as the pinned bar. It is not a child of the list, so it takes no
	 * touches.
	 */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// A fading edge would draw over the pinned bar.
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		// Asks for a new layout so that onMeasure and onLayout measure, place and configure the
		// new bar.
		requestLayout();
	}

	/** The adapter must implement PinnedHeaderAdapter. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException for an adapter that does not implement PinnedHeaderAdapter. A
		// null adapter leaves mAdapter null, and then configureHeaderView does nothing.
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the bar can be as wide as the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			// After every layout, the bar is placed at the top-left and refreshed for the current
			// first position, so it matches the rows even without a scroll callback.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows or hides the pinned bar for the first visible position and has the adapter fill it.
	 */
	public void configureHeaderView(int position) {
		// Before setPinnedHeaderView or setAdapter this returns early and changes nothing, so the
		// bar keeps its last visibility.
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			// The adapter fills the bar before it is drawn. Rebinding here for the same position
			// is harmless, because it only sets content.
			mAdapter.configurePinnedHeader(mHeaderView, position);
			// Puts the bar back at the top if it has moved away from it.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
		// An unknown state counts as GONE, so only PINNED_HEADER_VISIBLE draws the bar.
		default:
			mHeaderViewVisible = false;
			break;
		}
		// Redraws in both cases, so a bar that has just been hidden disappears at once.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them. Because the bar is not a child of the list,
			// the list does not pass it touches.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
