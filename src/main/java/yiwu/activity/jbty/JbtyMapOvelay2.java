/*
 * Places member markers on a Baidu map and keeps them in its own list, which the base overlay
 * reads through size() and createItem(). The public constructor turns each MapCommonData into an
 * OverlayItem at its latitude and longitude scaled by 1E6, and chooses one of two drawables by the
 * entry's type. Each change to the list, including hiding the popup, resets the last focused index
 * to -1 and calls populate() so the base class sees the new items. A hidden pop view is added to
 * the map once, and the caller's listener is wired to its detail button. Tapping a marker shows a
 * dialog with the member's name and focuses that item.
 */
package yiwu.activity.jbty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.map.MapCommonData;
import yiwu.util.MyUtil;

public class JbtyMapOvelay2 extends ItemizedOverlay<OverlayItem> implements
		ItemizedOverlay.OnFocusChangeListener {
	public final static String MY_POSITION_FLAG = "@me";
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private Context context;
	private Drawable defaultMarker;
	private OverlayItem newFocus;
	private View popView;
	private boolean showPopup;
	private boolean isShowDetailButton;

	public boolean isShowDetailButton() {
		return isShowDetailButton;
	}

	public void setShowDetailButton(boolean isShowDetailButton) {
		this.isShowDetailButton = isShowDetailButton;
	}

	private ImageView detailButton;

	/**
	 * Runs the protected constructor first, so the pop view and listener exist before any item is
	 * added. A null list leaves the overlay empty.
	 */
	public JbtyMapOvelay2(MapView mapView, Drawable defaultMarker,
			final View.OnClickListener onclick, List<MapCommonData> joinDatas) {
		this(mapView, defaultMarker, onclick);
		if (joinDatas != null) {
			for (MapCommonData d : joinDatas) {
				// Degrees times 1E6 cast to int truncates, e.g. 30.25296944 becomes 30252969. The
				// title is the id, and the snippet is name:id:latitude:longitude, which onTap
				// splits.
				OverlayItem overlayItem = new OverlayItem(new GeoPoint(
						(int) (d.getLatitude() * 1E6), (int) (d.getLongitude() * 1E6)), d
						.getId()+"",d.getName() + ":" + d.getId()+ ":"+d.getLatitude() + ":" + d.getLongitude());
				// Type "1" gets the hi_boy image, and every other type gets hi_girl. Each item
				// gets its own freshly drawn bitmap.
				if(d.getType().equals("1")){
					Drawable marker = new BitmapDrawable(getJbtyPopupJoinBitmap(R.drawable.hi_boy));
					overlayItem.setMarker(marker);
				}else{
					Drawable marker = new BitmapDrawable(getJbtyPopupJoinBitmap(R.drawable.hi_girl));
					overlayItem.setMarker(marker);
				}
				addOverlayItem(overlayItem);
			}
		}
	}
	/**
	 * Draws the resource into a bitmap 25 px wider and 5 px taller than the drawable, leaving a
	 * transparent strip on the left and top. For a 40x50 drawable the bitmap is 65x55.
	 */
	private Bitmap getJbtyPopupJoinBitmap(final int drawableID) {
		final Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		Drawable drawable = MyApp.getInstance().getResources().getDrawable(drawableID);
		int rightDrawableWidth = drawable.getIntrinsicWidth();
		int rightDrawableHeight = drawable.getIntrinsicHeight();
		int systemprice = 25;
		int rightImageMargin = 5;
		int ImageWidth = rightDrawableWidth + systemprice * 2;
		Bitmap returnBitmap = Bitmap.createBitmap(rightDrawableWidth + systemprice,
				rightDrawableHeight + rightImageMargin, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(returnBitmap);
		// Left is ImageWidth - w - 25 = 25, right is ImageWidth - 25 = w + 25, top is 5 and bottom
		// is h + 5. The drawable therefore fills the bitmap exactly, except for the 25 px left and
		// 5 px top margins.
		Rect bounds = new Rect(ImageWidth - rightDrawableWidth - systemprice,
				rightImageMargin, ImageWidth - systemprice, rightDrawableHeight
						+ rightImageMargin);
		drawable.setBounds(bounds);
		drawable.draw(canvas);
		return returnBitmap;
	}

	/**
	 * Adds the inflated pop view to the map with no geo point and bottom-center alignment, then
	 * hides it. populate() runs on the still-empty list so the base class starts with size 0.
	 */
	protected JbtyMapOvelay2(MapView mapView, Drawable defaultMarker,
			final View.OnClickListener onClickListener) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		this.defaultMarker = defaultMarker;
		this.context = mapView.getContext();
		popView = LayoutInflater.from(mapView.getContext()).inflate(
				R.layout.pop_view, null);
		MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER);
		mapView.addView(popView, lp);
		detailButton = ((ImageView) popView.findViewById(R.id.detailButton));
		detailButton.setOnClickListener(onClickListener);
		popView.setVisibility(View.GONE);
		this.setOnFocusChangeListener(this);
		populate();
	}

	// 显示图标
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	/**
	 * Resetting the focus index before populate() stops the base class from keeping a focus index
	 * that points into the old list.
	 */
	public void addOverlayItem(OverlayItem overlayItem) {
		overlayItems.add(overlayItem);
		setLastFocusedIndex(-1);
		populate();
	}

	public void clearOverlayItem() {
		overlayItems.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	protected OverlayItem createItem(int position) {
		return overlayItems.get(position);
	}

	/**
	 * Only the text before the first ':' reaches the dialog, so a name that itself contains ':' is
	 * cut there. Returning true marks the tap as handled.
	 */
	@Override
	protected boolean onTap(int position) {
		OverlayItem overlayItem = createItem(position);
		// The member's name, the first field of the snippet.
		MyUtil.showCustomeDialog(context, overlayItem.getSnippet().split(":")[0]);
		setFocus(overlayItem);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	@Override
	public void onFocusChanged(ItemizedOverlay overlay,
			OverlayItem newFocus) {
	}

	/**
	 * List.remove(int) throws IndexOutOfBoundsException for an index outside 0..size()-1, and in
	 * that case nothing is repopulated.
	 */
	public void removeAt(int index) {
		overlayItems.remove(index);
		setLastFocusedIndex(-1);
		populate();
	}

	/**
	 * Hides the popup and also clears the focused index, so no marker stays focused after the
	 * popup closes.
	 */
	public void setPopViewGone() {
		popView.setVisibility(View.GONE);
		setLastFocusedIndex(-1);
		populate();
	}
}
