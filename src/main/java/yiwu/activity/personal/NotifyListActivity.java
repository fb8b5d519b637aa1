/*
 * Shows the user's notification messages in a list, deletes one after a long press and
 * confirmation, and opens a toolbar overlay on a tap. onCreate builds the list, shows a progress
 * dialog and starts searchTask. MessageListTask posts its result to handler with the code
 * initListviewID. The handler hides the dialog, stores the result in a static field, gives it to
 * the adapter and copies its messages into messageList, which click positions index. A confirmed
 * delete runs DeleteAsyncTask, and on success it repeats the search so the same handler path
 * rebuilds the list.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnovio.util.CommServicePool;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.message.ListAdapterMessage;
import yiwu.datastruct.message.MessageInfo;
import yiwu.datastruct.result.MessageInfoListResult;
import yiwu.task.net.message.MessageListTask;
import yiwu.util.EditUtils;
import yiwu.util.MessageInfoUtil;

public class NotifyListActivity extends Activity implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {
    private ListView mainList;
    /**
     * The message code the handler matches; the same value is given to MessageListTask so that its
     * results reach the case below.
     */
    private final int initListviewID = 0;
    private ProgressDialog processDialog;
    /**
     * Static, so it outlives this activity; doExit resets it to null when the user leaves with the
     * back button.
     */
    public static MessageInfoListResult messageInfoListResult;
    ListAdapterMessage messageInfoAdapter;
    private View writeBgBlack;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initListviewID:
                    // Reset to an empty list first, so after a null result clicks and long presses
                    // find no items instead of stale ones.
                    messageList = new ArrayList<MessageInfo>();
                    if (processDialog != null) {
                        processDialog.hide();
                    }
                    messageInfoListResult = (MessageInfoListResult) msg.obj;
                    if (messageInfoListResult != null) {
                        initListview(messageInfoListResult);
                        try {
                            // From here messageList holds the same data the adapter shows, so list
                            // positions index the right message.
                            messageList = messageInfoListResult.getMessageInfoList();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Field initializers run in textual order, so handler is already set when it is passed here.
     */
    MessageListTask searchTask = new MessageListTask(handler, initListviewID);
    List<MessageInfo> messageList = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_list);
        messageList = null;
        initUI();

        initMessageInfoScenicData();

    }

    private void initUI() {
        writeBgBlack = findViewById(R.id.write_bg_black);
        mainList = (ListView) findViewById(R.id.lst_main);
        messageInfoAdapter = new ListAdapterMessage(this);
        mainList.setAdapter(messageInfoAdapter);
        // The adapter is given the same task that loads the list.
        messageInfoAdapter.setSearchTask(searchTask);
        initBackBtn();
        mainList.setOnItemLongClickListener(this);
        mainList.setOnItemClickListener(this);


    }

    private void initMessageInfoScenicData() {
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setCancelable(true);
        processDialog.show();

        // An empty SearchScenicData searches with its default criteria.
        searchTask.search(getSearchData());
    }

    private void initListview(MessageInfoListResult messageInfoListResult2) {
        messageInfoAdapter.setPointList(messageInfoListResult2);
        messageInfoAdapter.notifyDataSetChanged();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // While the overlay is visible, back only hides it; the next press falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && writeBgBlack.getVisibility() == View.VISIBLE) {
            writeBgBlack.setVisibility(View.GONE);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        if (processDialog != null) {
            processDialog.dismiss();
        }
        // If the adapter created an image fetcher, its cache is cleared and closed before the
        // activity goes.
        if (messageInfoAdapter.getmImageFetcher() != null) {
            messageInfoAdapter.getmImageFetcher().clearCache();
            messageInfoAdapter.getmImageFetcher().closeCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private MessageListTask.SearchScenicData getSearchData() {
        MessageListTask.SearchScenicData data = new MessageListTask.SearchScenicData();
        return data;
    }

    private void initBackBtn() {
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
                NotifyListActivity.this.finish();

            }
        });
    }

    /**
     * Drops the static result, the dialog, the handler and the task so they are not held after
     * leaving; DeleteAsyncTask checks searchTask and processDialog for null.
     */
    private void doExit() {
        messageInfoListResult = null;
        processDialog = null;
        handler = null;
        searchTask = null;
        CommServicePool.removeThread();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list are ignored; returning true consumes the long press,
        // so an item click does not fire as well.
        if (messageList != null) {
            if (position < messageList.size()) {
                doDeleteMessage(position);
            }
        }
        return true;
    }

    /**
     * pos is final so the confirm listener can capture it.
     */
    private void doDeleteMessage(final int pos) {
        // 提示是否
        new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.delete_message_notice)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 点击“确定”按钮之后的操作
                        DeleteAsyncTask task = new DeleteAsyncTask();
                        task.execute(pos);
                    }
                }).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 点击“返回”后的操作,这里不设置没有任何操作
                    }
                }).show();

    }

    /**
     * Deletes the message at the given position and returns the status as text: "1" means success,
     * and "-1" stands for any exception raised on the way.
     */
    private class DeleteAsyncTask extends AsyncTask<Integer, Void, String> {
        private int pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processDialog.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            String s;
            try {
                pos = params[0];
                MessageInfo myMessage = messageList.get(params[0]);
                int result = MessageInfoUtil.delete(myMessage.getId());
                // Example: a result of 1 becomes "1" and triggers a refresh; 0 becomes "0" and
                // shows the network error toast.
                s = result + "";
            } catch (Exception e) {
                e.printStackTrace();
                s = "-1";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (processDialog != null) {
                processDialog.hide();
            }
            // On success the list is fetched again instead of removing the row here, so the
            // handler rebuilds both the adapter and messageList.
            if (!TextUtils.isEmpty(result) && result.equals("1")) {
                MessageListTask.SearchScenicData searchData = new MessageListTask.SearchScenicData();
                if (searchTask != null) {
                    searchTask.search(searchData);
                }
            } else {
                Toast.makeText(NotifyListActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty click listener makes the overlay take taps, so they do not reach the list
        // beneath it.
        writeBgBlack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        writeBgBlack.setVisibility(View.VISIBLE);
        // Stays 0 when messageList is null and the resulting NullPointerException is caught below.
        long idCur = 0;
        try {
            idCur = messageList.get(position).getMsgMemid();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The overlay's toolbar is set up for the member id of the tapped message.
        EditUtils.initTopToolBar(this, idCur);
    }

}
