/*
 * Drops clicks that arrive within one second of the previous click, passing the others to
 * onClickEffective.
 */
package com.dalnovio.util;

import android.util.Log;
import android.view.View;

/**
 * 多次点击的处理
 * 
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private long oldOnClickTime = 0l;
    private long newOnClickTime = 0l;
    
    @Override
    public void onClick(View v) {
    	newOnClickTime = System.currentTimeMillis();
		if (newOnClickTime - oldOnClickTime > 1000) {
			onClickEffective(v);
		}else{
			Log.e("Test", "无效点击");
		}
		// Updated for ignored clicks too, so clicks at 0, 600 and 1400 ms fire only the first.
		oldOnClickTime = newOnClickTime;
	}
    
    public abstract void onClickEffective(View v);

}
