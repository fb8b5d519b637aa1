/*
 * Loads a trip list on an AsyncTask and posts a XingChengR to a handler under msgWhat. The
 * constructor's type selects the query, and setTypeId or setMemId must be called before execute
 * for the matching type. doInBackground builds the result, and onPostExecute sends it on the main
 * thread.
 */
package yiwu.task.net.xingcheng;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.personal.LoginActivity;
import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.result.XingChengSimpleListResult;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.util.XingChengUtil;

public class XingChengListTask extends AsyncTask<Void, Void, Void> {

    private Handler handler;
    private Activity mActivity;
    private int msgWhat;
    private boolean isClean = false;
    private int type;
    public XingChengListTask(Map<String, Object> map, Handler handler,
                             Activity activity, int msgWhat, int type) {
        this.map = map;
        this.handler = handler;
        this.mActivity = activity;
        this.msgWhat = msgWhat;
        this.type = type;
    }

    /**
     * Read only by the type 2 query.
     */
    private String memId;
    private int typeId;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setClean(boolean isClean) {
        this.isClean = isClean;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    private Map<String, Object> map;

    @Override
    protected Void doInBackground(Void... params) {
        //判断是否联网
        boolean isNetworkOk = DataPreload.NetWorkStatusSimple(mActivity);
        // Without network, xingChengR is never created, so the handler receives a null obj.
        try {
            if (isNetworkOk) {
                xingChengR = new XingChengR();
                List<XingChengSimple> myList = null;
                // Type 1 fetches page 1 with 20 items for typeId, and type 2 fetches page 1 with
                // 20 items for memId; any other type leaves the list null.
                if (type == 1)//id下显示
                {
                    myList = XingChengUtil.getXingChengSimpleListBySscId(1, typeId, 0, 1, 20, "", "");
                } else if (type == 2)//我的行程所有
                {
                    XingChengSimpleListResult temp = XingChengUtil.getXingChengSimpleListResult(3, 0, 0, 1, 20, "", memId);
                    if (temp != null) {
                        String returnType = temp.getReturnType();
                        // returnType "1" yields the list, while "4" sets codeT "-100" and opens
                        // LoginActivity; an empty or other value leaves the list null.
                        if (!TextUtils.isEmpty(returnType)) {
                            if (returnType.equals("1")) {
                                myList = temp.getXingChengSimpleList();
                            } else if (returnType.equals("4")) {
                                xingChengR.setCodeT("-100");
                                //需要先进行登录
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                }

                // Code "1" is set only when there is a list, so a result without it means nothing
                // was loaded; for example, a returnType "4" reply carries codeT "-100" and no
                // code.
                if (myList != null) {
                    xingChengR.setXingChengSimpleList(myList);
                    xingChengR.setCode("1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private XingChengR xingChengR;

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = xingChengR;
        handler.sendMessage(msg);
    }

    List<XingChengSimple> mList = new ArrayList<>();

}
