/*
 * Lets a user who arrived through a Sina Weibo or QQ sign-in either link that account to an
 * existing account (phone number and password) or create a new account for it. The bind button
 * first checks the network, then starts BindWeiboTask or CreateUserTask depending on the selected
 * radio option. Both tasks parse a JSON reply, save the returned sessionId through MemberUtil and
 * chain MemInfoTask, which stores the member details and then closes the activity or routes to the
 * requested page. The intent extras read in onCreate drive the request URL and the final
 * navigation, and the one progress dialog is shared by all three tasks.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.util.DataPreload;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import com.dalnovio.util.Config;

public class LoginBindActivity extends Activity {
    /**
     * 0 means bind to an existing account (radio1) and 1 means create a new one; it starts at 0,
     * so binding is chosen until the group reports a change.
     */
    private int radioId;
    private RadioGroup radioLayout;
    private Button bindButton;
    private EditText eidt_user;
    private EditText eidt_pwd;
    private ProgressDialog processDialog;
    /**
     * getStringExtra returns null when the extra is absent and overwrites this default, so later
     * checks use TextUtils.isEmpty, which treats null and "" alike.
     */
    private String weiboId = "";
    /**
     * 0, also the default when the extra is missing, sends the id as sinaId; any other value sends
     * it as qqId.
     */
    private int weiboType;
    /**
     * Null makes MemInfoTask simply finish; otherwise it is passed to MemberUtil.toWantPage
     * together with obj.
     */
    private String toPage;
    private Object obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_ui_bind);
        initBackBtn();
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setCancelable(true);

        // Any exception while reading the extras is swallowed, and fields not yet assigned keep
        // their defaults.
        try {
            toPage = getIntent().getStringExtra("toPage");
            weiboId = getIntent().getStringExtra("weiboId");
            weiboType = getIntent().getIntExtra("weiboType", 0);
            obj = getIntent().getSerializableExtra("MY_MAP");
        } catch (Exception e) {
        }

        // 初始化按钮
        radioLayout = (RadioGroup) findViewById(R.id.radioLayout);
        // Only radio1 maps to binding; every other checked id, including -1 when the selection is
        // cleared, maps to creating.
        radioLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio1) {
                    radioId = 0;
                } else {
                    radioId = 1;
                }
            }
        });
        eidt_user = (EditText) findViewById(R.id.eidt_user);
        eidt_pwd = (EditText) findViewById(R.id.eidt_pwd);
        bindButton = (Button) findViewById(R.id.bindButton);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No task starts without a network connection; isValidate shows its own toast on
                // failure.
                if (isValidate()) {
                    if (radioId == 0) {
                        // Only binding reads the two fields; creating an account sends no
                        // credentials.
                        if (TextUtils.isEmpty(eidt_user.getText()) || TextUtils.isEmpty(eidt_pwd.getText())) {
                            Toast.makeText(getApplicationContext(), "账号或密码不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // 执行
                            BindWeiboTask doWeiboTask = new BindWeiboTask();
                            doWeiboTask.execute();
                            if (processDialog != null) {
                                processDialog.show();
                            }
                        }
                    } else {
                        CreateUserTask doWeiboTask = new CreateUserTask();
                        doWeiboTask.execute();
                        if (processDialog != null) {
                            processDialog.show();
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaving the dialog attached to a destroyed window.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /**
     * 检测网络连接
     */
    private boolean isValidate() {
        boolean isOk = false;
        // When DataPreload reports no connection, the user gets a toast and false is returned.
        if (!DataPreload.NetWorkStatusSimple(this)) {
            Toast.makeText(this, "目前无网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    private void initBackBtn() {
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBindActivity.this.finish();

            }
        });
    }

    /**
     * Binds the third-party id to an existing account and, on success, hands off to MemInfoTask
     * while the dialog stays visible.
     */
    public class BindWeiboTask extends AsyncTask<Void, Void, Void> {
        String resultStr;

        @Override
        protected Void doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            // The id parameter follows the host directly, e.g. weiboType 0 and weiboId "123" give
            // host + "sinaId=123"; an empty id leaves just the host.
            String host = Config.server("http://203.0.113.10:10130/weibo/bind_exist.htm?");
            if (weiboType == 0) { // 新浪微博
                if (!TextUtils.isEmpty(weiboId)) {
                    sb.append(host).append("sinaId=").append(weiboId);
                } else {
                    sb.append(host);
                }
            } else {// QQ
                if (!TextUtils.isEmpty(weiboId)) {
                    sb.append(host).append("qqId=").append(weiboId);
                } else {
                    sb.append(host);
                }
            }
            // The account and password go in the POST body, not in the address.
            String body = "bindPhone=" + Uri.encode(eidt_user.getText().toString()) + "&password="
                    + Uri.encode(eidt_pwd.getText().toString());
            // Uri.encode escapes characters such as & and =, so a password like "a&b" is sent as
            // "a%26b" and cannot split the body into extra fields. If the call is interrupted,
            // resultStr stays null and onPostExecute treats it as an empty reply.
            try {
                resultStr = HttpUtil.queryStringForPost(sb.toString(), body);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Covers both a null and an empty reply; the dialog is hidden so the user can retry.
            if (TextUtils.isEmpty(resultStr)) {
                if (processDialog != null) {
                    processDialog.hide();
                }
                Toast.makeText(getApplicationContext(), "resultStr为空！", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jobj = new JSONObject(resultStr);
                    // returnType 2 marks a server-side failure whose msg is shown as is; optInt
                    // yields 0 when the key is absent, so such replies go on to the success
                    // branch.
                    if (jobj.optInt("returnType") == 2) {
                        Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (processDialog != null) {
                            processDialog.hide();
                        }
                    } else {
                        // A missing data object makes getJSONObject throw and lands in the catch
                        // below, while a missing sessionId gives "" from optString and fails the
                        // length check.
                        String sessionID = jobj.getJSONObject("data").optString("sessionId");
                        if (sessionID != null && sessionID.length() > 0) {
                            MemberUtil.saveSessionId(sessionID);
                            MemInfoTask task = new MemInfoTask();
                            task.execute();
                        } else {
                            if (processDialog != null) {
                                processDialog.hide();
                            }
                            Toast.makeText(getApplicationContext(), "绑定失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON only hides the dialog; no message is shown to
                    // the user.
                    e.printStackTrace();
                    if (processDialog != null) {
                        processDialog.hide();
                    }
                }
            }
        }
    }

    /**
     * Creates a new account for the third-party id and follows the same reply protocol as
     * BindWeiboTask, but sends a GET request carrying the current location instead of credentials.
     */
    public class CreateUserTask extends AsyncTask<Void, Void, Void> {
        String resultStr;

        @Override
        protected Void doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            String host = Config.server("http://203.0.113.10:10130/weibo/create_user.htm?");
            if (weiboType == 0) { // 新浪微博
                if (!TextUtils.isEmpty(weiboId)) {
                    sb.append(host).append("sinaId=").append(weiboId);
                } else {
                    sb.append(host);
                }
            } else {// QQ
                if (!TextUtils.isEmpty(weiboId)) {
                    sb.append(host).append("qqId=").append(weiboId);
                } else {
                    sb.append(host);
                }
            }
            // Longitude and latitude are read from static fields of MainPageActivity at the moment
            // the request is built.
            sb.append("&lon=").append(MainPageActivity.longitude).append("&lat=").append(MainPageActivity.latitude);
            resultStr = HttpUtil.query(sb.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (TextUtils.isEmpty(resultStr)) {
                if (processDialog != null) {
                    processDialog.hide();
                }
                Toast.makeText(getApplicationContext(), "resultStr为空！", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jobj = new JSONObject(resultStr);
                    // Same handling as the bind reply: 2 means failure with a msg, anything else
                    // expects data.sessionId.
                    if (jobj.optInt("returnType") == 2) {
                        Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (processDialog != null) {
                            processDialog.hide();
                        }
                    } else {
                        String sessionID = jobj.getJSONObject("data").optString("sessionId");
                        if (sessionID != null && sessionID.length() > 0) {
                            MemberUtil.saveSessionId(sessionID);
                            MemInfoTask task = new MemInfoTask();
                            task.execute();
                        } else {
                            if (processDialog != null) {
                                processDialog.hide();
                            }
                            Toast.makeText(getApplicationContext(), "创建失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (processDialog != null) {
                        processDialog.hide();
                    }
                }
            }
        }
    }

    /**
     * Runs only after a sessionId has been saved, loads the member's details and then leaves this
     * screen.
     */
    public class MemInfoTask extends AsyncTask<Void, Void, Void> {
        MemInfoR curMemInfoR;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; the result is applied only in onPostExecute, on the UI
            // thread.
            curMemInfoR = MemberUtil.getMemInfo(1, 0L);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null result or detail skips storing anything, but navigation below still happens,
            // so the user leaves this screen either way.
            if (curMemInfoR != null) {
                MemInfoDetail memInfoDetail = curMemInfoR.getMemInfoDetail();
                if (memInfoDetail != null) {
                    MyApp.setLoginMemInfoDetail(memInfoDetail);
                    // Failure to persist the details is only logged; the in-memory copy set just
                    // above remains.
                    try {
                        MyUtil.setNormalObjectToTour(memInfoDetail, "isloading");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no toPage the activity just closes and returns to its caller; otherwise
            // MemberUtil opens the target page, passing obj along.
            if (toPage == null) {
                LoginBindActivity.this.finish();
            } else {
                MemberUtil.toWantPage(toPage, LoginBindActivity.this, true, obj);
            }
        }
    }

}
