/*
 * Fetches a page of tickets on a worker thread and posts the TicketSimpleListResult to a Handler
 * under handlerID. The caller builds a SearchTicketSimpleListData and passes it to search. run
 * reads its type, keyword, page, page size and sort through the getters and hands them to
 * TicketUtil.getTicketSimpleListResultByType.
 */
package yiwu.task.net.order;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.TicketSimpleListResult;
import yiwu.util.TicketUtil;

public class TicketSimpleListTask implements Runnable{

	private Handler handler;
	private int handlerID;
	private SearchTicketSimpleListData searchTicketData;

	public TicketSimpleListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	/**
	 * Each call replaces the stored data and starts a new thread, so getSearchTicketData returns
	 * the data from the last call.
	 */
	public void search(SearchTicketSimpleListData searchTicketData) {
		this.searchTicketData = searchTicketData;
		Thread searchTicketTask = new Thread(this);
		searchTicketTask.start();
	}


	public SearchTicketSimpleListData getSearchTicketData() {
		return searchTicketData;
	}

	/**
	 * A plain holder with getters and setters; unset ints read as 0 and unset strings as null.
	 */
	public static class SearchTicketSimpleListData {
		int type;
		int target_page;
		int page_size;
		String _sort;
		String keyword;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getTarget_page() {
			return target_page;
		}

		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}

		public int getPage_size() {
			return page_size;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public String get_sort() {
			return _sort;
		}

		public void set_sort(String _sort) {
			this._sort = _sort;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

	}

	@Override
	public void run() {
		// The argument order differs from the field order: keyword goes second, before the page
		// number and size, and the sort string goes last.
		TicketSimpleListResult ticketSimpleListResult = TicketUtil
				.getTicketSimpleListResultByType(searchTicketData.getType(),
						searchTicketData.getKeyword(),
						searchTicketData.getTarget_page(),
						searchTicketData.getPage_size(),
						searchTicketData.get_sort());

		// The result object is passed unchanged as msg.obj, so a null from TicketUtil reaches the
		// Handler as null.
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = ticketSimpleListResult;
		handler.sendMessage(msg);

	}

}
