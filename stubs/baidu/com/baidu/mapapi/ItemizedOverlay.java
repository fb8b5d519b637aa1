/*
 * Stand-in for the Baidu map SDK v1 class ItemizedOverlay: an overlay of marked items. The
 * subclass holds the items and answers size() and createItem(i); populate() copies them in.
 * Each item is drawn with its own marker or the default one, positioned by the marker's bounds
 * around the item's point. A tap inside an item's marker goes to onTap(index), which by default
 * focuses that item; a change of focus is told to the OnFocusChangeListener.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Told when the focused item changes; newFocus is null when the focus is cleared. */
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;
	private OnFocusChangeListener onFocusChangeListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre is at the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items from the subclass: size() of them, through createItem(i). */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/** Sets which item counts as focused; -1 means none, so the next setFocus reports again. */
	protected void setLastFocusedIndex(int lastFocusedIndex) {
		this.lastFocusedIndex = lastFocusedIndex;
	}

	public void setFocus(Item item) {
		int index = item == null ? -1 : items.indexOf(item);
		if (index == lastFocusedIndex) {
			return;
		}
		lastFocusedIndex = index;
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChanged(this, index < 0 ? null : item);
		}
	}

	public Item getFocus() {
		return lastFocusedIndex >= 0 && lastFocusedIndex < items.size() ? items.get(lastFocusedIndex) : null;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.onFocusChangeListener = listener;
	}

	/** The marker of item; one without bounds is placed with its bottom centre on the point. */
	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		if (marker == null) {
			marker = defaultMarker;
		}
		if (marker != null && marker.getBounds().isEmpty()) {
			boundCenterBottom(marker);
		}
		return marker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point at = new Point();
		for (Item item : items) {
			Drawable marker = markerOf(item);
			if (marker == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** Finds the topmost item whose marker covers p and hands it to onTap(index). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point at = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable marker = markerOf(items.get(i));
			if (marker == null) {
				continue;
			}
			projection.toPixels(items.get(i).getPoint(), at);
			Rect bounds = marker.getBounds();
			if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/** A tap on the item at index: focuses it. */
	protected boolean onTap(int index) {
		setFocus(items.get(index));
		return true;
	}
}
