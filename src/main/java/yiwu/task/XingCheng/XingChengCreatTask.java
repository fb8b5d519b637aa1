/*
 * Creates a XingCheng entry off the UI thread through XingChengUtil.createXingCheng and hands the
 * resulting detail to a CallBack on the UI thread.
 */
package yiwu.task.XingCheng;

import android.os.AsyncTask;
import android.util.Log;

import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.util.XingChengUtil;

public class XingChengCreatTask extends AsyncTask<Integer, Integer, XingChengDetail> {
    private static final String Tag="XingChengCreatTask";
    
    CallBack callback;

    public XingChengCreatTask(CallBack callback) {
        this.callback = callback;
    }

    @Override
    protected XingChengDetail doInBackground(Integer... params) {
        XingChengDetail result=null;
        // Exactly two Integer arguments are required, in the order passed to createXingCheng;
        // execute(5) or execute(1, 2, 3) skips the call, so the callback receives null.
        if (params != null && 2 == params.length) {
            XingChengR r=XingChengUtil.createXingCheng(params[0], params[1]);
            Log.d(Tag,"XingChengR");
            result = r.getXingChengDetail();
        }
        return result;
    }

    @Override
    protected void onPostExecute(XingChengDetail result) {
        this.callback.callback(result);
    }

    public interface CallBack {
        void callback(XingChengDetail xingChengDetails);
    }
}
