/*
 * Turns touches on the map view into map actions: a one-finger drag pans, a short tap hit-tests
 * map tags and opens a panorama, scenic, microtour or facility popup, and a two-finger pinch
 * previews a scale and, on release, may move the shared ZoomState one layer up or down. onTouch
 * picks the branch by pointer count and action. Drags and taps share mX/mY and clickflag, while
 * pinches keep their start values in mGap, mxh/myh, disX/disY and the pre-zoom pan. Every change
 * is written to the ZoomState given to setZoomState, which must be called before the first touch,
 * and is pushed out with notifyObservers.
 */
package com.dalnovio.mapview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovio.MainActivity;
import com.dalnovio.util.AdobePlayerDetectoer;
import com.dalnovio.util.MyApplication;
import com.dalnovio.util.jni;

import yiwu.activity.attraction.Attraction360Activity;

public class SimpleZoomListener implements View.OnTouchListener  {
	
	/**
	 * Shared map state; pan, origin, layer and zoom writes go here and reach observers only
	 * through its notifyObservers calls.
	 */
	private ZoomState mState;
	/**
	 * Finger distance at the start of a pinch, the divisor of every later zoom ratio.
	 */
	private float mGap;
	private float mxh;
	private float myh;
	private final int TIME=1;


	/**
	 * Pan at pinch start; on release the origin is shifted by however far the pan moved since
	 * then.
	 */
	private int panXbeforezoom;
	private int panYbeforezoom;
	/**
	 * Offset from the pan position to the starting midpoint, so the map point under the fingers
	 * stays under them while the pan is recomputed.
	 */
	private int disX;
	private int disY;
	/**
	 * Last single-finger position; each move pans by the distance from here and then overwrites
	 * it.
	 */
	private int mX;
	private int mY;
	private int zoomflag = 0; // 0 no layer change  1 zoom in  2 zoom out
	/**
	 * True from ACTION_DOWN until the finger moves 10px or more in one move event or a second
	 * finger lands; only a release while it is still true counts as a tap.
	 */
	private boolean clickflag;
	private MainActivity activity;

	public SimpleZoomListener(MainActivity activity) {
		this.activity=activity;
	  }


    public void setMimagestate(Imagestate mimagestate) {
    }

    public void setZoomState(ZoomState state) {
	    	mState = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) { 
    	int act = event.getAction();  
    	
    	int cnt = event.getPointerCount();  
    	
    	if(cnt==1){
    		
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (act) {
			case MotionEvent.ACTION_MOVE: //滑动
				activity.dismissmicrotourlayout();
				activity.dismissfacilitylayout();
				// Deltas are measured from the previous move event, not from the touch-down point,
				// because mX/mY are updated after each move.
				int dx = x - mX;
				int dy = y - mY;

				// A step from (100,100) to (105,112) gives dy=12 and cancels the tap; a step of
				// (9,-9) keeps it.
				if (dx >= 10|| dy >= 10 || dx <= -10 || dy <= -10)
					clickflag = false;

				// Pan and origin move in opposite directions: dragging right by 20 adds 20 to the
				// pan and takes 20 from the origin, so screen x plus origin still names the same
				// map point.
				mState.setPanX(mState.getPanX() + dx, 0);
				mState.setPanY(mState.getPanY() + dy, 0);
				mState.setOriginX(mState.getOriginX() - dx);
				mState.setOriginY(mState.getOriginY() - dy);
				mState.notifyObservers();

				mX = x;
				mY = y;
				break;
			case MotionEvent.ACTION_DOWN: //点击效果
				clickflag = true;
				mX = x;
				mY = y;
				break;
			case MotionEvent.ACTION_UP:
				 // Hit tests run in priority order on map coordinates (screen point plus origin):
				 // panorama tags, then scenic tags, then microtour tags, then facility tiles; -1
				 // means no hit.
				 int ishit=-1;
				if (clickflag == true) {
					ishit = MainActivity.panotag.is_hit_pano(mState.getmState(), x + mState.getOriginX(), y + mState.getOriginY());
					if (ishit != -1) {
						Intent intent = new Intent();
						intent.setClass(activity,
								Attraction360Activity.class);

						String name = null;
						String flashUrl=null;
						// The loop has no break, so if several points share the hit id the last
						// one's name and URL are used; with no match both stay null.
						for (int i = 0; i < MainActivity.pointList.size(); i++) {
							if ((int) (MainActivity.pointList.get(i).getId()) == ishit){
								name = MainActivity.pointList.get(i).getAttName();
								flashUrl = MainActivity.pointList.get(i).getFlashUrl();
							}
						}
						// Without the player plugin the first dialog shows whatever the URL is;
						// otherwise a null or empty URL gets the no-data dialog instead of
						// starting Attraction360Activity.
						if (!AdobePlayerDetectoer.isPlayerInstalled(activity)) {
							showDialog("你的手机需要安装Adobe flash player插件，才可以查看全景。");
						}else {
							if (flashUrl == null || flashUrl.equals("")){
								showDialog("很抱歉，当前没有该全景的数据");
							}else {
								intent.putExtra("name", name);
								intent.putExtra("id", ishit);
								intent.putExtra("flashUrl", flashUrl);
								activity.startActivity(intent);
							}
						}
					} else {
						// Scenic tags are tested only when shown and loaded; otherwise ishit stays
						// -1 and control falls through to the microtour and facility checks.
						if(MainActivity.showscenictag)
							if (MainActivity.scenictag != null)
								ishit = MainActivity.scenictag.is_hitattr(mState.getmState(), x + mState.getOriginX(), y + mState.getOriginY());
						if (ishit != -1) {
							activity.dismissfacilitylayout();
							Log.i("msg", "--------------hello,click scenic tag--------------");
						} else {
							// Microtour tags are tested only when loaded and facility flag 10 is
							// on; a microtour hit scrolls the popup anchor into place, anything
							// else falls back to the facility tile test.
							if (MainActivity.microtourtag != null&&Imagestate.getShowFacilityflag(10)) {
								ishit = MainActivity.microtourtag.is_hit(mState.getmState(), x + mState.getOriginX(), y + mState.getOriginY());
								if (ishit != -1) {
									movepopview(x,y,false);
									activity.dismissfacilitylayout();
								}else {
									clickFacility(x,y);
								}
							}else {
								clickFacility(x,y);
							}
						}
					}
				}
				break;
			default:
				break;
			}
    	}
    	if(cnt==2){
    		// A second finger always cancels a pending tap.
    		clickflag = false;
    		float gap;
    		float xh;
    		float yh;
    		float x1 = 0;
    		float x2 = 0;
    		float y1 = 0;
    		float y2 = 0;
    		// If a pointer can't be read, the event is reported as unhandled and no state changes.
    		try {
    			x1 = event.getX(event.getPointerId(0));
    			y1 = event.getY(event.getPointerId(0));
    			x2 = event.getX(event.getPointerId(1));
    			y2 = event.getY(event.getPointerId(1));
    		}catch (Exception e){
    			return false;
    		}
    		gap = getGap(x1,x2,y1,y2);
    		xh = (x1 + x2) / 2;
    		yh= (y1+ y2) / 2;  
    		
    		switch(act){  
    		// when one finger is lifted, the remaining finger becomes the pan reference
    		case MotionEvent.ACTION_POINTER_2_UP:
    			mX=(int) x1;
    			mY=(int) y1;
    			zoomfunction(xh,yh);
    			break;
    		case 6:
    			mX=(int) x2;
    			mY=(int) y2;
    			zoomfunction(xh,yh);
    			break;
			case MotionEvent.ACTION_POINTER_2_DOWN://点着一个初始时
    		case MotionEvent.ACTION_POINTER_DOWN://点着一个初始时
    			// Starting values for the pinch; later moves compare against these, so they must
    			// be set before the first two-finger move.
    			mGap = gap;
    			mxh = xh;
    			myh = yh;
    			panXbeforezoom=mState.getPanX();
    			panYbeforezoom=mState.getPanY();
    			// With the midpoint at x=300 and the pan at 100, disX is 200.
    			disX=(int) (mxh-mState.getPanX());
    			disY=(int) (myh-mState.getPanY());
    			break;
    			 
    			 
    		case MotionEvent.ACTION_MOVE://动态
    			// Fingers 200px apart growing to 320px give 1.6 and set zoomflag to 1; shrinking
    			// to 130px gives 0.65 and sets 2; any ratio from 0.7 to 1.5 clears it.
    			float dz=gap/mGap;
    			
    			if(dz>1.5)
    				zoomflag=1;
    			else if(dz<0.7)
    				zoomflag=2;
    			else if(zoomflag!=0&&dz>=0.7&&dz<=1.5)
    				zoomflag=0;

    			// Marks a live, unfinished zoom at ratio dz; zoomfunction clears it on release.
    			mState.setZoomflag(true);
    			mState.setZoom(dz);
    			
    			// Keeps the pan tied to the scaled midpoint: midpoint 300, dz 1.5 and disX 200
    			// give panX 0.
    			mState.setPanX((int) (xh/dz-disX),0);  
    			mState.setPanY((int) (yh/dz-disY),0); 
    			
    			mState.notifyObservers();
    			break;  
    		default:
    			break;
    		}  
    		
    	}
    	
    	return true;  
	}
	
	/**
	 * Modal notice with a single button that only dismisses it.
	 */
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Scrolls the map so the tapped point lands at a fixed spot given on a 480x800 reference
	 * screen and scaled to the real one. Example: width 720 with isfacility true gives 720*250/480
	 * = 375, so a tap at x=100 adds 275 to the pan and takes 275 from the origin.
	 */
	private void movepopview(int x, int y,boolean isfacility){
		int screenx,screeny;
		if (isfacility){
			screenx = 250;
			screeny = 505;
		}else {
			screenx = 374;
			screeny = 494;
		}
		mState.setPanX(mState.getPanX() + MyApplication.getScreenWidth()*screenx/480 - x, 0);
		mState.setPanY(mState.getPanY() + MyApplication.getScreenHeight()*screeny/800 - y, 0);
		mState.setOriginX(mState.getOriginX() - MyApplication.getScreenWidth()*screenx/480 + x);
		mState.setOriginY(mState.getOriginY() - MyApplication.getScreenHeight()*screeny/800 + y);
		mState.notifyObservers();
	}
	
	/**
	 * The x bounds test runs before bitmapAddress[x] is read, so the row is only indexed when it
	 * exists.
	 */
	private boolean isCrossBorder(int x, int y){
		String[][] bitmapAddress = Imagestate.mBitmap;
		return x < 0 || y < 0 || x >= bitmapAddress.length || y >= bitmapAddress[x].length;
	}
	
	/**
	 * Finds the 256px tile under the tap and hit-tests that tile's facility tags; a tile with no
	 * entry gets an empty Clickable_tag and a native request for its tag data, and the tap then
	 * counts as a miss.
	 */
	private void clickFacility(int x, int y){

			String[][] bitmapAddress = Imagestate.mBitmap;

			// grid cell of the 256px tile that was clicked
			int xn = (x - mState.getPanX()) / 256;
			// Example: a tap at x=600 with panX -100 gives xn = 700/256 = 2, and the tile-local x
			// passed to is_hitfac is 700-512 = 188.
			int yn = (y - mState.getPanY()) / 256;
			if (isCrossBorder(xn, yn))
				return;

			Clickable_tag mClickable_tag= FacilitytagManager.getClickable_tag(bitmapAddress[xn][yn]);
			if (mClickable_tag != null) {
				int ishit = -1;
				ishit = mClickable_tag.is_hitfac(x - mState.getPanX() - xn * 256, y - mState.getPanY() - yn * 256);

				if (ishit != -1) {

					movepopview(x,y,true);

					activity.showfacility(ishit);
				}else {
					activity.dismissfacilitylayout();
				}

			} else {
				activity.dismissfacilitylayout();
				FacilitytagManager.putClickable_tag(bitmapAddress[xn][yn], new Clickable_tag());
				if(Imagestate.isShowFacility()){

					// Only facility kinds 1 to 9 whose show flag is set are requested; the tile
					// key must split on '_' into at least five parts with integers at indexes 2, 3
					// and 4, or parsing throws.
					for (int i = 0;i <9;i++){
						if (Imagestate.getShowFacilityflag(i+1)) {
							String[] div = bitmapAddress[xn][yn].split("_");
							jni.DrMapEngineGetTagInfoListInGrid(Integer.parseInt(div[3]), Integer.parseInt(div[4]), Integer.parseInt(div[2]), i + 1);
						}
					}

				}
				Log.v("finally", "i don't want this to show");
			}
			// Reached on every path past the bounds check, so any facility tap closes the
			// microtour popup.
			activity.dismissmicrotourlayout();
	}

	/**
	 * Finishes a pinch on pointer-up. With no threshold crossed, or at the top or bottom layer,
	 * the scale is kept: the pan snaps to midpoint minus disX and the origin shifts by the pan
	 * change since the pinch began. Crossing a threshold instead stores the midpoint, offsets and
	 * direction (flag 1 in, 2 out), steps mState by one layer and sets statechanged, without
	 * touching the pan here.
	 */
	private void zoomfunction(float xh,float yh){
		if(zoomflag==0){
			mState.setZoomflag(false);
			mState.setPanX((int) (xh-disX),0);
			mState.setPanY((int) (yh-disY),0);

			// Example: a pan of 100 at pinch start and 130 now moves the origin back by 30, the
			// same as a one-finger drag.
			mState.setOriginX(mState.getOriginX()-(mState.getPanX()-panXbeforezoom));
			mState.setOriginY(mState.getOriginY()-(mState.getPanY()-panYbeforezoom));

			mState.notifyObservers();
		}else if(zoomflag==1){
			// Zooming in is allowed only below layer getnLayers()-1, zooming out only above
			// getnminLayers().
			if(mState.getmState()<Imagestate.getnLayers()-1){
				
				mState.setZoomflag(false);
				
				mState.setFlag(1);
				mState.setXh(xh);
				mState.setYh(yh);
				mState.setZoompanX(disX);
				mState.setZoompanY(disY);
				mState.setmState(mState.getmState()+1);
				
				mState.setStatechanged(true);
				mState.notifyObservers();
				zoomflag=0;
				
				
			}else{
				mState.setZoomflag(false);
				mState.setPanX((int) (xh-disX),0);
				mState.setPanY((int) (yh-disY),0);

				mState.setOriginX(mState.getOriginX()-(mState.getPanX()-panXbeforezoom));
				mState.setOriginY(mState.getOriginY()-(mState.getPanY()-panYbeforezoom));

				mState.notifyObservers();
			}
		}else if(zoomflag==2){
			if(mState.getmState()>Imagestate.getnminLayers()){
				
				
				mState.setZoomflag(false);
				mState.setXh(xh);
				mState.setFlag(2);
				mState.setYh(yh);
				mState.setZoompanX(disX);
				mState.setZoompanY(disY);
				mState.setmState(mState.getmState()-1);
						
				mState.setStatechanged(true);
								
				mState.notifyObservers();
				zoomflag=0;
			}else{
				mState.setZoomflag(false);
				mState.setPanX((int) (xh-disX),0);
				mState.setPanY((int) (yh-disY),0);

				mState.setOriginX(mState.getOriginX()-(mState.getPanX()-panXbeforezoom));
				mState.setOriginY(mState.getOriginY()-(mState.getPanY()-panYbeforezoom));

				mState.notifyObservers();
			}
		}
	}
	
	/**
	 * Euclidean distance between the two points; (0,0) and (3,4) give 5.
	 */
	private float getGap(float x1, float x2, float y1, float y2) {  
        double x = x1 - x2;  
        double y = y1 - y2;  
          
        return (float) Math.pow((Math.pow(x, 2.0) + Math.pow(y, 2.0)), 0.5);  
  
	}

}
