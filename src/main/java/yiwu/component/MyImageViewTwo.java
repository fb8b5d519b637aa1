/*
 * Subclasses ImageView with only the two constructors used from code and from layout inflation,
 * and adds no behaviour of its own.
 */
package yiwu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The portrait on the tourist information screen (R.id.miv_portrait). The screen masks the head
 * picture to a circle itself before setting it, so the view shows it as a plain ImageView.
 */
public class MyImageViewTwo extends ImageView {

	public MyImageViewTwo(Context context) {
		super(context);
	}

	public MyImageViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
