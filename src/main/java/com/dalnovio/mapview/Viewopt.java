/*
 * Walks a view tree depth first, releasing each background drawable's link to its view and then
 * emptying the containers.
 */
package com.dalnovio.mapview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * View clean-up for a screen that is being destroyed, so its bitmaps can be freed.
 */
public class Viewopt {
	/**
	 * Detaches the background drawables of view and of everything under it, and empties the
	 * view groups. Adapter views keep their children (they cannot remove them). A null view is
	 * skipped: some of the main screen's buttons are never looked up.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// A drawable keeps its view as its callback, so clearing it stops a drawable that
			// outlives the screen from keeping the screen's views reachable.
			background.setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			// AdapterView throws UnsupportedOperationException from removeAllViews, so its
			// children are only unbound.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
