/*
 * Demo activity that inflates main1 and fills its TopImageSwitchView with five image URLs and five
 * titles, one title per page.
 */
package com.dalnovio.topimageview;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import yiwu.activity.R;

public class TestMyControl extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);
        
        TopImageSwitchView v=(TopImageSwitchView)findViewById(R.id.view1);
        ArrayList<String> urls=new ArrayList<String>();
        urls.add("http://hiphotos.baidu.com/lvpics/pic/item/4a36acaf2edda3cc4f32c86301e93901203f929a.jpg");
        urls.add("http://hiphotos.baidu.com/lvpics/pic/item/297901305ae1ebc1a8018e3b.jpg");
        urls.add("http://hiphotos.baidu.com/lvpics/pic/item/6f470395105bf06e7bf480ac.jpg");
        urls.add("http://hiphotos.baidu.com/lvpics/pic/item/8640bf8b89f6d5199e2fb4ac.jpg");
        urls.add("http://imgsrc.baidu.com/forum/pic/item/7a7387025aafa40fdb6daf85ab64034f79f01945.jpg");
        v.setUrls(urls);
        ArrayList<String> titles=new ArrayList<String>();
        titles.add("国际酒店1");
        titles.add("国际酒店2");
        titles.add("国际酒店3");
        titles.add("国际酒店4");
        titles.add("国际酒店5");
        v.setmTitles(titles);
        // The view's constructor already ran init with no URLs and built three placeholder pages.
        // This second call rebuilds the pages and dots for the five URLs. Auto-play stays off
        // because setAutoPlay is never called.
        v.init();
    }
}
