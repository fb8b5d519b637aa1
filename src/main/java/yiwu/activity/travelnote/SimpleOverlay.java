/*
 * Map overlay that draws one bitmap at a single point set through setGeoPoint, with the bitmap's
 * bottom centre on that point.
 */
package yiwu.activity.travelnote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

/**
 * 定位标注图层
 */  
public class SimpleOverlay extends Overlay {
	private GeoPoint geoPoint;// 生成坐标
	private MapView mapView;// 地图显示控件
	private Projection projection;// 投影
	private Point point;
	private Bitmap bitmap;

	/**
	 * 设置定位坐标
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public SimpleOverlay(MapView mapView, Bitmap bitmap) {
		super();
		this.mapView = mapView;
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas, MapView arg1, boolean arg2) {
		// Uses the MapView given to the constructor, not the one passed in. It shifts by half the
		// width and the full height, e.g. a 20x30 bitmap at pixel (100,200) is drawn from
		// (90,170).
		projection = mapView.getProjection();// 获取Projection
		point = new Point();
		projection.toPixels(geoPoint, point);
		int x = point.x - bitmap.getWidth() / 2;
		int y = point.y - bitmap.getHeight();
		canvas.drawBitmap(bitmap, x, y, new Paint());
	}
}
