/*
 * Shows one food photo at a time, full screen, taken from the static specialtyFoodList that
 * RestaurantImageListActivity sets once its query returns, starting at the position given by the
 * "index" extra. onCreate reads the extras first and then calls setImageSwitcher, which makes this
 * activity the view factory. It then loads the image for the current index in the background
 * through SetViewImage and shows a caption of the name plus "position/total". A horizontal swipe
 * of more than 100 pixels moves the index back or forward, wrapping at both ends, and repeats the
 * load. If the list is null, no image, caption or swipe handler is set.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalnovio.util.Config;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.util.SetViewImage;

public class RestaurantFoodImgeActivity extends Activity implements ViewSwitcher.ViewFactory {

	private ImageSwitcher specialtyImageSwitcher;
	private String imageUrl = null;
	private String foodImagePath;
	private String foodName;
	private TextView foodNameText; 
	/**
	 * Position in specialtyFoodList of the photo shown; it starts from the "index" extra, and
	 * getInt gives 0 when that extra is absent.
	 */
	private int index = 0;
	
	//定义需要的数据集合
	public static List<SpecialtySimple> specialtyFoodList;
	//控制距离的变量
	private int downX, upX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.food_image);
		 // Must run before setImageSwitcher so the first image shown is the one at the index from
		 // the extras rather than 0.
		 getIntentData();
		 specialtyImageSwitcher = (ImageSwitcher)findViewById(R.id.specialtyImageSwitcher);
		 foodNameText = (TextView)findViewById(R.id.foodName);
		 setImageSwitcher();
		 //返回事件
		 Button backButton = (Button)findViewById(R.id.backButton);
		 backButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					RestaurantFoodImgeActivity.this.finish();
				}
		 });
		 
	}
	
	/**
	 *  设置图片Switcher
	 */
	private void setImageSwitcher(){
		// The factory has to be set before any image is assigned, because ImageSwitcher calls
		// makeView to build the two child views it alternates between.
		specialtyImageSwitcher.setFactory(this);
		specialtyImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		specialtyImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        
		if(specialtyFoodList != null){
			  // The image URL is the server base plus the item's image path; the starting index
			  // must lie within the list or get() throws.
			  imageUrl = Config.server("http://img.example") + specialtyFoodList.get(index).getImage();
			  SetViewImage setSwitcherImage = new SetViewImage(imageUrl, specialtyImageSwitcher);
			  setSwitcherImage.setImageSize(1);
			  SetViewImage.submitTask(setSwitcherImage);
			  String foodName = specialtyFoodList.get(index).getName();
			  if(TextUtils.isEmpty(foodName)){
				 foodName = "";
			  }
			  if(specialtyFoodList != null){
				 // Example: name "Fish", index 2, list size 5 gives the caption "Fish  3/5"; an
				 // empty name gives "  3/5".
				 foodName +=  "  "+ (index+1) + "/"+ specialtyFoodList.size(); 
			  }
			  foodNameText.setText(foodName);
			  
			  specialtyImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true on ACTION_DOWN claims the gesture, which is needed for the
					// matching ACTION_UP to reach this listener.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						downX = (int)event.getX();
						return true;
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						upX = (int)event.getX();
						// Example: down at x=300 and up at x=150 gives downX-upX=150>100, so it
						// moves forward; from index 4 of 5 it wraps to 0, and a right swipe from 0
						// wraps to 4. A move of 100 pixels or less leaves the index as it is but
						// still reloads the image and caption.
						if(upX - downX > 100){
							index--;
							if(index < 0){
								index = specialtyFoodList.size()-1;
							}
						}else if(downX - upX > 100){
							index++;
							if(index > specialtyFoodList.size()-1){
								index = 0;
							}
						}
						Log.i("index", "--------------图片的索引地址："+index);
						imageUrl = Config.server("http://img.example") + specialtyFoodList.get(index).getImage();
						  SetViewImage setSwitcherImage = new SetViewImage(imageUrl, specialtyImageSwitcher);
						  setSwitcherImage.setImageSize(1);
						  SetViewImage.submitTask(setSwitcherImage);
						  String foodName = specialtyFoodList.get(index).getName();
						  if(TextUtils.isEmpty(foodName)){
							 foodName = "";
						  }
						  if(specialtyFoodList != null){
							 foodName +=  "  "+ (index+1) + "/"+ specialtyFoodList.size(); 
						  }
						  foodNameText.setText(foodName);
						return true;
					}
					// Other actions, such as ACTION_MOVE, are not consumed.
					return false;
				}
			});
		}
	}
	
	/**
	 * 获取传递过来的数据 
	 */
	private void getIntentData(){
		//获取传递过来的对象
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			 if(bundle != null){
				 foodImagePath = bundle.getString("foodImagePath");
				 foodName = bundle.getString("foodName");
				 index = bundle.getInt("index");
			 }
		}
	}
	
	/**
	 * Each child is black behind the image and stretched with FIT_XY to fill the switcher, so the
	 * aspect ratio is not kept.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT
        		);
		i.setLayoutParams(params);
		return i;
	}
}
