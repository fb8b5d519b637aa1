/*
 * Shows a grid of one provider's specialty foods. onCreate reads the "ID" extra (the provider) and
 * the "type" extra (the title), hides the call button and starts SpecialtyFoodListTask for page 1
 * with 20 items. The result comes back through handler. When the message tag matches handlerID,
 * the list is stored in the static fields of RestaurantImageGalleryAdapter and
 * RestaurantFoodImgeActivity, so the full-screen viewer can page through the same items, and it is
 * then bound to the grid.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovio.util.Tools;

import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.RestaurantImageGalleryAdapter;
import yiwu.adapter.wanzhuan.RestaurantImageGridviewAdapter;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.task.net.restaurant.SpecialtyFoodListTask;

public class RestaurantImageListActivity extends Activity {
	
	private GridView gridView;
	private SpecialtyFoodListTask searchFoodListTask;
	private int handlerID = 0; 
	private String[] photoArray; // 图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.hotel_image_gridview);
		  Tools.initGlobalData(this);
		  //获取传值过来的值
		  int entityId = getIntent().getExtras().getInt("ID");
		  String title = getIntent().getExtras().getString("type");
		  gridView = (GridView)findViewById(R.id.gridview);
		  TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
		  if(title!=null){
			 titleTextView.setText(title);
		  }
		  findViewById(R.id.btn_call).setVisibility(View.GONE);
		  findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RestaurantImageListActivity.this.finish();
				}
			  });
		  // The handler field is set during construction, before onCreate runs, so it is non-null
		  // when passed here together with the tag 0.
		  searchFoodListTask = new SpecialtyFoodListTask(handler, handlerID);
		  SpecialtyFoodListTask.SpecialtyFoodData searchData = new SpecialtyFoodListTask.SpecialtyFoodData();
		  searchData.setProviderId(entityId);//设置实体对象的ID
		  searchData.setPage_size(20);
		  searchData.setTarget_page(1);
		  searchFoodListTask.search(searchData);
 }
	
		/** 
		 * 接收查询结果的Handler消息 
		 */  
		private Handler handler = new Handler() {
		   public void handleMessage(Message msg) {
				// Only messages tagged with the id given to the task are handled; obj is cast
				// unchecked to the food list.
				if(msg.what==handlerID){
					List<SpecialtySimple> specialtyFoodList = (List<SpecialtySimple>)msg.obj;
					//传递参数到 Gallery适配器
					RestaurantImageGalleryAdapter.specialtyFoodList = specialtyFoodList;
					// The static field must be set before the viewer activity starts, or that
					// activity shows nothing.
					RestaurantFoodImgeActivity.specialtyFoodList = specialtyFoodList;
					RestaurantImageGridviewAdapter adapter = new RestaurantImageGridviewAdapter(RestaurantImageListActivity.this, specialtyFoodList);
					gridView.setAdapter(adapter);
				}
		  }
		};
		
		//定义封装图片数据的对象 
		public static class RestaurantImageData{
			//定义图片路径和图片名称
			private String imagePath;
			private String foodName;
			
			public void setImagePath(String imagePath) {
				this.imagePath = imagePath;
			}
			public void setFoodName(String foodName) {
				this.foodName = foodName;
			}
			public String getImagePath() {
				return imagePath;
			}
			public String getFoodName() {
				return foodName;
			}
		}
		
}
