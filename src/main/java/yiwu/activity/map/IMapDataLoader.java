/*
 * Callbacks through which the map activity delegates initial load, filtering, nearby and paged
 * loading, marker taps, shake completion and filter layout setup to a chosen strategy.
 */
package yiwu.activity.map;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.OverlayItem;

public interface IMapDataLoader<T> {
	public void initLoadData( );
	public void filterLoadData(String type);
	public void nearbyLoadData(double lon, double lat, int limit);
	public void loadData(int target_page, int page_size, String type);
	public void onTagClick(View view,  OverlayItem item);
	public void shakeComplete();
	public void fillFilterLayout(FilterLayoutManager filterLayoutManager, LinearLayout llSort);
}
