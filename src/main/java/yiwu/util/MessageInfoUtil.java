package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.datastruct.message.MessageInfo;
import yiwu.datastruct.result.MessageInfoListResult;
import yiwu.datastruct.result.NewBaseResult;

/**
 * 消息工具类
 */
public class MessageInfoUtil
{

	/**
	 * 保存消息
	 */
	public static int messageAdd(long memId, String content)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		if (memId > 0)
			params.put("memId", memId);
		if (!TextUtils.isEmpty(content))
			params.put("content", content);
		return NetDataUtil.getResultNewInt("/message/create.htm", "", "1.0",
				1, params);

	}

	public static List<MessageInfo> getMessageInfoList()
	{
		List<MessageInfo> messageInfoList = null;
		MessageInfoListResult temp = getMessageInfoListResult();
		if (temp != null)
		{
			messageInfoList = temp.getMessageInfoList();
		}
		return messageInfoList;
	}

	/**
	 * 获取消息列表
	 */
	public static MessageInfoListResult getMessageInfoListResult()
	{
		MessageInfoListResult messageInfoResult = new MessageInfoListResult();
		Map<String, Object> params = new HashMap<String, Object>();
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/message/list.htm", "", "1.0", 1, params);
		if (baseResult != null && baseResult.isValidate())
		{
			String gson = baseResult.getList();
			try
			{
				ProductJson<ArrayList<MessageInfo>> json = new ProductJson<ArrayList<MessageInfo>>();
				Type typeG = new TypeToken<ArrayList<MessageInfo>>()
				{
				}.getType();
				List<MessageInfo> messageInfoAL = json.toList(gson, typeG);
				if (messageInfoAL != null)
				{
					messageInfoResult.setMessageInfoList(messageInfoAL);
					messageInfoResult.setErrorCode(1);
					messageInfoResult.setPageSize(baseResult.getPageSize());
					messageInfoResult.setTotalSize(baseResult.getTotalSize());
					messageInfoResult
							.setCurrentPage(baseResult.getCurrentPage());
					messageInfoResult.setHasNext(baseResult.isHasNext());
					messageInfoResult.setHasPre(baseResult.isHasPre());
					messageInfoResult.setTotalPage(baseResult.getTotalPage());
				}
				else
				{
					messageInfoResult
							.setErrorCode(9);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				messageInfoResult.setErrorCode(6);
			}
		}
		else
		{
			messageInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		return messageInfoResult;
	}

	public static int delete(long id)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		if (id > 0)
			params.put("id", id);
		return NetDataUtil.getResultNewInt("/message/delete.htm", "", "1.0",
				1, params);
	}

}
