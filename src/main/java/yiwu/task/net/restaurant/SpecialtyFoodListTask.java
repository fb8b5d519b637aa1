/*
 * Loads a page of specialty items for one provider on a worker thread and posts the list to a
 * handler. Callers fill a SpecialtyFoodData through its setters and hand it to search, which
 * stores it and starts the thread that runs run.
 */
package yiwu.task.net.restaurant;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.util.ProviderUtil;

public class SpecialtyFoodListTask implements Runnable {

	/**
	 * Write-only holder; run reads its private fields directly from the enclosing class, and unset
	 * fields stay at 0 or null.
	 */
	public static class SpecialtyFoodData {
		private long providerId = 0;
		// 查询页号
		private int target_page = 0;
		// 查询结果大小
		private int page_size = 0;
		// 排序类型
		private String _sort = null;

		public void setProviderId(long providerId) {
			this.providerId = providerId;
		}

		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public void set_sort(String _sort) {
			this._sort = _sort;
		}
	}

	private SpecialtyFoodData searchData;
	private Handler handler;
	private int handlerID;

	public SpecialtyFoodListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	public void search(SpecialtyFoodData searchData) {
		this.searchData = searchData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	@Override
	public void run() {
		long providerId = searchData.providerId;
		int target_page = searchData.target_page;
		int page_size = searchData.page_size;
		String _sort = searchData._sort;
		// The list goes to the handler unchanged, so a null result arrives as a null obj.
		List<SpecialtySimple> specialtyFoodList = ProviderUtil
				.getSpecialtySimpleListBySscId(providerId, target_page,
						page_size, _sort);
		Message msg = new Message();
		msg.what = this.handlerID;
		msg.obj = specialtyFoodList;
		handler.sendMessage(msg);
	}

}
