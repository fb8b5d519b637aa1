/*
 * Lists scenic-area tickets inside the sort, filter and search frame of WanZhuanBaseActivity.
 * onCreate hands the title, sort options and filter options to the base class before calling
 * super.onCreate, then attaches the adapter and starts a first search under a progress dialog.
 * TicketSimpleListTask replies to handler with what 0, which hides the dialog and pushes the
 * result into OrderTicketListViewAdapter. Later radio-button clicks and keyword edits reuse the
 * task's current query, reset it to page 1, flag the adapter to clear its data and search again.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.order.OrderTicketListViewAdapter;
import yiwu.datastruct.result.TicketSimpleListResult;
import yiwu.task.net.order.TicketSimpleListTask;
import yiwu.task.net.order.TicketSimpleListTask.SearchTicketSimpleListData;
import yiwu.util.RadioButtonData;

/**
 * 描述：预订页面
 */
public class OrderTicketListActivity extends WanZhuanBaseActivity {

	private Button baiduMapButton;

	/**
	 * 进度条
	 */
	private ProgressBar loadProgressBar;
	private ProgressDialog processDialog;

	//门票列表查询任务
	private TicketSimpleListTask searchTicketTask;
	/**
	 * Created on the thread that runs onCreate, so initListView touches the adapter there; only
	 * what 0 (initListViewID) is handled and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					processDialog.hide();
					TicketSimpleListResult tsr1 = (TicketSimpleListResult) msg.obj;
					initListView(tsr1);
				default:
					break;
			};
		}
	};
	/**
	 * Given to the task as the message code it replies with, so it must match case 0 in handler.
	 */
	private final int initListViewID = 0;

	OrderTicketListViewAdapter orderTicketListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 设置排序数据项
		List<RadioButtonData> sortList     = mockTicketSortData();
		List<RadioButtonData> filterList   = mockTicketFilterData();

		setTitleStr("景区门票");
		setSortList(sortList);
		setFilterList(filterList);
		super.onCreate(savedInstanceState);

		setEditTextListener(editTextListener);

		// Looked up only after super.onCreate, since this class sets no layout of its own and the
		// view comes from the base activity's content.
		loadProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		orderTicketListViewAdapter = new OrderTicketListViewAdapter(this, loadProgressBar);
		setListViewAdapter(orderTicketListViewAdapter);

		initTicketListData();
		initBaduMapButton();
	}

	private void initBaduMapButton() {
		baiduMapButton = (Button) findViewById(R.id.btn_map);
		baiduMapButton.setVisibility(View.GONE);
	}

	private void initTicketListData() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true); //设置进度条是否可以按退回键取消
		processDialog.show();

		searchTicketTask = new TicketSimpleListTask(handler, initListViewID);
		SearchTicketSimpleListData searchTicketData = new SearchTicketSimpleListData();
		// The first search asks for type 1 with an empty keyword; type values follow the filter
		// keys below, where 1 is the adult-ticket option and 0 is the no-limit option.
		searchTicketData.setType(1);
		searchTicketData.setKeyword("");
		searchTicketTask.search(searchTicketData);
	}

	/**
	 * 初始化获取的门票数据
	 * @param tsr1
	 */
	private void initListView(TicketSimpleListResult tsr1) {
		// doExit nulls orderTicketListViewAdapter, so a result delivered after onDestroy fails
		// this check and leaves the list alone.
		if (orderTicketListViewAdapter != null) {
			orderTicketListViewAdapter.setTicketData(tsr1);
			orderTicketListViewAdapter.setSearchTicketTask(searchTicketTask);
			orderTicketListViewAdapter.notifyDataSetChanged();
		}
	}

	// 模拟数据
	private List<RadioButtonData> mockTicketSortData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("sort", "默认排序 ", ""));
		// Each option is (type, label, key); the key becomes the sort value, where the minus sign
		// goes with the high-to-low label and the empty key with the default order.
		lst.add(new RadioButtonData("sort", "价格高到底 ", "-price"));
		lst.add(new RadioButtonData("sort", "价格低到高 ", "price"));
		return lst;
	}
	private List<RadioButtonData> mockTicketFilterData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		// onClick turns these keys into the ticket type with Integer.parseInt, so each must stay a
		// plain integer string.
		lst.add(new RadioButtonData("filter", "不限", "0"));
		lst.add(new RadioButtonData("filter", "成人票", "1"));
		lst.add(new RadioButtonData("filter", "儿童票 ", "2"));
		lst.add(new RadioButtonData("filter", "学生票 ", "3"));
		lst.add(new RadioButtonData("filter", "老人票", "4"));
		lst.add(new RadioButtonData("filter", "联票", "5"));
		lst.add(new RadioButtonData("filter", "套票", "6"));
		lst.add(new RadioButtonData("filter", "团体票", "7"));
		return lst;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		//按排序或筛选条件重新搜索
		if(v instanceof RadioButton){
			RadioButtonData vo = (RadioButtonData)v.getTag();
			SearchTicketSimpleListData searchTicketSimpleData = searchTicketTask.getSearchTicketData();

			//页码也要初始化
			searchTicketSimpleData.setTarget_page(1);
			searchTicketSimpleData.setPage_size(20);

			// A sort click changes only the sort key and a filter click only the ticket type, so
			// choosing one keeps the other.
			if(vo.getType().equalsIgnoreCase("sort")){
				searchTicketSimpleData.set_sort(vo.getKey());
			}else if(vo.getType().equalsIgnoreCase("filter")){
				searchTicketSimpleData.setType(Integer.parseInt(vo.getKey()));
			}
			// The flag is set before the search starts, so it is already in place when the reply
			// reaches the adapter.
			orderTicketListViewAdapter.setCleanData(true);
			searchTicketTask.search(searchTicketSimpleData);
		}
	}

	//通过EditText文本的变化触发搜索
	private TextWatcher editTextListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
			// Like onClick, this reuses the task's current query, so the sort and filter already
			// in it are kept. Only the keyword changes.
			SearchTicketSimpleListData searchTicketSimpleData = searchTicketTask.getSearchTicketData();
			searchTicketSimpleData.setKeyword(charSequence.toString().trim());
			// Unlike onClick, the page size is left as it was in the query.
			searchTicketSimpleData.setTarget_page(1);

			orderTicketListViewAdapter.setCleanData(true);
			searchTicketTask.search(searchTicketSimpleData);
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		@Override
		public void afterTextChanged(Editable arg0) {}
	};

	@Override
	public void onDestroy() {
		doExit();
		super.onDestroy();
	}

	private void doExit() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}

		handler = null;
		baiduMapButton = null;

		searchTicketTask = null;
		orderTicketListViewAdapter = null;
		loadProgressBar = null;
	}
}
