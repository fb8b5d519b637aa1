package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.NetResult;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.util.MyLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.remote.MessageNoReadNum;
import yiwu.datastruct.result.MessageNoReadNumResult;

/**
 * 消息工具类
 */
public class MessageUtil
{
	/**
	 * 获取新消息条数
	 */
	public static MessageNoReadNumResult getMessageNoReadNumResult(long uid)
	{
		MessageNoReadNumResult messageNoReadNumResult = new MessageNoReadNumResult();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		NetResult netResult = NetDataUtil.getNetResult("JHKIHJKN",
				"MCMMsgNumberQ", params);
		String result = null;
		if (netResult != null)
		{
			String codeMsg = netResult.getCodemsg();
			if (!TextUtils.isEmpty(codeMsg))
			{
				if (codeMsg.equalsIgnoreCase("ok"))
				{
					messageNoReadNumResult
							.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}
				else if (codeMsg
						.equalsIgnoreCase("timeout"))
				{
					messageNoReadNumResult
							.setMyCodeMsg("timeout");
				}
				else
				{
					messageNoReadNumResult
							.setMyCodeMsg("网络有问题");
				}
			}
			else
			{
				messageNoReadNumResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}
		else
		{
			messageNoReadNumResult.setMyCodeMsg("netResult is null");
		}
		if (result != null)
		{
			try
			{
				ProductJson<MessageNoReadNum> json = new ProductJson<MessageNoReadNum>();
				JSONObject demoJson = new JSONObject(result);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (TextUtils.isEmpty(code))
				{
					code = "";
				}
				if (TextUtils.isEmpty(codeT))
				{
					codeT = "";
				}
				if (TextUtils.isEmpty(codeMsg))
				{
					codeMsg = "";
				}
				messageNoReadNumResult.setCode(code);
				messageNoReadNumResult.setCodeT(codeT);
				messageNoReadNumResult.setCodeMsg(codeMsg);
				if (code.equals("1"))
				{
					messageNoReadNumResult
							.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type typeG = new TypeToken<MessageNoReadNum>()
					{
					}.getType();
					MessageNoReadNum messageNoReadNumTemp = json.toList(gson,
							typeG);
					if (messageNoReadNumTemp != null)
					{
						messageNoReadNumResult
								.setMessageNoReadNum(messageNoReadNumTemp);
					}
				}
				else
				{
					messageNoReadNumResult.setMyCodeMsg(codeMsg);
				}
			}
			catch (JSONException e)
			{
				messageNoReadNumResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}
		else
		{
			messageNoReadNumResult.setMyCodeMsg("网络有问题");
			MyLog.i("dalnovio_0521:" + "result is null");
		}
		return messageNoReadNumResult;
	}
}
