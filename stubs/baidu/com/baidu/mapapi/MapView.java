/*
 * Stand-in for the Baidu map SDK v1 class MapView: the map view. There is no tile renderer; it
 * keeps a centre and a zoom level, draws its overlays (in list order) and then its child views,
 * places each child by its MapView.LayoutParams (a map point, or view pixels when the point is
 * null, plus an x/y offset and an alignment), and hands a tap to the overlays, topmost first.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 12;
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/** This view draws no zoom buttons, so there is nothing to switch. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** Zooming here is instant and overlays are always drawn, so there is nothing to switch. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	void setMapCenter(GeoPoint point) {
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		requestLayout();
		invalidate();
	}

	int setZoomLevel(int level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		requestLayout();
		invalidate();
		return zoomLevel;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int x = lp.x;
			int y = lp.y;
			if (lp.point != null) {
				projection.toPixels(lp.point, at);
				x += at.x;
				y += at.y;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int hGravity = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vGravity = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (hGravity == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (hGravity == Gravity.RIGHT) {
				x -= w;
			}
			if (vGravity == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			} else if (vGravity == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/** A press released near where it went down is a tap: it goes to the overlays, top first. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
				List<Overlay> layers = new ArrayList<Overlay>(overlays);
				for (int i = layers.size() - 1; i >= 0; i--) {
					if (layers.get(i).onTap(p, this)) {
						break;
					}
				}
				invalidate();
			}
			return true;
		// Other actions, such as a move, are taken and dropped, so a drag never pans the map,
		// unlike the SDK's MapView, which follows the finger.
		default:
			return true;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
	}

	/**
	 * Where a child view sits on the map: at point (or at view pixels x, y when point is null),
	 * moved by x and y pixels, with alignment (Gravity bits) saying which part of the view is
	 * put there; BOTTOM_CENTER puts the view's bottom centre on the point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
