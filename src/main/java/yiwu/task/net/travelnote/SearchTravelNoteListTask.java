/*
 * Loads a page of travel note summaries on a worker thread and posts the result to a handler.
 * Callers set member id, type, page, size and sort on a SearchTravelNoteData and pass it to
 * search, which keeps it (readable through getSearchData) and starts the thread running run.
 */
package yiwu.task.net.travelnote;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.util.TravelNoteUtil;

/** 
 * @ClassName: SearchTravelNoteListTask 
 */
public class SearchTravelNoteListTask implements Runnable {

	public static class SearchTravelNoteData {
		private int memId;
		private int typeP;
		private int target_page;
		private int page_size;
		private String _sort;

		public void setMemId(int memId) {
			this.memId = memId;
		}

		public int getMemId() {
			return memId;
		}

		public void setTypeP(int typeP) {
			this.typeP = typeP;
		}

		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public int getTarget_page() {
			return target_page;
		}

		public String get_sort() {
			return _sort;
		}

		public void set_sort(String _sort) {
			this._sort = _sort;
		}
	}

	private SearchTravelNoteData searchData;
	private Handler handler;
	private int handlerID;

	public SearchTravelNoteListTask(Handler h, int handlerID) {
		this.handler = h;
		this.handlerID = handlerID;
	}

	public void search(SearchTravelNoteData searchData) {
		this.searchData = searchData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	public SearchTravelNoteData getSearchData() {
		return searchData;
	}

	@Override
	public void run() {
		int typeP = searchData.typeP;
		TravelNoteSimpleListResult travelNoteSimpleListResult = null;
		// typeP picks the query: typeP 1 calls mode 1 with sort "-views", while 2 calls mode 1
		// with an empty sort.
		switch (typeP) {
		case 1: // 热门攻略，根据浏览数排序
			travelNoteSimpleListResult = TravelNoteUtil
					.getTravelNoteSimpleListResult(1, "",
							searchData.target_page, searchData.page_size,
							"-views", searchData.getMemId());
			break;
		case 2: // 全部攻略
			travelNoteSimpleListResult = TravelNoteUtil
					.getTravelNoteSimpleListResult(1, "",
							searchData.target_page, searchData.page_size, "",
							searchData.getMemId());
			break;
		// Type 3 switches to mode 2 with an empty sort; each case passes the stored member id,
		// page and size.
		case 3:
			travelNoteSimpleListResult = TravelNoteUtil
					.getTravelNoteSimpleListResult(2, "",
							searchData.target_page, searchData.page_size, "",
							searchData.getMemId());
			break;
		// Any other typeP leaves the result null, yet a message is still posted with a null obj.
		default:
			break;
		}
		Message msg = new Message();
		msg.what = this.handlerID;
		msg.obj = travelNoteSimpleListResult;
		handler.sendMessage(msg);
	}
}
