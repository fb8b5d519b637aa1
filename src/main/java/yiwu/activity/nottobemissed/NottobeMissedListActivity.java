/*
 * Shows one category of the must-see list at a time, chosen by a radio group. Checking a button
 * starts a network task that posts its result to mHandler with a what of 1 for scenic spots, or 2,
 * 3 and 4 for catering, shopping and recreation merchants. doHandleMessage maps the records to
 * BaseBeanTwo rows and swaps in a new ListAdapterMust built with the same type. onCreate must call
 * initUI before performClick, since the radio fields and the check listener have to exist before
 * the intent's tab is clicked.
 */
package yiwu.activity.nottobemissed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ListAdapterMust;
import yiwu.datastruct.BaseBeanTwo;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.test.DataTest;

/**
 * “不容错过”的列表界面
 */
public class NottobeMissedListActivity extends Activity implements View.OnClickListener {

	public final static String INTENT_SELECT_TAB = "intent_select_tab";

	private String selectTab;
	
	private ListView mLst;
	/**
	 * The rows currently shown; each load replaces it with a new list rather than editing the old
	 * one.
	 */
	private List<BaseBeanTwo> temp;
	private ListAdapterMust myAdapter;
	RadioButton mustTravel, mustEat, mustFun, mustBuy;
	private RadioGroup detailRadioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_to_be_missed2);
		initUI();
		// Opens on the tab asked for; the scenic list, type 1, is already checked.
		performClick(getIntent().getStringExtra(INTENT_SELECT_TAB));
		if (mustTravel.isChecked())
			initFirstPageData();
	}
	
	/**
	 * Created on the main thread during construction, so results the tasks post here are handled
	 * on the UI thread, where the ListView may be touched.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doHandleMessage(msg);
		}
	};
	
	protected void doHandleMessage(Message msg){
		int ID = msg.what;
		switch (ID) {
		case 1://景点列表，按评分排序
			ScenicSimpleListResult result = (ScenicSimpleListResult)msg.obj;
			List<ScenicSimple> scenicList = result.getScenicSimpleList();
			// A null list leaves the previous rows and adapter in place.
			if (scenicList != null) {
				temp = new ArrayList<>();
				for (ScenicSimple data : scenicList) {
					BaseBeanTwo bt = new BaseBeanTwo();
					bt.setId(data.getId());
					bt.setName(data.getName());
					bt.setPicUrl(data.getImage());
					bt.setDescription(data.getOneWord());
					
					temp.add(bt);
				}
				
				// The type passed to the adapter matches the message id, which is 1 for scenic
				// rows.
				myAdapter = new ListAdapterMust(this, temp, 1);
				mLst.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
			}
			break;
		case 2://餐饮
			updateMerchartList(msg, 2);
			break;
		case 3://购物
			updateMerchartList(msg, 3);
			break;
		case 4://玩乐
			updateMerchartList(msg, 4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does the same conversion for merchant lists, taking the logo image as the picture. casevalue
	 * is the message id, 2, 3 or 4, and is handed to the adapter.
	 */
	private void updateMerchartList(Message msg, int casevalue){
		ProviderListResult providerResult = (ProviderListResult) msg.obj;
		List<Provider> restaurantList = providerResult.getProviderList();
		
		if (restaurantList != null) {
			temp = new ArrayList<BaseBeanTwo>();
			for (Provider data : restaurantList) {
				BaseBeanTwo bt = new BaseBeanTwo();
				bt.setId(data.getId());
				bt.setName(data.getName());
				bt.setPicUrl(data.getLogoImage());
				bt.setDescription(data.getDescription());
				
				temp.add(bt);
			}
			
			myAdapter = new ListAdapterMust(this, temp, casevalue);
			mLst.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Maps a tab tag to a list type: mTravel to 1, mEat to 2, mBuy to 3 and mFun to 4, the same
	 * numbers the message ids use. An unknown tag does nothing.
	 */
	private void initAdapter(String tab){
		if (NottobeMissedActivity.NTBMType.mEat.toString().equals(tab)) {
			initList(2);
		}else if (NottobeMissedActivity.NTBMType.mTravel.toString().equals(tab)) {
			initList(1);
		}else if (NottobeMissedActivity.NTBMType.mFun.toString().equals(tab)) {
			initList(4);
		}else if (NottobeMissedActivity.NTBMType.mBuy.toString().equals(tab)) {
			initList(3);
		}
	}
	
	/**
	 * Fills the list from DataTest sample rows instead of the network.
	 */
	private void initList(int type){
		temp = DataTest.getBaseBeanTwoList(type);
		myAdapter = new ListAdapterMust(this, temp,type);
		mLst.setAdapter(myAdapter);
	}
	
	private void refresh(int type){
		temp = DataTest.getBaseBeanTwoList(type);
		if (myAdapter != null){
			myAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null or unknown tag clicks nothing, so no check change fires from here.
	 */
	private void performClick(String tab){
		if (NottobeMissedActivity.NTBMType.mEat.toString().equals(tab)) {
			mustEat.performClick();
		}else if (NottobeMissedActivity.NTBMType.mTravel.toString().equals(tab)) {
			mustTravel.performClick();
		}else if (NottobeMissedActivity.NTBMType.mFun.toString().equals(tab)) {
			mustFun.performClick();
		}else if (NottobeMissedActivity.NTBMType.mBuy.toString().equals(tab)) {
			mustBuy.performClick();
		}
	}
	
	private void initUI(){
		
		mLst = (ListView) findViewById(R.id.lst_main);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NottobeMissedListActivity.this.finish();
			}
			
		});
		
		((TextView)findViewById(R.id.tv_title)).setText("不容错过");
		
		initRadioGroup();
	}

	private void initRadioGroup(){
		detailRadioGroup = (RadioGroup) findViewById(R.id.detailRadioGroup);
		mustTravel = (RadioButton) findViewById(R.id.rb_must_travel);
		mustEat = (RadioButton) findViewById(R.id.rb_must_eat);
		mustFun = (RadioButton) findViewById(R.id.rb_must_fun);
		mustBuy = (RadioButton) findViewById(R.id.rb_must_buy);
		detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each check change reloads its category from the first page, so switching back to
				// a tab fetches it again.
				if (checkedId == R.id.rb_must_travel) {
					initFirstPageData();
				}else if (checkedId == R.id.rb_must_eat) {
					loadMerchantData(2, "catering");
				}else if (checkedId == R.id.rb_must_buy) {
					loadMerchantData(3, "specialty");
				}else if (checkedId == R.id.rb_must_fun) {
					loadMerchantData(4, "recreat");
				}
			}
			
			// Requests the first page of five merchants for the given category code; taskid is the
			// id that doHandleMessage switches on for this category.
			private void loadMerchantData(int taskid, String code){
				MerchantListTask task = new MerchantListTask(mHandler, taskid);
				MerchantListTask.SearchRestaurantListData so = new MerchantListTask.SearchRestaurantListData();
				so.setCode(code);
				so.setPageSize(5);
				so.setTargetPage(1);
				task.search(so);
			}
			
		});
		
	}
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Requests five scenic spots with no keyword filter, sorted by "-comment_avg", under id 1,
	 * which doHandleMessage reads as the scenic list.
	 */
	private void initFirstPageData(){
		ScenicRegionTask task = new ScenicRegionTask(mHandler, 1);
		ScenicRegionTask.SearchScenicData searchData = new ScenicRegionTask.SearchScenicData();
		searchData.setKeywords(null);
		searchData.set_sort("-comment_avg");
		searchData.setPage_size(5);
		task.search(searchData);
	}
}
