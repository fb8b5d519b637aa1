/*
 * Shows a hotel's photos one at a time in a fading ImageSwitcher, moved by horizontal swipes. The
 * caller must fill the static URL array through setImageArray and pass the starting "index", the
 * first "image" URL and a "phone" for the top toolbar in the intent extras. Each swipe moves the
 * index with wrap-around, shows a cached bitmap from BitmapManager when there is one, and
 * otherwise loads the image in the background with SetViewImage.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.MyApplication;

import yiwu.activity.R;
import yiwu.util.CallPhoneUtils;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class HotelImageGallery extends Activity implements ViewSwitcher.ViewFactory{
	
	private ImageSwitcher hotelImageGallery;
	//传入一个图片的url数组 供浏览图片用
	public static String[] imageArrayUrl;
	
	private Bitmap currentBitmap;
	private TextView imageIndexText;
	/**
	 * Zero-based position in imageArrayUrl of the picture on screen.
	 */
	private int imageIndex = 0;
	private int downX;
	private int upX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_image_gallery);
		initUI();
	}
	
	public static void setImageArray(String[] imageArray){
		HotelImageGallery.imageArrayUrl = imageArray;
	}
	
	private void initUI() {
		initImageIndex(); 
		initImageSwitcher();	
		// getExtras() is used without a null check, so this screen requires extras.
		CallPhoneUtils.initTopToolBar(this, getIntent().getExtras().getString("phone")); 
	}
	
	private void initImageIndex()  {
		imageIndex = getIntent().getExtras().getInt("index");
		imageIndexText = (TextView) findViewById(R.id.imageIndex);
		imageIndexText.setText(imageIndex + "/" + imageArrayUrl.length);
	}
	
	private void initImageSwitcher() {
		hotelImageGallery = (ImageSwitcher) findViewById(R.id.hotelImageGallery);
		hotelImageGallery.setFactory(this);
		hotelImageGallery.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		hotelImageGallery.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		String firstImage = getIntent().getExtras().getString("image");
		firstImage = MyUtil.getTrueUrl(firstImage);
		// The placeholder stays on screen until the background task has loaded the first image.
		hotelImageGallery.setImageResource(R.drawable.advert_default);
		SetViewImage setImage = new SetViewImage(firstImage, hotelImageGallery);
		setImage.setImageSize(1);
		SetViewImage.submitTask(setImage);

		// 手势

		hotelImageGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true for the down event is what makes Android send the matching up
				// event to this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = (int) event.getX();
					
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = (int) event.getX();
					
					// Only a horizontal move of more than 100 px counts. A drag to the right goes
					// back, so from index 0 of 5 it wraps to 4, and a drag to the left goes
					// forward, so from 4 it wraps to 0. A shorter move keeps the index but still
					// reloads the image.
					if (upX - downX > 100) {
						imageIndex --;
						if (imageIndex < 0) {
							imageIndex = imageArrayUrl.length - 1;
						}
						
					} else if (downX - upX > 100) {
						imageIndex ++ ;
						if (imageIndex >= imageArrayUrl.length) {
							imageIndex = 0;
						}
					} 
					
					Log.i("image url", "----------------image url: " + imageArrayUrl[imageIndex]);
					String imageUrl = Config.server("http://images.example") + imageArrayUrl[imageIndex];
					currentBitmap = BitmapManager.getBitmap(imageUrl);
					if (null == currentBitmap) {
						SetViewImage setImage = new SetViewImage(imageUrl, hotelImageGallery);
						setImage.setImageSize(1);
						SetViewImage.submitTask(setImage);
					} else {
						hotelImageGallery.setImageDrawable(new BitmapDrawable(getResources(), currentBitmap));
					}
					
					// The counter shows index 0 as the last count, so with 5 images index 0 reads
					// "5/5" and index 2 reads "2/5".
					if (imageIndex == 0) {
						imageIndexText.setText(imageArrayUrl.length + "/" + imageArrayUrl.length);
					} else {
						imageIndexText.setText(imageIndex + "/" + imageArrayUrl.length);
					}
					
						
					return true;

					
				}
				return false;
			}
		});
		
	}

	@Override
	public View makeView() {
		// Called by the switcher for each of its two views: a black, stretched image filling the
		// width and half the screen height.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xff000000);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, MyApplication.getScreenHeight() / 2));
		return i;
	}

}
