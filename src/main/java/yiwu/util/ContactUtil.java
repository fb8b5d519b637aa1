/*
 * Wraps the server's delivery-contact endpoints: listing, fetching one contact by id or the
 * default one, and adding, updating, deleting or marking a default. The write methods leave ids of
 * zero or less and empty strings out of the parameter map before calling NetDataUtil. List replies
 * are parsed with Gson TypeTokens through ProductJson into a ContactListResult with paging data.
 * Single-contact replies are parsed by hand with org.json into a ContactR using the returnType,
 * data and msg keys. Parse errors are caught and printed, so callers inspect the returned object's
 * codes instead of catching exceptions.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.MyLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.order.Contact;
import yiwu.datastruct.result.ContactListResult;
import yiwu.datastruct.result.ContactR;
import yiwu.datastruct.result.NewBaseResult;

public class ContactUtil
{
	
	/**
	 * 获取收货人列表
	 */
	public static List<Contact> getContactList(int target_page, int page_size,
			String _sort)
	{
		List<Contact> contactList = null;

		ContactListResult temp = getContactListResult(target_page, page_size,
				_sort);
		if (temp != null)
		{

			// Only the list is returned; paging, returnType and error code stay on the
			// ContactListResult.
			contactList = temp.getContactList();
		}

		return contactList;
	}

	/**
	 * 获取收货人列表
	 */
	public static ContactListResult getContactListResult(int target_page,
			int page_size, String _sort)
	{
		ContactListResult contactResult = new ContactListResult();
		Map<String, Object> map = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(_sort))
		{
			map.put("_sort", _sort);
		}
		if (target_page > 0)
		{
			map.put("target_page", target_page);
		}
		if (page_size > 0)
		{
			map.put("page_size", page_size);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/mem/contact/list.htm", "", "1.0", 1,map);
		
		// returnType is copied and logged before the validity check, so it reaches the caller even
		// when the request failed.
		String returnType = baseResult.getReturnType();
		if(!TextUtils.isEmpty(returnType)){
			contactResult.setReturnType(returnType);
			MyLog.i("0512:"+returnType);
		}
		

		// The error code is 1 with paging copied when the list parses, 9 when parsing gives null
		// and 6 when it throws. Otherwise it is the code from baseResult.
		if (baseResult.isValidate())
		{
			String gson = baseResult.getList();
			// 收货人list
			try
			{
				ProductJson<ArrayList<Contact>> json = new ProductJson<ArrayList<Contact>>();
				Type typeG = new TypeToken<ArrayList<Contact>>()
				{
				}.getType();
				List<Contact> contactAL = json.toList(gson, typeG);
				if (contactAL != null)
				{
					contactResult.setContactList(contactAL);
					contactResult.setErrorCode(1);

					contactResult.setPageSize(baseResult.getPageSize());
					contactResult.setTotalSize(baseResult.getTotalSize());
					contactResult.setCurrentPage(baseResult.getCurrentPage());

					contactResult.setHasNext(baseResult.isHasNext()); // 是否有下一页
					contactResult.setHasPre(baseResult.isHasPre()); // 是否有上一页
					contactResult.setTotalPage(baseResult.getTotalPage());
				} else
				{
					contactResult.setErrorCode(9);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				contactResult.setErrorCode(6);
			}
		} else
		{
			contactResult.setErrorCode(baseResult.getErrorCode());
		}

		return contactResult;
	}

	/**
	 * 根据ID,得收货人详情
	 * 
	 * @param id
	 *            收货人的ID
	 */
	public static ContactR getContactById(long id)
	{
		// Always returns a new ContactR. It stays empty when the reply is null or when reading
		// returnType throws, because the broad catch swallows the error.
		ContactR contactR = new ContactR();
		String temp = null;

		temp = queryContactByIdJson(id);

		if (temp != null)
		{
			try
			{
				ProductJson<Contact> json = new ProductJson<Contact>();
				JSONObject demoJson = new JSONObject(temp);
				// Only "1" counts as success. A missing returnType throws before any field is set.
				String returnType = demoJson.getString("returnType"); // 返回码
				Boolean is_msg = demoJson.has("msg");
				String msg = "";

				if (returnType.equals("1"))
				{

					// The contact sits under "data" and is parsed into a single Contact through
					// ProductJson.toList with a Contact TypeToken; an empty string leaves the
					// contact unset.
					String gson = demoJson.getString("data");

					if (!TextUtils.isEmpty(gson))
					{

						// 解析返回的结果
						Type type = new TypeToken<Contact>()
						{
						}.getType();
						// 收货人对象化
						Contact contact = json.toList(gson, type);

						if (contact != null)
						{

							// 放收货人到结果实体中
							contactR.setContact(contact);
						}

					}

				}

				
					// msg is read whatever returnType says, so failure replies carry their message
					// into setCodeMsg.
					if (is_msg)
					{
						msg = demoJson.getString("msg");
					}
				
				
				// 设置返回码
				if (!TextUtils.isEmpty(returnType))
				{
					contactR.setCode(returnType);
				}

				if (!TextUtils.isEmpty(msg))
				{
					contactR.setCodeMsg(msg);
				}

				// On success the ContactR, already holding code and message, goes to
				// NetDataUtil.setNormalObjectToApp under the key "Contact" plus the id, so id 42
				// gives "Contact42".
				if (returnType.equals("1"))
				{
					NetDataUtil.setNormalObjectToApp(contactR, "Contact" + id);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return contactR;
	}

	public static String queryContactByIdJson(long id)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResultNew(
				"/mem/contact/detail.htm", "", "1.0",
				1, map);
	}
	
	/***
	 * 获得默认收货人
	 */
	public static ContactR getContactDefault()
	{
		// Parses the reply the same way as getContactById but does not pass the result to
		// setNormalObjectToApp.
		ContactR contactR = new ContactR();
		String temp = null;

		temp = queryDefaultContactJson();

		if (temp != null)
		{
			try
			{
				ProductJson<Contact> json = new ProductJson<Contact>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType"); // 返回码
				Boolean is_msg = demoJson.has("msg");
				String msg = "";

				if (returnType.equals("1"))
				{

					String gson = demoJson.getString("data");

					if (!TextUtils.isEmpty(gson))
					{

						// 解析返回的结果
						Type type = new TypeToken<Contact>()
						{
						}.getType();
						// 收货人对象化
						Contact contact = json.toList(gson, type);

						if (contact != null)
						{

							// 放收货人到结果实体中
							contactR.setContact(contact);
						}

					}

				}

				
					if (is_msg)
					{
						msg = demoJson.getString("msg");
					}
				
				
				// 设置返回码
				if (!TextUtils.isEmpty(returnType))
				{
					contactR.setCode(returnType);
				}

				if (!TextUtils.isEmpty(msg))
				{
					contactR.setCodeMsg(msg);
				}

			
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return contactR;
	}

	public static String queryDefaultContactJson()
	{
		// The default contact is requested with an empty parameter map.
		Map<String, Object> map = new HashMap<String, Object>();
		return NetDataUtil.getResultNew(
				"/mem/contact/get_default.htm", "", "1.0",
				1, map);
	}

	/**
	 * 添加收货人
	 */
	public static Result addContact(String phone, String realName,
			String address, int provinceId, int cityId, int areaId,
			String mailCode)

	{

		Map<String, Object> map = new HashMap<String, Object>();

		// Region ids of zero or less and empty text fields are left out, so 0 or an empty string
		// is never sent for them.
		if (provinceId>0)
		{
			map.put("provinceId", provinceId);
		}
		if (cityId>0)
		{
			map.put("cityId", cityId);
		}
		if (areaId>0)
		{
			map.put("areaId", areaId);
		}
		
		if (!TextUtils.isEmpty(phone))
		{
			map.put("phone", phone);
		}
		if (!TextUtils.isEmpty(realName))
		{
			map.put("realName", realName);
		}
		if (!TextUtils.isEmpty(address))
		{
			map.put("address", address);
		}
		if (!TextUtils.isEmpty(mailCode))
		{
			map.put("mailCode", mailCode);
		}
		Result result = new Result();
		if (null != map)
		{
			result = NetDataUtil.getResult(map,
					"/mem/contact/save.htm", "");
		}

		return result;

	}
	
	/**
	 * 修改收货人信息
	 * 
	 * @param id
	 *            :收货人ID
	 */
	public static Result updateContact(long id, String phone, String realName,
			String address, int provinceId, int cityId, int areaId,
			String mailCode)
	{

		Map<String, Object> map = new HashMap<String, Object>();

		// An id of zero or less is omitted rather than sent. The other fields follow addContact's
		// rules, so a field left empty is simply not in the request.
		if (id>0)
		{
			map.put("id", id);
		}
		if (provinceId>0)
		{
			map.put("provinceId", provinceId);
		}
		if (cityId>0)
		{
			map.put("cityId", cityId);
		}
		if (areaId>0)
		{
			map.put("areaId", areaId);
		}
		
		if (!TextUtils.isEmpty(phone))
		{
			map.put("phone", phone);
		}
		if (!TextUtils.isEmpty(realName))
		{
			map.put("realName", realName);
		}
		if (!TextUtils.isEmpty(address))
		{
			map.put("address", address);
		}
		if (!TextUtils.isEmpty(mailCode))
		{
			map.put("mailCode", mailCode);
		}
		Result result = new Result();
		if (null != map)
		{
			result = NetDataUtil.getResult(map,
					"/mem/contact/update.htm", "");
		}

		return result;

	}

	/***
	 * 删除收货人
	 * 
	 * @param id
	 *            :收货人ID
	 */

	public static Result deleteContact(long id)
	{

		Map<String, Object> map = new HashMap<String, Object>();

		// With an id of zero or less the delete request goes out with an empty map.
		if (id>0)
		{
			map.put("id", id);
		}

		Result result = new Result();
		if (null != map)
		{
			result = NetDataUtil.getResult(
					map, "/mem/contact/delete.htm", "");
		}

		return result;
	}
	
	/**
	 * 设为默认收货人
	 * 
	 * @param id
	 *            收货人ID
	 */
	public static Result setDefaultContact(long id) {

		Map<String, Object> map = new HashMap<String, Object>();

		// With an id of zero or less no id is sent to the set-default endpoint.
		if (id>0) {
			map.put("id", id);
		}

		Result result = new Result();
		if (null != map) {
			result = NetDataUtil.getResult(
					map, "/mem/contact/set_default.htm", "");
		}

		return result;

	}
	
}
