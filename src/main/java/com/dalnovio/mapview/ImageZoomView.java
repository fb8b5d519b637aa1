/*
 * Draws a tiled, zoomable map into an Android View that observes a ZoomState and an Imagestate and
 * redraws on each of their notifications. onDraw recomputes pan and origin after a zoom-level
 * step, clamps the origin to the current level's map size and folds the pan into a single tile. It
 * then asks the native engine for the tile index list and paints tiles through drawimage. While
 * the zoom flag is set, drawzimage stretches a cached composite of the tiles instead. drawimage
 * also overlays a location marker, microtour icons, panorama markers and labelled scenic points
 * taken from static fields of MainActivity, and both setters must have been called before anything
 * is drawn.
 */
package com.dalnovio.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.Clickable_tag.point;
import com.dalnovio.mapview.Clickable_tag.pointwithsex;
import com.dalnovio.mapview.Clickable_tag.pointwithtag;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.MyApplication;
import com.dalnovio.util.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import yiwu.activity.R;

/**
 * Registered as an Observer of both state objects, so any change in either one only invalidates
 * the view, and all real work happens in onDraw.
 */
public class ImageZoomView extends View implements Observer {
    private ZoomState mState;
    private Imagestate mImagestate;
    /**
     * Cached composite of all current tiles used by drawzimage; drawimage sets it to null so the
     * next zoom draw rebuilds it from fresh tiles.
     */
    private Bitmap newBitmap;
    /**
     * Reused by drawzimage on each frame so that no Rect is allocated during drawing.
     */
    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();
    /**
     * Shared label paint whose size and typeface are set in setZoomState; drawimage switches its
     * colour between the label background and the label text.
     */
    Paint p = new Paint();
    String familyName = "宋体";
    Typeface font = Typeface.create(familyName, Typeface.BOLD);
	private Bitmap panobBitmap;
    public List<String> paonoList=new ArrayList<String>();

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decoded once here and reused for every panorama marker drawn by drawimage.
        panobBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tag_pano);
        
        paonoList.add("长廊360全景");
        paonoList.add("山脚360全景");
        paonoList.add("观景台360全景");
        paonoList.add("天王殿");
        paonoList.add("天池");
        paonoList.add("天池360全景");
    }

    public void setZoomState(ZoomState state) {
        // Detaching the old state first stops a replaced ZoomState from still triggering
        // invalidations on this view.
        if (mState != null)
            mState.deleteObserver(this);
        mState = state;
        mState.addObserver(this);
        
        // The paint is only set up here, but onDraw returns early while mState is null, so labels
        // are never drawn with an unconfigured paint.
        p.setAntiAlias(true);
        p.setTypeface(font);
        p.setTextSize(13*MyApplication.getDensity());
    }
    
    public void setImageState (Imagestate imagestate){
    	if(mImagestate!=null){
    		mImagestate.deleteObserver(this);
    	}
    	mImagestate=imagestate;
    	mImagestate.addObserver(this);
    	// Unlike setZoomState, this setter forces an immediate redraw.
    	invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both states are needed for every computation below, so the view stays blank until both
        // setters have run.
        if (mState == null||mImagestate==null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int panX=mState.getPanX();
        int panY=mState.getPanY();
        int originX=mState.getOriginX();
        int originY=mState.getOriginY();
        // number of 256px tiles needed to cover the view
        int x = w / 256 + 1;
        int y = h / 256 + 1;

        float  mZoom = mState.getZoom();
        boolean zoomflag=mState.getZoomflag();
        // Runs once after a zoom-level step: the flag is cleared first, and then pan and origin
        // are recomputed for the new level.
        if (mState.isStatechanged()) {
        	 mState.setStatechanged(false);
        	 // Flag 1 doubles the map coordinate of the zoom point (one level deeper); any other
        	 // value halves it. In both cases originX plus getXh() ends up equal to the rescaled
        	 // coordinate.
        	 if(mState.getFlag()==1){
        		 // Multiplication and % bind left to right here. Example: getZoompanX() 100, start
        		 // column 3 gives 868, doubled 1736, 1736 % 256 = 200; with getXh() 360, panX is
        		 // 160 and originX is 1736 - 360 = 1376.
        		 mState.setPanX((int) (mState.getXh()- (mState.getZoompanX()+mImagestate.getCurrentstartX()*256)*2.0F% 256.0F),0);
        		 mState.setOriginX((int) ((mState.getZoompanX()+mImagestate.getCurrentstartX()*256)*2.0F - mState.getXh()));

        		 mState.setPanY((int) (mState.getYh() - (mState.getZoompanY()+mImagestate.getCurrentstartY()*256)*2.0F % 256.0F),0);
        		 mState.setOriginY((int) ((mState.getZoompanY()+mImagestate.getCurrentstartY()*256)*2.0F -  mState.getYh()));
        	 }else{
        		 // Example: 868 / 2 = 434, 434 % 256 = 178, so panX is 360 - 178 = 182, which the
        		 // loop below folds to -74.
        		 mState.setPanX((int) (mState.getXh()- (mState.getZoompanX()+mImagestate.getCurrentstartX()*256)/2.0F % 256.0F),0);
        		 mState.setPanY( (int) (mState.getYh() - (mState.getZoompanY()+mImagestate.getCurrentstartY()*256)/2.0F % 256.0F),0);
        		 mState.setOriginX((int) ((mState.getZoompanX()+mImagestate.getCurrentstartX()*256)/2.0F - mState.getXh()));
        		 mState.setOriginY((int) ((mState.getZoompanY()+mImagestate.getCurrentstartY()*256)/2.0F -  mState.getYh()));
        	 }
             // Reread after the setters so that the clamping below works on the new values.
             panX=mState.getPanX();
             panY=mState.getPanY();
             originX=mState.getOriginX();
             originY=mState.getOriginY();
             // Clamps the origin to the range 0 to level width minus view width, where the level
             // width is 2^getmState() times getnWidth(); the pan is pinned to match.
             if(originX<0){
            	 originX=0;
            	 panX=0;
                 mState.setPanX(panX, 1);
                 mState.setOriginX(originX);
             }else if(originX>Math.pow(2, mState.getmState())*Imagestate.getnWidth()-w){
            	 originX=(int) (Math.pow(2, mState.getmState())*Imagestate.getnWidth()-w);
            	 // Aligns the right map edge with the view edge: with w 720, x is 3 tiles and panX
            	 // is 720 - 768 = -48.
            	 panX=w-x*256;
                 mState.setPanX(panX, 1);
                 mState.setOriginX(originX); 	 
             }
             if(originY<0){
            	 originY=0;
            	 panY=0;
                 mState.setPanY(panY, 1);
                 mState.setOriginY(originY);
             }else if(originY>Math.pow(2, mState.getmState())*Imagestate.getnHeight()-h){
            	 originY=(int) (Math.pow(2, mState.getmState())*Imagestate.getnHeight()-h);
            	 panY=h-y*256;
                 mState.setPanY(panY, 1);
                 mState.setOriginY(originY); 	 
             }
            // Folds each pan into -256..0 in steps of 256, one axis at a time. For example, -300
            // becomes -44 and 10 becomes -246, so the first tile always starts at or left of the
            // view edge.
            while (panX < -256 || panX > 0 || panY < -256 || panY > 0) {
                if (panX < -256) {
                    panX += 256;
                } else if (panX > 0) {
                    panX -= 256;
                }
                if (panY < -256) {
                    panY += 256;
                } else if (panY > 0) {
                    panY -= 256;
                }
            }
             mState.setPanX(panX, 1);
             mState.setPanY(panY, 1);
             // The native engine receives the clamped origin, the view size and the level,
             // presumably to fill the tile range that Imagestate exposes through the
             // getCurrentstart/finish methods.
             jni.DrMapEngineGetIndexList(originX, originY, w, h, mState.getmState());
              // After a level change the tile bitmaps are always refreshed once, whether or not
              // the change flag is set.
              mImagestate.changeBitmap(mState.getmState());

           // The static change flag is consumed here, so only one draw handles each pending
           // change.
           if(Imagestate.isChangebitmapflag()){
          	 mImagestate.changeBitmap(mState.getmState());
            	 Imagestate.setChangebitmapflag(false);
            	 // The number of tiles drawn per axis is finish minus start plus one, for example
            	 // columns 3 to 6 give 4.
            	 drawimage(canvas, panX, panY, mImagestate.getCurrentfinishX()-mImagestate.getCurrentstartX()+1, mImagestate.getCurrentfinishY()-mImagestate.getCurrentstartY()+1);//绘图
            	 return;
             }

              drawimage(canvas, panX, panY, mImagestate.getCurrentfinishX()-mImagestate.getCurrentstartX()+1, mImagestate.getCurrentfinishY()-mImagestate.getCurrentstartY()+1);//绘图
        	return;
        }
        // Ordinary pan without a level change: the same clamping and folding as above, but tiles
        // are refreshed only when the change flag is set.
        if(!zoomflag){
            if(originX<0){
           	 originX=0;
           	 panX=0;
                mState.setPanX(panX, 1);
                mState.setOriginX(originX);
            }else if(originX>Math.pow(2, mState.getmState())*Imagestate.getnWidth()-w){
           	 originX=(int) (Math.pow(2, mState.getmState())*Imagestate.getnWidth()-w);
           	 panX=w-x*256;
                mState.setPanX(panX, 1);
                mState.setOriginX(originX); 	 
            }
            if(originY<0){
           	 originY=0;
           	 panY=0;
                mState.setPanY(panY, 1);
                mState.setOriginY(originY);
            }else if(originY>Math.pow(2, mState.getmState())*Imagestate.getnHeight()-h){
           	 originY=(int) (Math.pow(2, mState.getmState())*Imagestate.getnHeight()-h);
           	 panY=h-y*256;
                mState.setPanY(panY, 1);
                mState.setOriginY(originY); 	 
            }
            if (originY < 0) {
				originY = 0;
				panY = 0;
				mState.setPanY(panY, 1);
				mState.setOriginY(originY);
			} 
            while (panX < -256 || panX > 0 || panY < -256 || panY > 0) {
                if (panX < -256) {
                    panX += 256;
                } else if (panX > 0) {
                    panX -= 256;
                }
                if (panY < -256) {
                    panY += 256;
                } else if (panY > 0) {
                    panY -= 256;
                }
                }
                
            	 mState.setPanX(panX, 1);
                 mState.setPanY(panY, 1);
                 jni.DrMapEngineGetIndexList(originX, originY, w, h, mState.getmState());

               // Unlike the level-change branch, changeBitmap is not called here unless the flag
               // requests it.
               if(Imagestate.isChangebitmapflag()){   
            	 mImagestate.changeBitmap(mState.getmState());
            	 Imagestate.setChangebitmapflag(false);
            	 drawimage(canvas, panX, panY, mImagestate.getCurrentfinishX()-mImagestate.getCurrentstartX()+1, mImagestate.getCurrentfinishY()-mImagestate.getCurrentstartY()+1);//绘图
            	 return;
                 }
            	 drawimage(canvas, panX, panY, mImagestate.getCurrentfinishX()-mImagestate.getCurrentstartX()+1, mImagestate.getCurrentfinishY()-mImagestate.getCurrentstartY()+1);//绘图
        	
        	return;
    	}else{
           	 // While the zoom flag is set, neither the origin nor the tiles are recomputed; the
           	 // cached composite is scaled by the current zoom factor.
           	 drawzimage(canvas, panX, panY, mImagestate.getCurrentfinishX()-mImagestate.getCurrentstartX()+1, mImagestate.getCurrentfinishY()-mImagestate.getCurrentstartY()+1,mZoom);//绘图
        	return;
    	}
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from either observable only schedules a redraw.
        invalidate();
    }

	/**
	 * Draws x by y tiles starting at the folded pan, and then the overlays. The i and j values are
	 * offsets from the current start tile, so overlay queries add getCurrentstartX/Y to get
	 * absolute tile indices.
	 */
	public void drawimage(Canvas canvas,int panX,int panY,int x,int y){
    	// Dropping the composite makes the next drawzimage call rebuild it from the tiles that are
    	// current at that time.
    	newBitmap=null;

        for (int i = 0; i < x; i++) {
            for (int j = 0; j < y; j++) {
            	if(mImagestate.getmBitmap(i, j)==null){
            		// Without a usable default bitmap the method returns at once, so every overlay
            		// is skipped for this frame as well.
            		if(MainActivity.defaultbitmap==null||MainActivity.defaultbitmap.isRecycled())
            			return;
            		 canvas.drawBitmap(MainActivity.defaultbitmap, panX+ i * 256, panY+j * 256, null);
            		 // A missing tile is drawn as the placeholder, and a tile refresh is requested
            		 // so it can appear on a later draw.
            		 mImagestate.changeBitmap(mState.getmState());
            		continue;
            	}
                // The key may have a null bitmap in BitmapManager; that case falls back to the
                // placeholder and a refresh, just like a null key.
                if (BitmapManager.getBitmap(mImagestate.getmBitmap(i, j)) != null){
                	canvas.drawBitmap(BitmapManager.getBitmap(mImagestate.getmBitmap(i, j)), panX + i * 256,  panY+ j * 256, null);  
                	}else if(MainActivity.defaultbitmap!=null&&!MainActivity.defaultbitmap.isRecycled()) {
                		 canvas.drawBitmap(MainActivity.defaultbitmap, panX+ i * 256, panY+j * 256, null);
                		 mImagestate.changeBitmap(mState.getmState());
                	}
            }
        }
        // The marker is drawn in the first tile that contains the scaled position; break only
        // leaves the inner loop.
        if(MainActivity.isin==true)
        	for (int i = 0; i < x; i++) {
        		for (int j = 0;j < y; j++) {
                    // Position is divided by 2^(getnLayers()-1) and multiplied by 2^level.
                    // Example: 5 layers, level 2, myposition[0] 4000 gives 1000, which is tile
                    // column 3 at offset 232.
                    if (MainActivity.myposition[0] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) >= (mImagestate.getCurrentstartX()+i) * 256
                            && MainActivity.myposition[0] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) < (mImagestate.getCurrentstartX()+i + 1) * 256
                            && MainActivity.myposition[1] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) >= (mImagestate.getCurrentstartY()+ j) * 256
                            && MainActivity.myposition[1] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) < (mImagestate.getCurrentstartY()+j + 1) * 256) {
                    	// The offset of -10 on each axis shifts the marker bitmap's top-left away
                    	// from the point.
                    	canvas.drawBitmap(MainActivity.maplocationbitmap, panX + i * 256+ (int) (MainActivity.myposition[0] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) % 256) - 10, 
                    			panY + j * 256 + (int) (MainActivity.myposition[1] / Math.pow(2, Imagestate.getnLayers()-1) * Math.pow(2, mState.getmState()) % 256) - 10, null);  
                    	break;
                         }
        		
                	}
        	}
        // Microtour icons are drawn only when facilities are shown, facility flag 10 is set and
        // the tag source and boy bitmap exist.
        if(Imagestate.isShowFacility()){
        if(Imagestate.getShowFacilityflag(10)//drawmicrotour
        		&&MainActivity.microtourtag!=null
        		&&MainActivity.microtourboybitmap!=null
        		&&!MainActivity.microtourboybitmap.isRecycled()){
        	for (int i = 0; i < x; i++) {
        		for (int j = 0; j < y; j++) {
        			ArrayList<pointwithsex> microtourlist = new ArrayList<pointwithsex>();
        			// Points come back in pixel coordinates inside the absolute tile (level,
        			// column, row).
        			microtourlist = MainActivity.microtourtag.scenic_positionwithsex(mState.getmState(),i+mImagestate.getCurrentstartX(), j+mImagestate.getCurrentstartY());
        			if (microtourlist.size() > 0) {
                        try{
                        	for (int k = 0; k < microtourlist.size(); k++) {
                        		
                            pointwithsex mpoint = microtourlist.get(k);
                            // Sex 0 picks the girl icon and any other value the boy icon.
                            // Subtracting half the size and seven eighths of the size puts the
                            // point near the icon's bottom centre.
                            if(mpoint.sex==0)
                            	canvas.drawBitmap(MainActivity.microtourgirlbitmap, i* 256+panX + mpoint.x - MainActivity.MICROTOUR_SIZE / 2, j * 256 + panY + mpoint.y - MainActivity.MICROTOUR_SIZE*7/8, null);
                            else
                            	canvas.drawBitmap(MainActivity.microtourboybitmap, i* 256+panX + mpoint.x - MainActivity.MICROTOUR_SIZE / 2, j * 256 + panY + mpoint.y - MainActivity.MICROTOUR_SIZE*7/8, null);
                        	}
                    	}catch (OutOfMemoryError err){
                			 // An OutOfMemoryError while drawing icons is logged, and the
                			 // remaining icons of that tile are skipped.
                			 Log.v("OOM","drawmicrotourbitmap");
                		}
                		}
        		}
            
        	}
       
			}
        }
        
        
        // The panorama markers and scenic labels are both behind the scenic flag and the null
        // check on scenictag.
        if(MainActivity.showscenictag==true
        	&&MainActivity.scenictag!=null){
        	 for (int i = 0; i < x; i++) {
                 for (int j = 0; j < y; j++) {
                	 ArrayList<point> panolist = new ArrayList<point>();
                	 panolist=MainActivity.panotag.pano_position(mState.getmState(),i+mImagestate.getCurrentstartX(), j+mImagestate.getCurrentstartY());
                	 if(panolist.size()>0)
                     	for(int k=0;k<panolist.size();k++){
                     		point mpoint=panolist.get(k);
                     		// The panorama bitmap's top-left is set 10 left of and 55 above the
                     		// point.
                     		canvas.drawBitmap(panobBitmap, i* 256+panX + mpoint.x - 10, j * 256 + panY + mpoint.y - 55, null);
                     	}                	 
                	 
                	 ArrayList<pointwithtag> sceniclist = new ArrayList<pointwithtag>();
            		 // Each tag indexes MainActivity.pointList to find the label text.
            		 sceniclist=MainActivity.scenictag.scenic_positionwithtag(mState.getmState(),i+mImagestate.getCurrentstartX(), j+mImagestate.getCurrentstartY());
                 if(sceniclist.size()>0)
                	 try{
                 for(int k=0;k<sceniclist.size();k++){
                 pointwithtag mpoint=sceniclist.get(k);
                 Rect bounds = new Rect();
                 String name=MainActivity.pointList.get(mpoint.tag).getAttName();
                 int leftx = i* 256+panX + mpoint.x;
                 int topy = j * 256 + panY+ mpoint.y;
                 // With a null name the bounds stay all zero, so the background shrinks to the
                 // padding while the placeholder text is drawn.
                 if (name != null)
                		 p.getTextBounds(name, 0, name.length(), bounds);
                	 
                 // The text bounds are measured from the baseline at topy, so bounds.top is
                 // negative; the background gets 6 pixels of padding horizontally and 2
                 // vertically.
                 int rightx=leftx+bounds.right+6;
                 int leftx2=leftx+bounds.left-6;
                 int topy2=topy+bounds.top-2;
                 int bottomy=topy+bounds.bottom+2;
                 if(MainActivity.maparrow!=null&&!MainActivity.maparrow.isRecycled())
                        rightx+=MainActivity.maparrow.getWidth();
                 RectF oval3 = new RectF(leftx2, topy2, rightx,bottomy);// 设置个新的长方形
                 // Semi-transparent green background (alpha 160) first, then the paint is reset to
                 // white for the text drawn on top.
                 p.setColor(Color.argb(160,51,108,28));
                 canvas.drawRoundRect(oval3, 15, 15, p);//第二个参数是x半径，第三个参数是y半径
                 p.setColor(Color.WHITE);
                 if (name != null)
                 canvas.drawText(name, leftx, topy, p);
                 else
                 canvas.drawText("没有数据", leftx, topy, p);
                 }
                 }catch (OutOfMemoryError err){
                		 Log.v("OOM","scenic");
                 }
                     }
                 }
        	 return;
        }

    }
    
    /**
     * Scales a cached composite of the current tiles by wide. The composite is built only when
     * newBitmap is null, so the x and y arguments are ignored once it exists.
     */
    public void drawzimage(Canvas canvas,int panX,int panY,int x,int y,float wide)
    {
        if (newBitmap == null) {
            int w1=x*256;
            int h1=y*256;
            try{
            	// RGB_565 uses two bytes per pixel; for example 4 by 6 tiles (1024 by 1536) is
            	// about 3 MB.
            	newBitmap =Bitmap.createBitmap(w1, h1, Bitmap.Config.RGB_565);
          }
          catch (OutOfMemoryError err){
              // On the first OutOfMemoryError the bitmap and tag caches are cleared and a
              // collection is requested before a single retry; a second failure leaves newBitmap
              // null and draws nothing.
              BitmapManager.cleanBitmap();
              FacilitytagManager.cleanClickable_tag();
              System.gc();
              w1=x*256;
              h1=y*256;
          try {
              newBitmap =Bitmap.createBitmap(w1, h1, Bitmap.Config.RGB_565);
          } catch (OutOfMemoryError err1) {
              return;
          }
          }
            // Tiles are painted at their unpanned grid positions. The pan is applied later through
            // the source rectangle, and missing tiles are left blank or filled with the
            // placeholder.
            Canvas mCanvas=new Canvas(newBitmap);
            for (int i = 0; i < x; i++) {
                for (int j = 0; j < y; j++) {
                	if(mImagestate.getmBitmap(i, j)==null){
                		if(MainActivity.defaultbitmap==null||MainActivity.defaultbitmap.isRecycled())
                			continue;
	                   	 mCanvas.drawBitmap(MainActivity.defaultbitmap, i * 256, j * 256, null);
                		continue;}
                    if (BitmapManager.getBitmap(mImagestate.getmBitmap(i, j)) != null){
                    	 mCanvas.drawBitmap(BitmapManager.getBitmap(mImagestate.getmBitmap(i, j)), i * 256, j * 256, null);  
                    	}else {
                    		if(MainActivity.defaultbitmap==null||MainActivity.defaultbitmap.isRecycled())
                    			continue;
                   	 mCanvas.drawBitmap(MainActivity.defaultbitmap, i * 256, j * 256, null);
                    	}
                }
            }
            
        }
            int m_nViewWidth = this.getWidth();
            int m_nViewHeight = this.getHeight(); 
            int nBmpWidth = newBitmap.getWidth(); 
            int nBmpHeight = newBitmap.getHeight(); 
            float mFX = (float) mState.getPanX(); 
            float mFY = (float) mState.getPanY(); 
            // The source starts at the negated pan and covers the view size divided by the zoom.
            // Example: panX -100, view width 720, wide 2 gives source columns 100 to 460.
            mRectSrc.left = (int) (-mFX); 
            mRectSrc.top = (int) (-mFY); 
            mRectSrc.right = (int)  (mRectSrc.left + m_nViewWidth / wide);  
            mRectSrc.bottom = (int)  (mRectSrc.top + m_nViewHeight / wide); 
            //取得绘制目标矩形，整个区域为视图的区域
            mRectDst.left = this.getLeft(); 
            mRectDst.top = this.getTop(); 
            mRectDst.right = this.getRight(); 
            mRectDst.bottom = this.getBottom();  
            //如果绘制起点小于0说明图片部分被边框挡住了
            if (mRectSrc.left < 0) { 
            mRectDst.left +=  -mRectSrc.left; 
            mRectSrc.left = 0; 
            }  
            //如果绘制区域大于图片区域
            if (mRectSrc.right > nBmpWidth) { 
            mRectDst.right -=   mRectSrc.right  - nBmpWidth; 
            mRectSrc.right = nBmpWidth; 
            }  if (mRectSrc.top < 0) { 
            mRectDst.top += - mRectSrc.top; 
            mRectSrc.top = 0; 
            } 
            if (mRectSrc.bottom >  nBmpHeight) { 
            mRectDst.bottom -=   mRectSrc.bottom - nBmpHeight; 
            mRectSrc.bottom = nBmpHeight; 
            }  
            // Draws the clipped source region stretched into the destination rectangle with no
            // paint.
            canvas.drawBitmap(newBitmap, mRectSrc, mRectDst, null);
    	
    }

}
