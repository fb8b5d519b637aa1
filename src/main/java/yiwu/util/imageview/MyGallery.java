/*
 * Extends the platform Gallery by passing every touch event to a GestureDetector first, then
 * letting Gallery handle the same event as usual, so scrolling and flinging are unchanged. The
 * detector's single-tap callback forwards to whichever listener is set at that moment. The two
 * static size fields are shared by all instances and are only stored here.
 */
package yiwu.util.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of full-screen pictures that also reports a confirmed single tap (one that is not the
 * start of a double tap), which the picture screens use to close.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/**
	 * Size of the screen the gallery fills, set by the picture screens before the adapter; their
	 * pinch zoom sizes the selected picture in multiples of it.
	 */
	public static int controllerViewWidth;
	public static int controllerViewHeight;

	/** Told about a confirmed single tap on the gallery. */
	public interface SingleTapConfirmedListener {
		boolean onSingleTapConfirmed();
	}

	private SingleTapConfirmedListener singleTapConfirmedListener;
	private final GestureDetector tapDetector;

	public MyGallery(Context context) {
		this(context, null);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The anonymous listener reads the field at tap time, so a listener set after
		// construction, or cleared with null, takes effect at once; with no listener the tap is
		// reported as unhandled.
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapConfirmedListener != null) {
					return singleTapConfirmedListener.onSingleTapConfirmed();
				}
				return false;
			}
		});
	}

	/** null stops the reports. */
	public void setSingleTapConfirmedListener(SingleTapConfirmedListener listener) {
		this.singleTapConfirmedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored, so a tap never keeps Gallery from also seeing
		// the event; super's result alone decides whether the gallery keeps the touch.
		tapDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
