/*
 * Builds JSON response text and URL query strings by plain concatenation. toJSONList and
 * toJSONString open an object, add the Code/CodeT/CodeMsg header (and for lists the
 * list_total/list_count header), then a List member holding the caller's text. The query builders
 * emit key=value& pairs, and toRequestJSONList chains toJSONHeaderM with a URL-encoded p
 * parameter.
 */
package com.dalnovio.mapview;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class UrlUtil {
	public String toJSONList(String code, String codeT, String msg, int list_total,
			int list_count, String listContent) {
		// listContent goes in unchanged, so it must already be valid JSON; each header ends with a
		// comma and newline so the List member can follow.
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append(toJSONHeader(code, codeT, msg));
		sb.append(toJSONListHeader(list_total, list_count));
		sb.append("\"List\":").append(listContent).append("\n");
		sb.append("}");
		return sb.toString();
	}
	
	public String toJSONString(String code, String codeT, String msg, String content){
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append(toJSONHeader(code, codeT, msg));
		sb.append("\"List\":").append(content).append("\n");
		sb.append("}");
		return sb.toString();
	}

	public String toJSONHeader(String code, String codeT, String msg) {
		StringBuilder sb = new StringBuilder();
		// code is written without quotes and must be a JSON literal such as a number; codeT and
		// msg are quoted but not escaped, so they must not contain quotes or backslashes.
		sb.append("\"Code\":").append(code).append(",\n");
		sb.append("\"CodeT\":\"").append(codeT).append("\",\n");
		sb.append("\"CodeMsg\":\"").append(msg).append("\",\n");
		return sb.toString();
	}
	
	public static String toJSONHeaderM(String Vkey, String req) {
		StringBuilder sb = new StringBuilder();
		// Example: Vkey "k" and req "r" give Vkey=k&f=JSON&version=1.2&operation=android&req=r&,
		// with the trailing & left for the next parameter; neither argument is encoded.
		sb.append("Vkey=").append(Vkey).append("&");
		sb.append("f=").append("JSON").append("&");
		sb.append("version=").append("1.2").append("&");
		sb.append("operation=").append("android").append("&");
		sb.append("req=").append(req).append("&");
		return sb.toString();
	}
	
	public static String toJSONHeaderMNew(String cookie, String req_version, 
			int req_is_secure, Map<String ,Object> map) {
		StringBuilder sb = new StringBuilder();
		// cookie and req_version are added only when non-empty, while req_is_secure is always
		// present. Keys are trimmed but not encoded, values are UTF-8 URL-encoded with a null
		// value becoming "null", and pair order follows the map's key order.
		if(!TextUtils.isEmpty(cookie)) {
			sb.append("cookie=").append(cookie).append("&");
		}
		if(!TextUtils.isEmpty(req_version)) {
			sb.append("req_version=").append(req_version).append("&");
		}
		sb.append("req_is_secure=").append(req_is_secure).append("&");
		
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				Object value = map.get(key);
				try {
					if(!TextUtils.isEmpty(key)) {
						key = key.trim();
					}
					sb.append(key+"=").append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}
	
	public static String toJSONHeaderMNew(String cookie, String req_version, 
			int req_is_secure, Map<String ,Object> map, String extra) {
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(cookie)) {
			sb.append("cookie=").append(cookie).append("&");
		}
		if(!TextUtils.isEmpty(req_version)) {
			sb.append("req_version=").append(req_version).append("&");
		}
		sb.append("req_is_secure=").append(req_is_secure).append("&");
		
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				Object value = map.get(key);
				try {
					// Unlike the overload above, keys are not trimmed.
					sb.append(key+"=").append(URLEncoder.encode(String.valueOf(value),"UTF-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// extra is appended raw after the last &, so it must already be encoded.
		if(!TextUtils.isEmpty(extra)) {
			sb.append(extra);
		}
		
		return sb.toString();
	}
	
	public static String toJSONHeaderMNew(String cookie, String req_version, 
			int req_is_secure, String rStr) {
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(cookie)) {
			sb.append("cookie=").append(cookie).append("&");
		}
		if(!TextUtils.isEmpty(req_version)) {
			sb.append("req_version=").append(req_version).append("&");
		}
		sb.append("req_is_secure=").append(req_is_secure).append("&");
		
		// rStr is appended raw, so it must already be encoded.
		if(!TextUtils.isEmpty(rStr)) {
			sb.append(rStr);
		}
		
		return sb.toString();
	}
	

	public String toJSONListHeader(int list_total, int list_count) {
		StringBuilder sb = new StringBuilder();
		sb.append("\"list_total\":").append(list_total).append(",\n");
		sb.append("\"list_count\":").append(list_count).append(",\n");
		return sb.toString();
	}

	public static String toRequestJSONList(String Vkey, String req, String parameter) {
		StringBuilder sb = new StringBuilder();
		sb.append(UrlUtil.toJSONHeaderM(Vkey, req));
		try {
			// The one-argument encode uses the platform default charset; if it throws, the raw
			// parameter is sent.
			parameter = URLEncoder.encode(parameter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("p=").append(parameter);
		return sb.toString();
	}

	public static String convertArrayToJSONString(String[] arr)
			throws Exception {
		JSONArray ja = new JSONArray();

		for (String a : arr) {
			ja.put(a);
		}

		// Example: {"a b"} becomes ["a b"] and then %5B%22a+b%22%5D.
		return URLEncoder.encode(ja.toString(), "UTF-8");
	}

}
