/*
 * Click listener carrying the list row id passed to its constructor, for subclasses' onClick.
 */
package com.dalnovio.util;

import android.view.View;

/**
 * 添加了点击控件，点击listview数据ID
 * 
 */
public abstract class OnListViewClickListener implements View.OnClickListener{
    public int onListClickId = -1;
    
    protected OnListViewClickListener(int id){
        onListClickId = id;
    }
}
