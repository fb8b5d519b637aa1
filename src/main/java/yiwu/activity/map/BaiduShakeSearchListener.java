/*
 * Handles Baidu search callbacks for a BMapMainActivity. A reverse-geocode result with error 0 is
 * passed to the activity's updateDialog. A POI result with error 0 and type 21 replaces the map's
 * overlays with the activity's itemizedOverlay, adds one item per POI with its name and phone
 * number, and appends the name to sb. On the last page it centres the map and shows every name
 * collected in sb in a dialog. All other callbacks ignore their results.
 */
package yiwu.activity.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.OverlayItem;

class BaiduShakeSearchListener implements MKSearchListener {
	private final BMapMainActivity bMapMainActivity;
	/**
	 * Appended across every POI page received. Nothing in this class empties it, so the final
	 * dialog lists names from all earlier pages too.
	 */
	public StringBuilder sb = new StringBuilder();

	BaiduShakeSearchListener(final BMapMainActivity bMapMainActivity) {
		this.bMapMainActivity = bMapMainActivity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		if (iError == 0) {
			bMapMainActivity.updateDialog(result);
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult ptRes, int type, int iError) {
		// 返回检索结果，ptRes为检索的结果内容，其中在返回的结果中包含了检索的页数等信息，type表示了所请求的类型
		// 错误号，可参考MKEvent中的定义
		if (iError == 0 && 21 == type) {
			int totalPage = ptRes.getNumPages();
			int currentPageNumber = ptRes.getPageIndex();
			int objectPerPage = ptRes.getCurrentNumPois();
			int totalObjects = ptRes.getNumPois();
			Log.d("MKSearch", "totalPage=" + totalPage + ",currentPageNumber=" + currentPageNumber
					+ ",objectPerPage=" + objectPerPage + ",totalObjects = " + totalObjects);

			// Every overlay, including ones added by the activity, is removed on each page. Then
			// only itemizedOverlay is put back, and this page's POIs are appended to it.
			bMapMainActivity.mapView.getOverlays().clear();
			bMapMainActivity.mapView.getOverlays().add(bMapMainActivity.itemizedOverlay);

			for (MKPoiInfo poiInfo : ptRes.getAllPoi()) {
				sb.append("名称：").append(poiInfo.name).append("\n");
				OverlayItem overlayItem = new OverlayItem(poiInfo.pt, poiInfo.name, poiInfo.phoneNum);
				bMapMainActivity.itemizedOverlay.addOverlayItem(overlayItem);
			}

			// Only the exact last page index opens the dialog. With 3 pages, indices 0 and 1 skip
			// and index 2 shows it. With 0 pages, index 0 passes the outer test (0 >= -1) but
			// fails the inner one.
			if (ptRes.getPageIndex() >= ptRes.getNumPages() - 1) {
				if (ptRes.getPageIndex() == ptRes.getNumPages() - 1) {

					// Centres on the first POI of this result, which is the last page received,
					// not the first POI found overall.
					MKPoiInfo poiInfo = ptRes.getPoi(0);

					bMapMainActivity.mapController.setCenter(poiInfo.pt);

					new AlertDialog.Builder(bMapMainActivity)
							.setTitle("搜索到的POI信息")
							.setMessage(sb.toString())
							.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}

							}).create().show();

				}

			}

		}
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetRGCShareUrlResult(String arg0, int arg1) {
	}

}
