/*
 * Loads one XingCheng detail by id on a worker thread and passes it, or null, to a CallBack once
 * back on the UI thread. The nested XingChengData only stores paging, sorting and type settings
 * through setters. It is a non-static inner class, so creating it needs an enclosing task
 * instance.
 */
package yiwu.task.XingCheng;

import android.os.AsyncTask;
import android.util.Log;

import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.util.XingChengUtil;

public class XingChengDetailTask extends AsyncTask<Long, Integer, XingChengDetail> {
    private static final String Tag="XingChengDetailTask";
    
    private CallBack callback;

    public XingChengDetailTask(CallBack callback) {
        this.callback = callback;
    }

    @Override
    protected XingChengDetail doInBackground(Long... params) {
        XingChengDetail result=null;
        // A null first argument skips the lookup, so the callback gets null rather than a detail.
        if (params != null && params[0] != null) {
            long xingChengID=params[0];
            result = XingChengUtil.getXingChengById(xingChengID).getXingChengDetail();
        }
        return result;
    }

    @Override
    protected void onPostExecute(XingChengDetail result) {
        Log.d(Tag,"数据返回");
        // This runs on the UI thread, so the callback may touch views directly.
        this.callback.callback(result);
    }

    public interface CallBack {
        void callback(XingChengDetail xingChengDetail);
    }
    
    public class XingChengData{
        private int dayNum;
        private int typeId;
        private int target_page;
        private int page_size;
        private String _sort;
        private int requestType;
        
        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }
        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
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
}
