/*
 * Shows places near the user's stored position in five tabs (scenic areas, hotels, catering,
 * recreation, specialties), switched by the base activity's filter radio buttons. Each tab sends a
 * search through its own network task. The scenic, hotel and merchant tasks all reply to one
 * shared Handler with what 0, and the Handler picks the result type from the current tab id. Sort
 * buttons and typing in the search box re-run the current tab's task with its stored search data,
 * marking the adapter to drop old rows. Scrolling to the bottom of a merchant list loads the next
 * page, and the map button opens the map for the current tab.
 */
package yiwu.activity.wanzhuan.circum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.map.Hotel2DMap;
import yiwu.activity.map.Provider2DMap;
import yiwu.activity.map.Scenic2DMap;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.attraction.ScenicActivity;
import yiwu.adapter.wanzhuan.HotelListViewAdapter;
import yiwu.adapter.wanzhuan.MerchantListViewAdaapter;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.provider.ProviderType;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.datastruct.result.PointListResult;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.task.net.attraction.SearchScenicListTask;
import yiwu.task.net.hotel.HotelListTask;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

public class CircumListActivity extends WanZhuanBaseActivity {
    /**
     * Message what shared by the scenic, hotel and merchant list tasks; it also equals the scenic
     * tab id.
     */
    private final int initListViewID = 0;
    /**
     * Message what for the SearchScenicListTask reply, handled by opening the scenic or attraction
     * detail screen.
     */
    private final int searchScenic = 8;
    /**
     * Message what handed to the scenic adapter; the Handler answers it by redrawing the scenic
     * list.
     */
    private final int zanIdHandler = 9;
    private final int providerTypeID = 7;
    private String providerType = null;
    /**
     * Provider category passed to the merchant adapter and to MyUtil.getProviderCode; the merchant
     * tabs set it to 1, 2 or 3.
     */
    private int type;
    /**
     * When 1, merchant searches use the code "nongjiale" instead of the category code, and the
     * value is copied to Provider2DMap.
     */
    private int type_njl;
    /**
     * When 1, the map button is hidden and scenic searches use type 2; any other value gives type
     * 1.
     */
    private int intoTheme = 0;
    /**
     * Set by searchScenicArea and sent to whichever screen the searchScenic reply opens.
     */
    public long areaID;//景区id
    public String areaName;
    private CircumScenicAreaListviewAdapterTwo listViewAdapter;//景区
    private HotelListViewAdapter hotelListviewAdapter;//酒店
    private MerchantListViewAdaapter restaurantListviewAdapter;
    private ScenicRegionTask scenicRegionTask;
    private HotelListTask searchHotelTask;
    private boolean isOnDestroy = false;
    private MerchantListTask searchTask;
    /**
     * Current tab, 0 to 4; the Handler, sort clicks, typing and the map button all branch on it.
     */
    private int isShowListId = initListViewID;
    /**
     * Last merchant page result; the scroll listener reads its hasNext flag before asking for
     * another page.
     */
    private ProviderListResult providerResult;
    private ProgressBar progressBar;

    public CircumListActivity() {
        super();
    }

    private ProgressDialog processDialog;

    /**
     * Bundle.getInt returns 0 for a missing key, so absent extras leave theme, type and type_njl
     * at 0; an exception keeps whatever was read before it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    intoTheme = bundle.getInt("theme");
                    type = bundle.getInt("type");
                    type_njl = bundle.getInt("type_njl");
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read first because the title, lists and first search below depend on
        // intoTheme and type_njl.
        getIntentData();
        List<RadioButtonData> sortList = mockSortData();
        List<RadioButtonData> filterList = mockFilterData();
        setTitleStr("周边");
        setSortList(sortList);
        setFilterList(filterList);
        // The title, sort list and filter list are set before super.onCreate, so they are already
        // in place while the base activity is being created.
        super.onCreate(savedInstanceState);
        setEditTextListener(editTextListener);
        // Views are looked up only after super.onCreate has run; the progress bar must exist
        // before showList hands it to the adapters.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Opens on the scenic tab, which starts the first search.
        showList(0);
        Button baiduMapButton = (Button) findViewById(R.id.btn_map);
        if (intoTheme == 1) {
            baiduMapButton.setVisibility(View.GONE);
        } else {
            baiduMapButton.setVisibility(View.VISIBLE);
        }
        baiduMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map to open depends on the tab on screen: scenic areas are centred on the
                // first list item, hotels get no extras, and merchant tabs pass along this
                // activity's own intent extras.
                Scenic2DMap.isMapList = true;
                switch (isShowListId) {
                    case 0:
                        ScenicSimple ss = (ScenicSimple) listViewAdapter.getItem(0);
                        Intent intent = new Intent(CircumListActivity.this, Scenic2DMap.class);
                        intent.putExtra("intent_center_poit_obj", ss);
                        startActivity(intent);
                        break;
                    case 1:
                        //酒店
                        Hotel2DMap.isMapList = true;
                        intent = new Intent(CircumListActivity.this, Hotel2DMap.class);
                        startActivity(intent);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        Provider2DMap.isMapList = true;
                        Provider2DMap.type_njl = type_njl;
                        intent = new Intent(CircumListActivity.this, Provider2DMap.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Stores the tab id first, so that replies arriving later are read as this tab's result type.
     */
    private void showList(int id) {
        isShowListId = id;
        switch (id) {
            case 0://景区
                // The scenic task and adapter are made once and reused on later switches; the
                // adapter gets the task and progress bar so it can drive its own searches.
                if (scenicRegionTask == null) {
                    scenicRegionTask = new ScenicRegionTask(handler, initListViewID);
                }
                if (listViewAdapter == null) {
                    listViewAdapter = new CircumScenicAreaListviewAdapterTwo(this, intoTheme, handler, zanIdHandler);
                    listViewAdapter.setScenicRegionTask(scenicRegionTask);
                    listViewAdapter.setProgressBar(progressBar);
                }
                setListViewAdapter(listViewAdapter);
                initListviewData0();
                break;

            case 1://酒店
                // The hotel adapter is reused, but initHotleListData1 creates a new HotelListTask
                // on every switch.
                if (hotelListviewAdapter == null) {
                    hotelListviewAdapter = new HotelListViewAdapter(CircumListActivity.this, progressBar);
                }
                setListViewAdapter(hotelListviewAdapter);
                initHotleListData1();
                break;
            case 2://美食
                type = 1;
                showMerchant("catering");
                break;
            case 3://娱乐
                type = 2;
                showMerchant("recreat");
                break;
            case 4://特产
                type = 3;
                showMerchant("specialty");
                break;
            default:
                break;
        }


    }

    /**
     * The parameter is not read; the category comes from the type field set in showList.
     */
    private void showMerchant(String providerType) {
        // Must exist before initRestaurantData, which sends its first search through it.
        if (searchTask == null) {
            searchTask = new MerchantListTask(handler, 0);
        }
        initRestaurantData();
        // Each category gets its own adapter, so its rows carry its type.
        restaurantListviewAdapter = new MerchantListViewAdaapter(CircumListActivity.this, progressBar, type, type_njl);
        setListViewAdapter(restaurantListviewAdapter);
        // Only merchant tabs get the paging scroll listener.
        mainList.setOnScrollListener(listViewScrollListener);
    }

    /**
     * Shows a cancelable spinner and runs a keyword-free scenic search around the stored latitude
     * and longitude; the Handler hides the spinner when the reply comes.
     */
    private void initListviewData0() {
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setCancelable(true);
        processDialog.show();
        ScenicRegionTask.SearchScenicData searchData = new ScenicRegionTask.SearchScenicData();
        searchData.setKeywords(null);
        if (intoTheme == 1) {
            searchData.set_type(2);
        } else {
            searchData.set_type(1);
        }
        searchData.setLat(MainPageActivity.latitude);
        searchData.setLon(MainPageActivity.longitude);
        scenicRegionTask.search(searchData);
    }

    /**
     * Replaces searchHotelTask, so later sorts and typing use the data stored in this new task.
     */
    private void initHotleListData1() {
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setCancelable(true);
        processDialog.show();
        searchHotelTask = new HotelListTask(handler, 0);
        HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
        searchHotelData.setLat(MainPageActivity.latitude);
        searchHotelData.setLon(MainPageActivity.longitude);
        searchHotelTask.search(searchHotelData);
    }

    /**
     * Attaches the adapter to the list only if the list has none yet, then redraws it with the new
     * result.
     */
    private void initListView0(ScenicSimpleListResult scenicResult) {
        listViewAdapter.setScenicAreaList(scenicResult);
        if (mainList.getAdapter() == null) {
            mainList.setAdapter(listViewAdapter);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter also gets the current hotel task, which is replaced on each switch to this tab.
     */
    private void initListView1(HotelSimpleListResult hotelResult) {
        if (hotelListviewAdapter != null) {
            hotelListviewAdapter.setHotelData(hotelResult);
            hotelListviewAdapter.setSearchHotelTask(searchHotelTask);
            hotelListviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the page's provider list to the current merchant adapter, whose clean flag decides
     * whether old rows are replaced.
     */
    private void initListview2(List<Provider> restaurantList) {
        if (restaurantListviewAdapter != null) {
            restaurantListviewAdapter.setRestaurantList(restaurantList);
            restaurantListviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread that created the activity, so list and dialog updates here are made
     * from the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after onDestroy are ignored, since the dialog and adapters are
            // being torn down.
            if (isOnDestroy)
                return;
            // All three list tasks reply with what 0, so the payload type is chosen from
            // isShowListId at the moment the reply arrives; a reply of another tab's type is
            // dropped.
            switch (msg.what) {
                case initListViewID:
                    // The dialog is hidden on every list reply, even one that is then dropped.
                    processDialog.hide();
                    switch (isShowListId) {
                        case 0://景区列表数据
                            // A null payload passes this check and is cast as is; only a non-null
                            // object of another type is dropped.
                            if (msg.obj != null && !(msg.obj instanceof ScenicSimpleListResult)) {
                                break;
                            }
                            ScenicSimpleListResult scenicResult = (ScenicSimpleListResult) msg.obj;
                            initListView0(scenicResult);
                            break;
                        case 1://酒店列表数据
                            if (msg.obj != null && !(msg.obj instanceof HotelSimpleListResult)) {
                                break;
                            }
                            HotelSimpleListResult hotelResult = (HotelSimpleListResult) msg.obj;
                            initListView1(hotelResult);
                            break;
                        case 2:
                        case 3:
                        case 4:

                            if (msg.obj != null && !(msg.obj instanceof ProviderListResult)) {
                                break;
                            }
                            // Kept in the field so the scroll listener can check for a next page.
                            providerResult = (ProviderListResult) msg.obj;
                            List<Provider> restaurantList = providerResult.getProviderList();
                            initListview2(restaurantList);
                            break;

                        default:
                            break;
                    }

                    break;

                case searchScenic:
                    processDialog.hide();
                    PointListResult scenicResult = (PointListResult) msg.obj;
                    // True only when the result and its point list exist and the list has at least
                    // one entry.
                    boolean isExistList = (scenicResult == null || scenicResult.getPointList() == null || scenicResult.getPointList().size() == 0) ? false : true;
                    if (isExistList) {
                        // The result goes through a static field on ScenicActivity rather than the
                        // intent; the intent carries only the name, id and theme.
                        Intent intent = new Intent(CircumListActivity.this, ScenicActivity.class);
                        ScenicActivity.scenicResult = scenicResult;
                        intent.putExtra("name", areaName);
                        intent.putExtra("id", areaID);
                        intent.putExtra("theme", intoTheme);
                        startActivity(intent);
                    } else {
                        // With no points, the area opens straight in the detail screen, flagged
                        // with type 1.
                        Intent intent = new Intent(CircumListActivity.this, AttractionDetailActivity.class);
                        intent.putExtra("id", areaID);
                        intent.putExtra("type", 1);
                        intent.putExtra("theme", intoTheme);
                        startActivity(intent);
                    }
                    break;
                case zanIdHandler:
                    listViewAdapter.notifyDataSetChanged();

                    break;
            }

        }
    };

    /**
     * Each entry's third value is the key sent as the sort field; the default entry sends the text
     * "null".
     */
    private List<RadioButtonData> mockSortData() {
        List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
        lst.add(new RadioButtonData("sort", "默认排序 ", "null"));
        lst.add(new RadioButtonData("sort", "距离近到远 ", "distance"));
        lst.add(new RadioButtonData("sort", "价格低到高 ", "low_price"));
        lst.add(new RadioButtonData("sort", "用户评分高到低", "comment_avg"));
        return lst;
    }

    /**
     * Keys "0" to "4" match the tab ids used by showList.
     */
    private List<RadioButtonData> mockFilterData() {
        List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
        lst.add(new RadioButtonData("filter", "景区", "0"));
        lst.add(new RadioButtonData("filter", "酒店", "1"));
        lst.add(new RadioButtonData("filter", "美食", "2"));
        lst.add(new RadioButtonData("filter", "娱乐", "3"));
        lst.add(new RadioButtonData("filter", "特产", "4"));
        return lst;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Filter buttons switch tabs; any other radio button is handled as a sort for the current
        // tab.
        if (v instanceof RadioButton) {
            RadioButtonData data = (RadioButtonData) v.getTag();
            if (data.getType().equalsIgnoreCase("filter")) {
                if ("0".equals(data.getKey())) {
                    showList(0);
                } else if ("1".equals(data.getKey())) {
                    showList(1);
                } else if ("2".equals(data.getKey())) {
                    showList(2);
                } else if ("3".equals(data.getKey())) {
                    showList(3);
                } else if ("4".equals(data.getKey())) {
                    showList(4);
                }
            } else {
                switch (isShowListId) {
                    case 0:
                        // A new SearchScenicData is built, so any typed keyword is not carried
                        // into the sorted search; it restarts at page 1 with 20 rows.
                        ScenicRegionTask.SearchScenicData searchData = new ScenicRegionTask.SearchScenicData();
                        if (data.getType().equalsIgnoreCase("sort")) {
                            searchData.set_sort(data.getKey());
                            if (intoTheme == 1) {
                                searchData.set_type(2);
                            } else {
                                searchData.set_type(1);
                            }
                            searchData.setLat(MainPageActivity.latitude);
                            searchData.setLon(MainPageActivity.longitude);
                            searchData.setTarget_page(1);
                            searchData.setPage_size(20);
                            scenicRegionTask.search(searchData);
                            // The clean flag is set after the search is sent, so the adapter
                            // replaces its rows when the reply is applied.
                            listViewAdapter.setCleanData(true);
                        }
                        break;
                    case 1:
                        // The hotel sort reuses the stored search data, so the keyword is kept,
                        // and it fixes the star filter to levels 2 to 5.
                        HotelListTask.SearchHotelListData searchHotelData = searchHotelTask.getSearchHotelData();
                        if (data.getType().equalsIgnoreCase("sort")) {
                            searchHotelData.setSortField(data.getKey());
                            searchHotelData.setStarLevel("2,3,4,5");
                            hotelListviewAdapter.setCleanData(true);
                            searchHotelTask.search(searchHotelData);
                            processDialog.show();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // Page and size are reset before the sort check, and those values stay in
                        // the stored data even for a non-sort button.
                        MerchantListTask.SearchRestaurantListData searchData1 = searchTask.getSearchRestaurantData();
                        searchData1.setTargetPage(1);
                        searchData1.setPageSize(20);
                        if (data.getType().equalsIgnoreCase("sort")) {
                            searchData1.setSort(data.getKey());
                            progressBar.setVisibility(View.VISIBLE);
                            // The merchant adapter is told to clear before the search, so the
                            // first page of the new order replaces the old rows.
                            restaurantListviewAdapter.setClean(true);
                            searchTask.search(searchData1);
                        }
                        break;

                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not outlive the activity window.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        // Each adapter's image fetcher cache is cleared and closed, but only for adapters that
        // were created.
        if (listViewAdapter != null && listViewAdapter.getmImageFetcher() != null) {
            listViewAdapter.getmImageFetcher().clearCache();
            listViewAdapter.getmImageFetcher().closeCache();
        }
        if (hotelListviewAdapter != null && hotelListviewAdapter.getmImageFetcher() != null) {
            hotelListviewAdapter.getmImageFetcher().clearCache();
            hotelListviewAdapter.getmImageFetcher().closeCache();
        }
        // The flag is set before the handler is cleared, so a message already queued is dropped by
        // the guard in handleMessage.
        isOnDestroy = true;
        SetViewImage.closeAllInput();
        handler = null;
        searchHotelTask = null;
        progressBar = null;
        super.onDestroy();
    }

    private TextWatcher editTextListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke sends a new search for the current tab with the trimmed text from
            // page 1, marking the adapter to drop its old rows.
            switch (isShowListId) {
                case 0:
                    // Reuses the task's stored search data, so the last sort stays in effect while
                    // typing; the search starts again from the first page.
                    ScenicRegionTask.SearchScenicData data = scenicRegionTask.getSearchScenicData();
                    data.setKeywords(s.toString().trim());
                    data.setTarget_page(1);
                    listViewAdapter.setCleanData(true);
                    scenicRegionTask.search(data);
                    break;
                case 1:
                    // Uses the task made by the latest switch to the hotel tab, so the keyword
                    // joins that task's stored sort and star filter.
                    HotelListTask.SearchHotelListData sdata = searchHotelTask.getSearchHotelData();
                    sdata.setKeyword(s.toString().trim());
                    sdata.setTarget_page(1);
                    hotelListviewAdapter.setCleanData(true);
                    searchHotelTask.search(sdata);
                    break;
                case 2:
                case 3:
                case 4:
                    // The merchant search keeps its stored code, sort and page size and changes
                    // only the keyword and page.
                    MerchantListTask.SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
                    searchData.setKeyWord(s.toString().trim());
                    searchData.setTargetPage(1);
                    restaurantListviewAdapter.setClean(true);
                    searchTask.search(searchData);
                    break;

            }
            Log.i("editListener", "-------------输入框事件触发---------");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * The dialog is shown whenever it exists, but only on the scenic tab is a search sent; its
     * reply comes back as searchScenic.
     */
    public void searchScenicArea(long areaID) {
        if (processDialog != null) {
            processDialog.show();
        }
        switch (isShowListId) {
            case 0:
                this.areaID = areaID;
                // A new task is created per call, bound to the shared handler with the
                // searchScenic code.
                SearchScenicListTask searchTask = new SearchScenicListTask(handler, searchScenic);
                SearchScenicListTask.SearchScenicData searchData = new SearchScenicListTask.SearchScenicData();
                searchData.setId(areaID);
                searchData.setLatitude(MainPageActivity.latitude);
                searchData.setLongitude(MainPageActivity.longitude);
                searchTask.search(searchData);
                break;

            default:
                break;
        }
    }
    /**
     * Loads more merchants only when scrolling stops with the last row visible.
     */
    AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                //当不滚动时
                case OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) { // 判断是否滚动到底部
                        // Paging applies only to tabs 2 to 4, and only when the last reply says
                        // another page exists.
                        if (isShowListId >= 2 && providerResult != null && providerResult.isHasNext()) {
                            MerchantListTask.SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();

                            // Raises the stored target page by one, for example from 1 to 2, so
                            // the next reply is that page.
                            searchData.setTargetPage(searchData.getTargetPage() + 1);
                            searchTask.search(searchData);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Builds new search data for the merchant tab on page 1 with 20 rows around the stored
     * position, and shows the dialog the Handler hides on reply.
     */
    private void initRestaurantData() {
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setCancelable(true);
        processDialog.show();

        MerchantListTask.SearchRestaurantListData searchRestaurantData = new MerchantListTask.SearchRestaurantListData();
        // The farm-stay code replaces the category code for every merchant tab when type_njl is 1.
        if (type_njl == 1) {
            searchRestaurantData.setCode("nongjiale");
        } else {
            searchRestaurantData.setCode(MyUtil.getProviderCode(type));
        }
        searchRestaurantData.setTargetPage(1);
        searchRestaurantData.setPageSize(20);
        searchRestaurantData.setLatitude(MainPageActivity.latitude);
        searchRestaurantData.setLongitude(MainPageActivity.longitude);
        searchTask.search(searchRestaurantData);
    }

    public static List<ProviderType> providerTypeList;
}
