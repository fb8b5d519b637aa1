/*
 * The pull-to-refresh header shared by MyListView and MyGridView, run as a small state machine
 * over touch events passed in by its owner. It starts in DONE, hidden above the top by a negative
 * top padding equal to its own height. It moves to PULL_TO_REFRESH when dragged down, then to
 * RELEASE_TO_REFRESH once opened its full height, and to REFRESHING when let go there, which calls
 * Owner.onRefresh. complete() returns it to DONE. changeHeaderViewByState applies each state to
 * the arrow, progress bar, tip text and padding.
 */
package yiwu.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import yiwu.activity.R;

/**
 * The pull-to-refresh header (R.layout.head) of MyListView and MyGridView. It follows a drag that
 * starts with the list at its top and opens by a third of the finger's travel; letting go once it
 * is fully open asks its list to refresh, and it stays open showing progress until complete() is
 * called.
 */
class RefreshHeader {

	/** What the header needs of its list. */
	interface Owner {
		/** True when the list shows its first row, so a pull down opens the header. */
		boolean isAtTop();

		/** Keeps the list at its first row while the header is pulled. */
		void showTop();

		/**
		 * Called once, when the finger is lifted in RELEASE_TO_REFRESH, after the header has
		 * switched to REFRESHING.
		 */
		void onRefresh();
	}

	/**
	 * The four values of state. RELEASE_TO_REFRESH means the header has been pulled at least its
	 * full height. PULL_TO_REFRESH means it is open less than that. REFRESHING means it is held
	 * fully open until complete(). DONE means it is hidden.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** The header opens by a third of the finger's travel. */
	private static final int RATIO = 3;

	private final Owner owner;
	private final LinearLayout headView;
	private final ImageView arrowImageView;
	private final ProgressBar progressBar;
	private final TextView tipsTextview;
	private final TextView lastUpdatedTextView;
	private final RotateAnimation animation;
	private final RotateAnimation reverseAnimation;

	/**
	 * The height of the header's content, measured once in the constructor. It hides the header
	 * and is the pull distance needed before a release triggers a refresh.
	 */
	private final int headContentHeight;
	/**
	 * The y position of the touch where the followed drag began; offsets are measured from it.
	 */
	private int startY;
	/** True while a drag that started with the list at its top is followed. */
	private boolean isRecored;
	/** True when the header went back from "release" to "pull", so the arrow turns back. */
	private boolean isBack;
	private int state = DONE;

	RefreshHeader(Context context, Owner owner) {
		this.owner = owner;
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Measured before it is attached, so it can be hidden above the top by its own height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the height hides the header. During a pull, the padding becomes
		// offset minus the height, which shows offset pixels of it.
		headView.setPadding(0, -headContentHeight, 0, 0);

		// A half turn about the arrow's centre, with fillAfter so the arrow stays turned.
		// reverseAnimation turns it back.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		setLastUpdated();
		// Puts the views into DONE at once: header hidden, progress bar gone, tip text set.
		changeHeaderViewByState();
	}

	LinearLayout getView() {
		return headView;
	}

	void onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event only starts following when the list is already at its top.
			if (owner.isAtTop() && !isRecored) {
				isRecored = true;
				startY = y;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A drag that reaches the top while moving starts being followed from there.
			if (!isRecored && owner.isAtTop()) {
				isRecored = true;
				startY = y;
			}
			// While REFRESHING, moves are ignored and the header stays fully open whatever the
			// finger does.
			if (state != REFRESHING && isRecored) {
				// For example, with headContentHeight 60, a 150 px pull gives offset 50:
				// PULL_TO_REFRESH with padding -10. A 180 px pull gives offset 60:
				// RELEASE_TO_REFRESH with padding 0. Pulling further gives positive padding, which
				// stretches the header past its height.
				int offset = (y - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					owner.showTop();
					// Pushing back under the full height returns to PULL_TO_REFRESH with isBack
					// set, so the arrow turns back.
					if (offset < headContentHeight && offset > 0) {
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					owner.showTop();
					if (offset >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						isBack = false;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) {
					// From DONE, any downward move opens the header. isBack stays false, so the
					// arrow is not turned.
					if (offset > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// Only while pulling does the padding follow the finger. REFRESHING and DONE
					// set their own padding in changeHeaderViewByState.
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Let go before the header was fully open: it closes without refreshing.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				// The state is switched before onRefresh is called, so a listener that calls
				// complete() straight away closes the header.
				state = REFRESHING;
				changeHeaderViewByState();
				owner.onRefresh();
			}
			// Reset so that the next drag must start at the top, or reach it, before it is
			// followed.
			isRecored = false;
			isBack = false;
			break;

		default:
			break;
		}
	}

	/**
	 * Closes the header after a refresh and stamps the update time. Safe to call when no
	 * refresh is running.
	 */
	void complete() {
		// Called in the middle of a drag, this closes the header but the drag is still followed,
		// so pulling further opens it again from DONE.
		state = DONE;
		setLastUpdated();
		changeHeaderViewByState();
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Clearing first replaces any half-finished turn, so the arrow always ends turned by a
			// full half turn.
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Reversed only when coming back from RELEASE_TO_REFRESH. When arriving from DONE, the
			// arrow is already unturned.
			if (isBack) {
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			// Padding 0 shows the header at exactly its own height, however far it was pulled.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	private void setLastUpdated() {
		// Stamped with the device's current time when the header is built and on each complete().
		// A new SimpleDateFormat is made on each call.
		lastUpdatedTextView.setText("最近更新:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
