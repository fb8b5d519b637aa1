/*
 * Shows convenience service providers as markers on a Baidu map and lets the user reload them by
 * type or by location. onCreate reads the intent extras and installs comeFromTopbar as the worker,
 * whose callbacks start ServerConvListTask or ConvenienceDetailMapTask searches. Each task reports
 * back through handler with its task id, and initMapView turns the result into MapCommonData items
 * held in the softAllItem soft reference. A filter result replaces that list, while initial and
 * nearby results are merged into it. updateUI then redraws the overlay from the list and centers
 * the map.
 */
package yiwu.activity.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.datastruct.map.BianMingItemizdMapOverlay;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.server.ConvType;
import yiwu.datastruct.server.ServConvInfo;
import yiwu.task.map.ConvenienceDetailMapTask;
import yiwu.task.net.restaurant.ServerConvListTask;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.ServerUtil;
import yiwu.util.SetViewImage;

public class BianMing2DMap extends BMapMainActivity{
    private String  typeID;
    private String detailID;

    private String imageUrl;
    private int type;

    public static String PROVIDER_CODE = "";
    public static List<ServConvInfo> lastList = null;
    /**
     * These ids double as Message.what codes: each search task is built with one, and the handler
     * switches on it to tell initMapView whether to replace or merge the current items.
     */
    protected final  int filterTaskId = 3;
    protected  final  int nearbyTaskId = 2;
    protected  final  int initTaskId = 1;

    IMapDataLoader<Provider> comeFromTopbar = new IMapDataLoader<Provider>() {

        @Override
        public void initLoadData() {
            // type becomes the type key as text, and is 0 (giving "0") when the extra is absent.
            // doLoadData sets page 1 and size 5 itself, so of these arguments only the key reaches
            // the request.
            loadData(TARGET_PAGE, 5, type +"");
        }

        @Override
        public void filterLoadData(String typeKey) {
            doFilterLoadData(typeKey);
        }

        @Override
        public void nearbyLoadData(double lat, double lon, int distance) {
            doNearbyLoadData(lat, lon, distance);
        }

        @Override
        public void loadData(int target_page, int page_size, String typeKey) {
            doLoadData(target_page, page_size, typeKey);
        }

        @Override
        public void shakeComplete() {
        }

        @Override
        public void onTagClick(View item, OverlayItem overlayitem) {
            doOnTagClick(overlayitem);
        }

        @Override
        public void fillFilterLayout(final FilterLayoutManager layoutMnger,
                                     final LinearLayout llSort) {
            // The type list is fetched off the UI thread, and only the view building is posted
            // back with runOnUiThread, because views may only be touched on the UI thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<ConvType> result = ServerUtil.getConvTypeList();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // An empty or null result returns before fillFilterLayout is called,
                            // so llSort gets no filter buttons at all.
                            if (result == null || result.size() <= 0) {
                                return;
                            }
                            List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
                            for (ConvType type : result) {
                                // Each type becomes a button whose key is its numeric id as text,
                                // which doFilterLoadData parses back; for example, id 7 gives key
                                // "7".
                                lst.add(new RadioButtonData("filter", type.getName(), type.getId()+""));
                            }
                            // The trailing "all" entry has a null key, so Integer.parseInt throws
                            // in doFilterLoadData and the search is sent without a type id. Being
                            // the last child, it is also the button fillFilterLayout preselects.
                            lst.add(new RadioButtonData("filter",
                                    "全部", null));
                            layoutMnger.setLstRadioButtonData(lst);
                            layoutMnger.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.sortType);
                        }
                    });
                }
            });
            t.start();
        }
    };

    private void doOnTagClick(OverlayItem overlayitem) {
    }

    /**
     * When the intent or its bundle is missing, typeID and detailID stay null and type stays 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                typeID = bundle.getString("typeID");
                detailID = bundle.getString("detailID");
                type = bundle.getInt("type");
            }
        }
    }

    /**
     * The tasks post their results here; msg.obj is cast to a list of ServConvInfo without a
     * check, and an unknown what value is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initTaskId:
                    List<ServConvInfo> restaurantList = (List<ServConvInfo>) msg.obj;
                    initMapView(initTaskId,restaurantList);
                    break;
                case nearbyTaskId:
                    List<ServConvInfo> restaurantList2 = (List<ServConvInfo>) msg.obj;
                    initMapView(nearbyTaskId,restaurantList2);
                    break;
                case filterTaskId:
                    List<ServConvInfo> restaurantList3 = (List<ServConvInfo>) msg.obj;
                    initMapView(filterTaskId,restaurantList3);
                    break;
            }
        }
    };

    /**
     * For example, a nearby search after the initial load leaves the markers of both result sets
     * on the map, while a filter search shows only its own results.
     */
    protected void initMapView(int taskId,List<ServConvInfo> hotelList) {
        // A null list leaves softAllItem and the current markers unchanged.
        if (hotelList == null) {
            return;
        }
        List<MapCommonData> originalList = null;
        // The previous list is read before being replaced; the garbage collector may already have
        // cleared it, and a cleared reference is treated like an empty list.
        if (softAllItem != null) {
            originalList = softAllItem.get();
        }
        allItemList = new HashSet<MapCommonData>();
        for (ServConvInfo provider : hotelList) {
            if (provider == null) {
                continue;
            }
            MapCommonData data = new MapCommonData();
            Log.i("msg","--------------map icon: "+provider.getIcon());
            // A provider without an icon gets a fixed default path, so its marker has a picture to
            // load.
            if(MyUtil.isEmpty(provider.getIcon())){
                provider.setIcon("/qiandh/default/201306/06/171445535778.png");
            }
            // Entries lacking either coordinate are skipped because they cannot be placed on the
            // map.
            if(provider.getLat() == null || provider.getLon() == null){
                continue;
            }
            // intValue unboxes the id, so a provider with a null id throws here.
            data.setId(provider.getId().intValue());
            data.setPicPath(provider.getIcon());
            data.setPrice(132);
            data.setName(provider.getName());
            if(provider.getLat() != null){
                data.setLatitude(provider.getLat());
            }
            if(provider.getLat() != null){
                data.setLongitude(provider.getLon());
            }
            allItemList.add(data);
        }
        if (taskId == filterTaskId) {
            softAllItem = new SoftReference<List<MapCommonData>>(
                    new ArrayList<MapCommonData>(allItemList));
        }else {
            // Duplicates are judged by MapCommonData's equals, just as the HashSet above judges
            // them within one result.
            if (originalList != null && originalList.size() > 0) {
                for(MapCommonData d : allItemList){
                    if(!originalList.contains(d)){
                        originalList.add(d);
                    }
                }
                softAllItem = new SoftReference<List<MapCommonData>>(
                        new ArrayList<MapCommonData>(originalList));
            } else {
                softAllItem = new SoftReference<List<MapCommonData>>(
                        new ArrayList<MapCommonData>(allItemList));
            }

        }
        // From here on, only the soft reference keeps the items reachable.
        allItemList = null;
        // The reference just created may already be cleared, so the UI is refreshed only while the
        // list is still reachable.
        if (softAllItem.get() != null) {
            updateUI();
        }
    }

    @Override
    public boolean useShake() {
        return false;
    }

    @Override
    public void registerSensorListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the worker is installed, so its loaders see typeID, detailID
        // and type when they run.
        getIntentData();
        setWorker(comeFromTopbar);
        initData();
    }

    private void doFilterLoadData(String param) {
        ServerConvListTask searchTask = new ServerConvListTask(handler,
                filterTaskId);
        ServerConvListTask.ServerConvSO so = new ServerConvListTask.ServerConvSO();
        // A null or non-numeric key, such as the "all" button's, leaves the type id unset.
        try {
            so.setTypeId(Integer.parseInt(param));
        } catch (Exception e) {
        }
        so.setTargetPage(1);
        so.setPageSize(5);

        searchTask.search(so);

    }

    /**
     * Only the coordinates go into the request; distance is not passed, and the page is fixed at 1
     * with size 5.
     */
    private void doNearbyLoadData(double lat, double lon, int distance) {
        ServerConvListTask searchTask = new ServerConvListTask(handler,
                nearbyTaskId);
        ServerConvListTask.ServerConvSO so = new ServerConvListTask.ServerConvSO();
        so.setTargetPage(1);
        so.setPageSize(5);
        so.setLat(lat);
        so.setLon(lon);

        searchTask.search(so);
    }

    private void doLoadData(int target_page, int page_size, String typeKey) {
        // A detail id selects a single-record lookup, and otherwise a typed list search runs. Both
        // report under initTaskId, so their results are merged into the current list. Here a
        // non-numeric detailID makes Long.parseLong throw, since this branch has no catch.
        if(detailID != null){
            ConvenienceDetailMapTask searchTask = new ConvenienceDetailMapTask(handler,
                    initTaskId);
            ConvenienceDetailMapTask.ConvenienceDatil searchData = new ConvenienceDetailMapTask.ConvenienceDatil();
            Log.i("detail id", "------------detail ID current: "+detailID);
            Long value = Long.parseLong(detailID);
            Log.i("detail id", "------------detail ID parse: "+value);
            searchData.setId(value);
            searchTask.search(searchData);
        }else{
            ServerConvListTask searchTask = new ServerConvListTask(handler,
                    initTaskId);
            ServerConvListTask.ServerConvSO so = new ServerConvListTask.ServerConvSO();
            try {
                // The typeID extra takes precedence over typeKey; for example, typeID "3" with
                // typeKey "0" searches type 3.
                if(typeID != null){
                    so.setTypeId(Integer.parseInt(typeID));
                } else {
                    so.setTypeId(Integer.parseInt(typeKey));
                }
            } catch (Exception e) {
            }
            so.setTargetPage(1);
            so.setPageSize(5);
            searchTask.search(so);
        }
    }

    public void gotoDetailActivity(Provider hotel) {
    }

    protected void setImageResource(View popupWindow){
        // The server base from Config is joined with the imageUrl field, and the download is
        // queued through SetViewImage into popupWindow.
        String imageUrl = Config.server("http://images.example") + this.imageUrl;
        Log.i("image url","------------------"+imageUrl);
        SetViewImage task = new SetViewImage(imageUrl,popupWindow);
        task.setImageSize(2);
        SetViewImage.submitTask(task);
    }

    @Override
    public void updateUI() {
        // isUpdateUI blocks re-entry. It is set before the list check, so returning on a missing
        // list leaves it true, and later calls then return at once.
        if (isUpdateUI == true || isFinishing()) {
            return;
        }
        isUpdateUI = true;
        if (softAllItem == null || softAllItem.get() == null) {
            return;
        }

        List<MapCommonData> allData = softAllItem.get();

        Drawable drawable = this.getResources().getDrawable(
                R.drawable.poi_attract);
        // 清掉原有overlay
        removeALLOverLayExceptMyLocation();
        // 清掉之前的popupView
        clearPopupView();

        // 初始化overlay
        BianMingItemizdMapOverlay itemizedOverlay = new BianMingItemizdMapOverlay(mapView,
                drawable, new TagOnClickListener(), allData);
        // The detail button on the markers is hidden when the map was entered from a detail page.
        itemizedOverlay
                .setShowDetailButton(IS_ENTERED_FROM_DETAILPAGE ? false : true);

        // 把overlay放到mapView中
        mapView.getOverlays().add(itemizedOverlay);

        // Together with the block below, the map ends up centered on the first item whenever there
        // are items. An earlier mGeoPoint is replaced, and it is kept only when the list is empty.
        if (mGeoPoint == null && allData.size() > 0) {
            mGeoPoint = toGeoPoint(allData.get(0).getLatitude(), allData.get(0)
                    .getLongitude());
        }
        if (mGeoPoint != null) {
            if(allData != null && allData.size() > 0){
                mGeoPoint = toGeoPoint(allData.get(0).getLatitude(), allData.get(0)
                        .getLongitude());
            }
            mapController.animateTo(mGeoPoint);

        }
        refreshMap();
        // The flag is released only after the overlay and the map refresh are complete.
        isUpdateUI = false;
    }

}
