/*
 * Builds a map layer of member markers, each a bitmap composed of a bubble background and the
 * member's avatar or a default photo. The list constructor turns MapCommonData into OverlayItems
 * whose snippet packs the name, id, latitude and longitude. Every change to overlayItems resets
 * the focus index and calls populate, so the base class re-reads items through size and
 * createItem. Tapping a marker opens PersonalActivity for the id parsed from the snippet. A focus
 * change places one shared popup view over the focused marker.
 */
package yiwu.activity.jbty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.personal.PersonalActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.map.MapCommonData;
import yiwu.util.MyUtil;

public class JbtyMapOvelay extends ItemizedOverlay<OverlayItem> implements
		ItemizedOverlay.OnFocusChangeListener {

	/**
	 * Title that marks the user's own position; showPopView shows coordinates instead of a name
	 * for it and hides the detail button.
	 */
	public static final String MY_POSITION_FLAG = "@me";
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

	private View popView;// 点击覆盖物弹出的View(气泡显示)
	/**
	 * showPopView makes the popup visible only when this is true.
	 */
	private boolean showPopup;
	private Drawable defaultMarker;
	private ImageView detailButton;
	private Context context;
	
	/**
	 * When false, showPopView hides the popup's detail button.
	 */
	private boolean isShowDetailButton;

	public boolean isShowDetailButton() {
		return isShowDetailButton;
	}

	public void setShowDetailButton(boolean isShowDetailButton) {
		this.isShowDetailButton = isShowDetailButton;
	}

	/**
	 * Inflates one popup view per overlay and adds it to the map hidden. populate runs once on the
	 * empty list, so the overlay is usable before any items arrive. boundCenterBottom makes the
	 * default marker's bottom center sit on its point.
	 */
	protected JbtyMapOvelay(MapView mapView, Drawable defaultMarker,
			View.OnClickListener clickListener) {
		super(boundCenterBottom(defaultMarker));
		this.defaultMarker = defaultMarker;
		context = mapView.getContext();
		popView = LayoutInflater.from(mapView.getContext()).inflate(
				R.layout.pop_view, null);
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				81);
		mapView.addView(popView, layoutParams);
		detailButton = (ImageView) popView.findViewById(R.id.detailButton);
		detailButton.setOnClickListener(clickListener);
		popView.setVisibility(View.GONE);
		setOnFocusChangeListener(this);
		populate();
	}

	public JbtyMapOvelay(MapView mapView, Drawable defaultMarker,
			View.OnClickListener clickListener, List<MapCommonData> dataList) {

		this(mapView, defaultMarker, clickListener);

		// A null dataList gives an empty overlay.
		if (dataList != null) {
			for (MapCommonData data : dataList) {
				String picUrl = data.getPicPath();

				// snippet 格式: 名称:id:纬度:经度
				OverlayItem overlayItem = new OverlayItem(new GeoPoint(
						(int) (data.getLatitude() * 1e6),
						(int) (data.getLongitude() * 1e6)),
						data.getName(),
						data.getName() + ":" + data.getId() + ":" + data.getLatitude() + ":" + data.getLongitude()	// snippet
				);

				// getType must not be null; the activity always sets it from the sex code. "1"
				// picks hi_boy, and every other value picks hi_girl; only the icon's intrinsic
				// width reaches the bitmap.
				if (data.getType().equals("1")) {
					// 汉子
					String name = "";
					if (!MyUtil.isEmpty(data.getName())) {
						name = data.getName();
					}
					Drawable marker = new BitmapDrawable(
							getJbtyPopupJoinBitmap(name, R.drawable.hi_boy, picUrl)
					);

					overlayItem.setMarker(marker);
				} else {
					String name = "";
					if (!MyUtil.isEmpty(data.getName())) {
						name = data.getName();
					}
					Drawable marker = new BitmapDrawable(
							getJbtyPopupJoinBitmap(name, R.drawable.hi_girl, picUrl)
					);

					overlayItem.setMarker(marker);
				}

				// Each add resets focus and repopulates, so building n items repopulates n times.
				addOverlayItem(overlayItem);
			}
		}
	}
	
	/**
	 * Makes a bitmap 120 px high. popup_jbty is stretched over the whole bitmap, then the avatar
	 * or photo_default is stretched across the top 102 px. The width is the icon's intrinsic width
	 * plus the measured width of contentForDrawing plus 70; a 50-px icon with a measured width of
	 * 0 gives 120 by 120.
	 */
	private Bitmap getJbtyPopupJoinBitmap(String text, int rightIconResId, String picUrl) {
		
		// Names longer than four characters are cut, so "Alexander" becomes "Alex...".
		text = (text.length() > 4) ? (text.substring(0, 4) + "...") : text;
		
		String contentForDrawing = "";

		Paint mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#000000"));//设置字体颜色，必须的（注意：字体颜色是否与背景色一致）
		mPaint.setTextSize(60);//设置字体大小
		mPaint.setAntiAlias(true);
		
		float textWidth = mPaint.measureText(contentForDrawing, 0, contentForDrawing.length());
        
		Drawable d2 = MyApp.getInstance().getResources().getDrawable(rightIconResId);
		
		int width = d2.getIntrinsicWidth();
		
		int finalHeight = 120;
		int finalWidth = (int) (width + textWidth + 70);
		
		Bitmap returnBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(returnBitmap);
		
		Drawable d = MyApp.getInstance().getResources().getDrawable(
				R.drawable.popup_jbty);
		Rect rc = new Rect(0, 0, finalWidth, finalHeight);
		d.setBounds(rc);
		d.draw(canvas);
		
		if (picUrl != null && picUrl.length() > 0) {
			try {
				// The avatar is looked up in BitmapManager by its URL; any exception is swallowed,
				// leaving only the background in the avatar area.
				Bitmap bitmap = BitmapManager.getBitmap(picUrl);
				
				Drawable d4 = new BitmapDrawable(bitmap);
				Rect rc4 = new Rect(0, 0, finalWidth, 102);
				d4.setBounds(rc4);
				d4.draw(canvas);
			} catch (Exception e) {
			}
		} else {
			Drawable d3 = MyApp.getInstance().getResources().getDrawable(
					R.drawable.photo_default);
			Rect rc3 = new Rect(0, 0, finalWidth, 102);
			d3.setBounds(rc3);
			d3.draw(canvas);
		}        
        
		return returnBitmap;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	/**
	 * Draws text in a white bold 20-px font at the center, shifted 7 px left, of a copy of the
	 * background resource. The background bitmap is cached in BitmapManager under its resource id.
	 * A text bitmap is reused when BitmapManager already holds one under the text plus the id, and
	 * the result is anchored at its bottom center through ImageUtil.
	 */
	private Drawable getTagImageInsertText2(String text, int backgroundId) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
		Bitmap bitmapSrc = null;
		Bitmap bitString = null;
		String idKey = String.valueOf(backgroundId);
		bitmapSrc = BitmapManager.getBitmap(idKey);
		if (bitmapSrc == null) {
			bitmapSrc = BitmapFactory.decodeResource(MyApp.getInstance()
					.getResources(), backgroundId);
			BitmapManager.putBitmap(idKey, bitmapSrc);
		}
		String key = text + backgroundId;
		bitString = BitmapManager.getBitmap(key);
		if (bitString == null) {
			// Copying yields a mutable bitmap, so the text is not drawn onto the cached
			// background.
			bitString = bitmapSrc.copy(Bitmap.Config.ARGB_8888, true);
			Canvas g = new Canvas(bitString);
			g.drawText(text, bitString.getWidth() / 2 - 7,
					bitString.getHeight() / 2, paint);
		}
		BitmapDrawable drawable = new BitmapDrawable(bitString);
		drawable.setTargetDensity(MyApp.getInstance().getResources()
				.getDisplayMetrics());
		return ImageUtil.boundCenterBottom(drawable, 0, 0);
	}

	public void addOverlayItem(OverlayItem item) {
		overlayItems.add(item);
		// The focus index is reset before populate, so the base class keeps no index into the old
		// list; clearOverlayItem, removeAt and setPopViewGone follow the same order.
		this.setLastFocusedIndex(-1);
		populate();
	}

	/**
	 * 清除所有的覆盖物
	 */
	public void clearOverlayItem() {
		overlayItems.clear();
		this.setLastFocusedIndex(-1);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// populate calls this for each index below size().
		return overlayItems.get(i);
	}

	@Override
	protected boolean onTap(int i) {
		// Counting from the end keeps the id right when the name contains colons:
		// "Li:Lei:12:30.1:120.2" splits into five parts, and index 2 gives 12. A non-numeric id
		// makes Long.parseLong throw. Returning true marks the tap as handled.
		OverlayItem overlayItem = createItem(i);
		
		Intent intent = new Intent(context, PersonalActivity.class);
		// The "memId" extra carries the member id, the third field from the end of the snippet.
		String[] snippetParts = overlayItem.getSnippet().split(":");
		intent.putExtra("memId", Long.parseLong(snippetParts[snippetParts.length - 3]));
		context.startActivity(intent);
		
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public void removeAt(int index) {
		// An out-of-range index throws from the list before the focus is reset.
		overlayItems.remove(index);
		this.setLastFocusedIndex(-1);
		populate();
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	public void setPopViewGone() {
		popView.setVisibility(View.GONE);
		this.setLastFocusedIndex(-1);
		populate();
	}

	private OverlayItem newFocus;

	@Override
	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
		// Focus changes route here; showPopView first hides the popup, so a null item leaves it
		// hidden.
		showPopView(item);
	}

	private void showPopView(OverlayItem overlayItem) {
		TextView nameText;
		popView.setVisibility(View.GONE);
		this.newFocus = overlayItem;

		if (showPopup) {
			if (overlayItem != null
					&& !MY_POSITION_FLAG.equals(overlayItem.getTitle())
					&& overlayItems != null && overlayItems.size() > 0) {
				MapView.LayoutParams layoutParams = (MapView.LayoutParams) popView
						.getLayoutParams();
				// The popup is anchored at the item's point and raised by the marker's height, so
				// it sits above the marker.
				layoutParams.point = overlayItem.getPoint();
				int markerHeight = overlayItem.getMarker(
						overlayItems.indexOf(overlayItem))
						.getIntrinsicHeight();
				layoutParams.y = -markerHeight;
				
				if (overlayItem.getSnippet() != null) {
					String[] parts = overlayItem.getSnippet().split(":");
					nameText = (TextView) popView.findViewById(R.id.nameText);
					
					if (!this.isShowDetailButton) {		// 不显示进入详细页的小箭头
						popView.findViewById(R.id.detailButton).setVisibility(View.GONE);
					}
					
					if (parts != null && parts.length > 0) {
						// The first snippet part is the whole name only when the name has no
						// colon.
						nameText.setText(parts[0]);
					}
				}
				popView.setVisibility(View.VISIBLE);
			} else if (overlayItem != null
					&& MY_POSITION_FLAG.equals(overlayItem.getTitle())) {
				MapView.LayoutParams layoutParams = (MapView.LayoutParams) popView
						.getLayoutParams();
				layoutParams.point = overlayItem.getPoint();
				int markerHeight = overlayItem.getMarker(
						overlayItems.indexOf(overlayItem))
						.getIntrinsicHeight();
				layoutParams.y = -markerHeight;
				popView.findViewById(R.id.detailButton).setVisibility(View.GONE);
				nameText = (TextView) popView.findViewById(R.id.nameText);
				nameText.setText(overlayItem.getPoint().getLatitudeE6()
						/ (1e7)
						+ ":" + overlayItem.getPoint().getLongitudeE6()
						/ (1e7));
				popView.setVisibility(View.VISIBLE);
			}

		}

	}

}
