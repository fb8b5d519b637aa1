/*
 * Sets the scale type on each bitmap call, so the most recent call decides how the picture is
 * fitted: FIT_CENTER scales up or down to fit the view, while CENTER_INSIDE only scales down.
 */
package yiwu.util.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One picture of a MyGallery. setImageBitmap fits the picture to the view, enlarging a small
 * one; setImageBitmapNotAdjust keeps a small picture at its own size and only shrinks a large
 * one. Either way the picture keeps its proportions and follows the view when the screen's pinch
 * zoom resizes it.
 */
public class MyImageView extends ImageView {

	/**
	 * imageWidth and imageHeight are the size of the picture the view is made for; the view takes
	 * its own size from its layout params and the scale type does the rest, so they are not kept.
	 */
	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageBitmap(bm);
	}

	public void setImageBitmapNotAdjust(Bitmap bm) {
		// CENTER_INSIDE leaves a picture smaller than the view at its own pixel size, centred.
		setScaleType(ScaleType.CENTER_INSIDE);
		super.setImageBitmap(bm);
	}
}
