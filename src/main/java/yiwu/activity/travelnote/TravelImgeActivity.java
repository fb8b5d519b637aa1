/*
 * Shows a single travel-note photo full size, loading it through the ImageFetcher that the calling
 * screen put in the static mImageFetcher. The screen closes at once if no fetcher was set. A tap
 * on the photo also closes it.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import yiwu.activity.R;
import yiwu.util.CacheImageView.ImageFetcher;

/**
 * One photo of a travel note, shown large. TravelPlayBackActivity hands over its own fetcher in
 * mImageFetcher before it starts this screen, so the photo comes from the same image cache; the
 * photo's address is "imagePath". Tapping the photo closes it.
 */
public class TravelImgeActivity extends Activity {

	/**
	 * Static and set by the caller before startActivity. This screen only reads it and never
	 * clears it.
	 */
	public static ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_image);

		// Without a fetcher there is no way to load the photo, so the screen closes before showing
		// anything.
		if (mImageFetcher == null) {
			finish();
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.imageview_browse);
		mImageFetcher.loadImage(getIntent().getStringExtra("imagePath"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
