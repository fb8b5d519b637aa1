/*
 * Full-screen viewer for the image file named by the filePath extra, with the username extra shown
 * on screen. onCreate stores the display size in static fields and gives it to MyGallery. It then
 * checks that the file decodes to a bitmap and hands the path, in a one-item list, to a
 * GalleryAdapter. A confirmed single tap on the gallery and the Back key both end in
 * onSingleTapConfirmed, which finishes with an exit animation. onTouch scales the selected gallery
 * view under a pinch, keeping its scale state in instance fields between touch events.
 */
package yiwu.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Gallery;
import android.widget.TextView;

import com.dalnovio.util.MyLog;

import java.util.ArrayList;

import yiwu.util.PhotoUtil;
import yiwu.util.imageview.GalleryAdapter;
import yiwu.util.imageview.MyGallery;

public class PortraitViewScreanActivity extends Activity implements View.OnTouchListener,MyGallery.SingleTapConfirmedListener{

	private MyGallery gallery;
	private TextView usernameView;
	/**
	 * Written in onCreate from the default display and read by onTouch to size the scaled view;
	 * because the fields are static, every instance shares the last values written.
	 */
	public static int screenHeight;
	public static int screenWidth;
	
	private String filePath = "";
	private Bitmap bitmap;
	private ArrayList<String> imagesUrlList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);//set full screen 
		setContentView(R.layout.portrait_view_screan);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		if(display!=null){
			screenWidth=display.getWidth(); 
			screenHeight=display.getHeight();
			
			// MyGallery reads its bounds from these static fields, so they are set before the
			// adapter is attached.
			MyGallery.controllerViewWidth = PortraitViewScreanActivity.screenWidth;
			MyGallery.controllerViewHeight = PortraitViewScreanActivity.screenHeight;

			String username = "";
			// A missing extras bundle makes getString throw on null; the catch then leaves
			// filePath and username empty, and the screen only fills the name view.
			Bundle bundel = getIntent().getExtras();
			try {
				filePath = bundel.getString("filePath");
				username = bundel.getString("username");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(!TextUtils.isEmpty(filePath)){
				try {
					// The bitmap is decoded only to test that the file is readable; a null result
					// finishes the activity.
					bitmap = PhotoUtil.getBitMapFromSdcard(filePath);
					imagesUrlList = new ArrayList<String>();
					imagesUrlList.add(filePath);
					if(bitmap!=null){
						gallery = (MyGallery) findViewById(R.id.gallery);
						if(gallery!=null){
							gallery.setVerticalFadingEdgeEnabled(false);
							gallery.setHorizontalFadingEdgeEnabled(false);
							gallery.setSingleTapConfirmedListener(this);
							GalleryAdapter adapter = new GalleryAdapter(this,imagesUrlList);
							adapter.setNotAdjustSize(true);
							gallery.setAdapter(adapter);
						}else{
							finish();
						}
						// The adapter was given the path, not this bitmap, so the decoded copy is
						// freed at once.
						if(bitmap!=null && !bitmap.isRecycled()){
							try{
								bitmap.recycle();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			usernameView = (TextView) findViewById(R.id.username_view);
			if(usernameView!=null){
				usernameView.setText(username);
			}
		}else{
			finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and sent through the same exit as a single tap, so it also gets the
			// zoom exit animation.
			onSingleTapConfirmed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * beforeLength holds the finger distance at the last applied scale step, not at the start of
	 * the pinch.
	 */
	float beforeLength = 0.0f;// 两触点距离 
	/**
	 * Holds the latest finger distance seen in ACTION_MOVE. isScale is true only from a second
	 * finger landing more than 5 px from the first until a pointer lifts. currentScale is the
	 * cumulative scale factor and starts at 1.
	 */
	float afterLength = 0.0f;// 两触点距离 
	boolean isScale = false;
	float currentScale = 1;
	@Override
	public boolean onTouch(View v, MotionEvent event) {// 触屏监听
		MyLog.d("KOP", "PortraitViewScreanActivity==onTouch()");
		float currentLength = 0;
		float scaleRate = 1.0f;
		switch (event.getAction() & MotionEvent.ACTION_MASK) { 
		case MotionEvent.ACTION_POINTER_DOWN:// 多点触屏 
        	MyLog.d("KOP", "PortraitViewScreanActivity==ACTION_POINTER_DOWN)");
             beforeLength = spacing(event);
             // Fingers 5 px apart or less do not start a pinch.
             if (beforeLength > 5f) {
                 isScale = true;
             }
             break; 
        case MotionEvent.ACTION_POINTER_UP: 
        	isScale = false;
        	MyLog.d("KOP", "PortraitViewScreanActivity==ACTION_POINTER_UP)");
             break; 
        case MotionEvent.ACTION_MOVE:
        	MyLog.d("KOP", "PortraitViewScreanActivity==ACTION_MOVE)");
            if(isScale){
		        afterLength = spacing(event); 
		        // Skips samples in which the two fingers nearly touch.
		        if(afterLength<5){
		        	break;
		        }
		        currentLength = afterLength - beforeLength;
		        if(currentLength!=0){
		        	// Changes of 5 px or less keep beforeLength, so slow moves add up until they
		        	// pass the threshold. Example: 200 px to 296 px on a 960 px-high screen gives
		        	// scaleRate 96/960 = 0.1, and currentScale goes from 1.0 to 1.1.
		        	if (Math.abs(currentLength) > 5f) {
		        		//计算图片的缩放率
		        		scaleRate = currentLength/PortraitViewScreanActivity.screenHeight;
		        		Animation myAnimation_Scale = new ScaleAnimation(currentScale, currentScale+scaleRate, currentScale, currentScale+scaleRate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		        		myAnimation_Scale.setDuration(100);  
		        		myAnimation_Scale.setFillAfter(true); //动画终止时停留在最后一帧~不然会回到没有执行前的状态  
		        		myAnimation_Scale.setFillEnabled(true); //使其可以达到保持状态
		        		currentScale = currentScale + scaleRate;
		        		// Resizes the selected view to currentScale times the screen size; for
		        		// example, 1.1 on a 540x960 screen gives 594x1056.
		        		gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int)(currentScale*screenWidth), (int)(currentScale*screenHeight)));
		        		beforeLength = afterLength;
		        	}
		        	// Any nonzero change consumes the event, even one below the threshold; a zero
		        	// change falls through and returns false.
		        	return true;
		        }     
            }
            break;
		} 
		return false;
	}
	
	
	/**
	 * Euclidean distance between the first two pointers; getX(1) needs at least two pointers in
	 * the event.
	 */
	private float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return FloatMath.sqrt(x * x + y * y);
	}

	public void distoryBitmap() {
		if(bitmap!=null && !bitmap.isRecycled()){
			try{
				bitmap.recycle();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
		if(gallery!=null){
			// Detaches this activity as the listener, so the gallery holds no reference to it
			// after destruction.
			gallery.setSingleTapConfirmedListener(null);
		}
	    filePath = null;
		bitmap = null;
		distoryBitmap();
	}
	
	@Override
	public boolean onSingleTapConfirmed() {
		finish();
		// The anonymous helper keeps the call to API 5 and later, where overridePendingTransition
		// exists; the 0 means no enter animation.
		if (Build.VERSION.SDK_INT >= 5) {  
			new Object() {
			    public void overridePendingTransition(Activity c, int in, int out){  
			    	c.overridePendingTransition(in, out);  
			    }
			}.overridePendingTransition(PortraitViewScreanActivity.this,0, R.anim.zoom_portview_exit);  
		}
	    return false;
	}
}
