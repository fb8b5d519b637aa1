/*
 * Shows a hotel's picture paths as a grid of square thumbnails and opens a full gallery on tap.
 * Each cell's path is prefixed with the server address, passed through DataPreload.getRemoteUrl,
 * and loaded asynchronously by SetViewImage. On a tap, the whole array goes to HotelImageGallery
 * through its static setter before the gallery starts, along with the tapped picture's one-based
 * index.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyApplication;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelImageGallery;
import yiwu.util.SetViewImage;

public class HotelImageGridviewAdapter extends BaseAdapter {

	private Activity activity;
	private String[] pictureStr;
	private int imageID;
	private String phone;

	public HotelImageGridviewAdapter(Activity activity, String[] picture) {

		this.activity = activity;
		pictureStr = picture;
	}
	
	/**
	 * The value is passed to the gallery as the "phone" extra; if it is never set, that extra is
	 * null.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public int getCount() {

		return pictureStr==null ? 0 : pictureStr.length;
	}

	@Override
	public Object getItem(int position) {

		return pictureStr==null ? null : pictureStr[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ImageView imageView = (ImageView) convertView;

		if (imageView == null) {
			imageView = new ImageView(activity);
			// New cells are squares a quarter of the screen width on each side, e.g. 270 pixels on
			// a 1080-wide screen. Recycled cells keep the size they were given.
			int imageWidth = MyApplication.getScreenWidth()/4;
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
			imageView.setBackgroundResource(R.drawable.photo_default); 
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		}
		
		String url =   Config.server("http://img.example") + (String) getItem(position);
		String image = DataPreload.getRemoteUrl(url, 120, 90, 70);
		final String pictureURL=image;
		Log.i("image", "-----------------image path: " + pictureURL);
		SetViewImage setimage = new SetViewImage(pictureURL, imageView);
		setimage.setStoreImage(true, pictureURL);
		setimage.setImageSize(1);
		SetViewImage.submitTask(setimage);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, HotelImageGallery.class);
				intent.putExtra("phone", phone);
				intent.putExtra("image", pictureURL);
				int index = getIndex((String) getItem(position));
				intent.putExtra("index",index );
				// The array travels through a static setter rather than the intent, and it is set
				// before the gallery is started.
				HotelImageGallery.setImageArray(pictureStr);
				activity.startActivity(intent);
			}
		});
		return imageView;
	}
	
	/**
	 * Returns the one-based position of the first entry equal to image, or 1 when none matches.
	 * For example, with {a, b, c} and "b" it returns 2; for a duplicated path the earlier slot
	 * wins.
	 */
	private int getIndex(String image) {
		int result = 1;
		for(int i=0;i<pictureStr.length;i++) {
			if(pictureStr[i].equals(image)) {
				result = i+1;
				break;
			}
		}
		return result;
	}

	public static class ImageData {
		private int ID;
		private String imageUrl;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

}
