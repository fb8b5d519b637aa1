/*
 * Builds shopping-cart rows from ShoppingCartItem objects and picks a layout from each item's
 * type. Type 1 shows only a name. Type 3 shows a block that appears only when the list has more
 * than four entries. Any other type gets a full product row with a checkbox, a quantity and
 * plus/minus images. Every tick or quantity change is written to MyUtil by item id. The total is
 * then read back through MyUtil.getPriceTotal and written into ShoppingCartActivity's static
 * priceTotalTextView, which getView also refreshes on each call. That static view must therefore
 * exist before the list is bound.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.provider.ShoppingCartActivity;
import yiwu.datastruct.provider.ShoppingCartItem;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class ListAdapterShoppingCart extends BaseAdapter {

	private Activity activity;
	private List data;// 数据
	/**
	 * The last select-all value. Each row's CheckBox shows its own item's checked state, which
	 * MyUtil keeps in the cart.
	 */
	private  boolean isChecked;
	/**
	 * A null list is swapped for an empty one, so getCount and getItem never meet null.
	 */
	public ListAdapterShoppingCart(Activity activity, List data) {
		this.activity = activity;
		this.data = data;
		if (data == null) {
			this.data = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of an exception.
		return data.size() > position ? data.get(position) : null;
	}
	
	/**
	 * 设置item CheckBox选中状态
	 * @param b
	 */
	public void setChecked(boolean b){
		isChecked = b;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ShoppingCartItem curShoppingCartItem = (ShoppingCartItem)getItem(position);
	    final int type = curShoppingCartItem.getType();

		if(curShoppingCartItem != null){
			// Each branch inflates a new view and ignores the recycled convertView. Because of
			// this, a row never reuses a view built for a different item type.
			if (type == 1) {
				convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_shoppingcart_two, null);
			 String nameStr =curShoppingCartItem.getName();
		     TextView nameText = (TextView) convertView .findViewById(R.id.nameTV);
			 nameText.setText(nameStr);				

			}else if (type == 3) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_shoppingcart_three, null);
				LinearLayout myLinearLayout  =   (LinearLayout)convertView.findViewById(R.id.myLinearLayout);
				// The block's visibility depends on the number of list entries, not on this item.
				// For example, 5 entries shows it and 4 hides both the row and its inner layout.
				if(getCount() > 4){
					convertView.setVisibility(View.VISIBLE);
					myLinearLayout.setVisibility(View.VISIBLE);
				}else{
					convertView.setVisibility(View.GONE);
					myLinearLayout.setVisibility(View.GONE);
				}
				
			}else{
				
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_shoppingcart, null);
				 String nameStr = curShoppingCartItem.getName();
			     TextView nameText = (TextView) convertView .findViewById(R.id.nameTV);
				 nameText.setText(nameStr);
				 
				 final TextView  numTextView =  (TextView)convertView.findViewById(R.id.numTextView);
				 final TextView  priceTextView =  (TextView)convertView.findViewById(R.id.priceTextView);
				 MyUtil.fillTextUtil(numTextView, curShoppingCartItem.getNum() + "", "0");
				 MyUtil.fillTextUtil(priceTextView, "￥" + DataUtil.getRounding(curShoppingCartItem.getPrice(), 2), "0");
				 ImageView myImageView = (ImageView) convertView .findViewById(R.id.hotelImageView);
				
				 CheckBox chkItem  =  (CheckBox)convertView.findViewById(R.id.chkItem);
				 // The box starts from the item's own checked flag, which MyUtil keeps per item.
				 chkItem.setChecked(curShoppingCartItem.isChecked());
				 chkItem.setOnClickListener(new View.OnClickListener() {
				  	     @Override
				 	  	 public void onClick(View v) {
				  		   	 // Unticking any item clears the activity's shared select-all box,
				  		   	 // while ticking one leaves that box alone. The new state is then
				  		   	 // stored by item id, and the total is recomputed from MyUtil.
				  		   	 if(  !  ((CheckBox)v).isChecked()){
						  		ShoppingCartActivity.chkItem.setChecked(false);
						  	}
				  		   	 MyUtil.refreshShoppingCart(curShoppingCartItem.getId(), ((CheckBox)v).isChecked());
				  		   	 ShoppingCartActivity.priceTotalTextView.setText("￥" + DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
				 	  	}
				    });
				 
				 
					String imageUrl = curShoppingCartItem.getImg();
					// With no image path the row gets a bundled placeholder. Otherwise the path is
					// passed to DataPreload.getRemoteUrl with sizing arguments, prefixed with the
					// Config server base, and loaded by a task submitted to SetViewImage.
					if (!TextUtils.isEmpty(imageUrl)) {
						imageUrl = DataPreload.getRemoteUrl(imageUrl, 120, 90, 70);
						imageUrl = Config.server("http://img.example") + imageUrl;
						SetViewImage setViewImage = new SetViewImage(imageUrl,myImageView);
						setViewImage.setStoreImage(true,imageUrl);
						setViewImage.setImageSize(1);
						SetViewImage.submitTask(setViewImage);
					}else{
						 myImageView.setImageResource(R.drawable.view_spot);
					}
					
					ImageView addImageView  =     (ImageView)convertView.findViewById(R.id.addImageView);
					ImageView plusImageView   =   (ImageView)convertView.findViewById(R.id.plusImageView);
					
					addImageView.setOnClickListener(new View.OnClickListener() {
		
					   @Override
					   public void onClick(View v) {
				           // The quantity is read back from the TextView, so the displayed text is
				           // what gets incremented. For example, "3" becomes 4, which is shown,
				           // stored with resetNum for this id, and then the total is refreshed.
				           // Empty text makes the tap do nothing.
				           String  textStr = numTextView.getText().toString();
				           if(! TextUtils.isEmpty(textStr)){
				        	  int  num = Integer.parseInt(textStr);
				        	   num++;
				        	   numTextView.setText(num +"");
				        	   MyUtil.resetNum(curShoppingCartItem.getId(), num);
				        	   ShoppingCartActivity.priceTotalTextView.setText("￥" + DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
				           }
					   }
				    });
					
					plusImageView.setOnClickListener(new View.OnClickListener() {
		
					@Override
					   public void onClick(View v) {
				           final  String  textStr = numTextView.getText().toString();
				           if(  ! TextUtils.isEmpty(textStr)){
				        	  int  num = Integer.parseInt(textStr);
				        	  // Decrementing floors at zero. For example, "1" becomes 0 and "0"
				        	  // stays 0, so this button never stores a negative quantity.
				        	  if(num >= 1){
				        		  num--; 
				        	  }else{
				        		  num = 0;
				        	  }
				        	  numTextView.setText(num +"");
				        	  MyUtil.resetNum(curShoppingCartItem.getId(), num);
				        	  ShoppingCartActivity.priceTotalTextView.setText("￥" + DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
				           }
					   }
				    });
			}
			
			// The empty listener makes the row consume taps, so they go no further and do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}

		// This runs for every row bound, including name-only and block rows. The total label
		// therefore follows the cart whenever the list redraws.
		ShoppingCartActivity.priceTotalTextView.setText("￥" + DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
		return convertView;
	}
}
