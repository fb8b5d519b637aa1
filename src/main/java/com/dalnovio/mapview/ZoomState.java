/*
 * Holds the map's shared view state (pan, origin, zoom ratio, layer index and pinch bookkeeping)
 * as an Observable that the touch listener writes and then broadcasts. Only setPanX/setPanY with
 * flag 0, setZoom, setmState, setScenictag and setZoomflag call setChanged; origin, pinch fields,
 * flag and statechanged do not, so notifyObservers after changing only those reaches no observer.
 */
package com.dalnovio.mapview;

import java.util.Observable;

public class ZoomState extends Observable {
	private int mPanX;
	private int mPanY;
	private float mZoom;
	private float zoompanX;
	private float zoompanY;
	private boolean statechanged=false;
	private boolean scenictag;
	private boolean zoomflag;
	private int flag;
	private int OriginX;
	private int OriginY;


	public int getPanX() {
		return mPanX;
	}

	public int getPanY() {
		return mPanY;
	}
	
	public float getZoom() {
		return mZoom;
	}
	
	/**
	 * Marks a change only when the value differs and flag is 0; any other flag stores the value
	 * silently.
	 */
	public void setPanX(int panX,int flag) {
		if (panX != mPanX) {
			mPanX = panX;
			if(flag==0)
				setChanged();
		}
	}
	
	public void setPanY(int panY,int flag) {
		if (panY != mPanY) {
			mPanY = panY;
			if(flag==0)
				setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}
	
	/**
	 * Zoom is uniform, so both axes return the same ratio.
	 */
	public float getZoomX() {
		return mZoom;
	}

	public float getZoomY() {
		return mZoom;
	}
	
	
	private int mState;
	/**
	 * Always marks a change, even when the layer index is unchanged.
	 */
	public void setmState(int mState) {
		this.mState=mState;
		setChanged();
	}
	
	public int getmState() {
		return mState;
	}



		public void setStatechanged(boolean statechanged) {
			this.statechanged = statechanged;
		}



		public boolean isStatechanged() {
			return statechanged;
		}





		public void setZoompanY(float zoompanY) {
			this.zoompanY = zoompanY;
		}





		public float getZoompanY() {
			return zoompanY;
		}





		public void setZoompanX(float zoompanX) {
			this.zoompanX = zoompanX;
		}





		public float getZoompanX() {
			return zoompanX;
		}



		private float xh;

		public void setXh(float xh) {
			this.xh = xh;
		}





		public float getXh() {
			return xh;
		}



		private float yh;

		public void setYh(float yh) {
			this.yh = yh;
		}





		public float getYh() {
			return yh;
		}


		public void setFlag(int flag) {
			this.flag = flag;
		}


		public int getFlag() {
			return flag;
		}


		public void setOriginX(int originX) {
			OriginX = originX;
		}
		public int getOriginX() {
			return OriginX;
		}
		public void setOriginY(int originY) {
			OriginY = originY;
		}
		public int getOriginY() {
			return OriginY;
		}

		public void setScenictag(boolean scenictag) {
			this.scenictag = scenictag;
			setChanged();
		}
		public boolean isScenictag() {
			return scenictag;
		}

	public boolean isZoomflag() {
		return zoomflag;
	}

	public void setZoomflag(boolean zoomflag) {
		// Marks a change only on a real transition, so repeated calls with the same value stay
		// silent.
		if(this.zoomflag!=zoomflag){
			this.zoomflag = zoomflag;
			setChanged();
		}

	}
	public boolean getZoomflag(){
		return zoomflag;
	}
}
