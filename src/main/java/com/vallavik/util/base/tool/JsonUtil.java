/*
 * Parses JSON text into maps and lists with json-lib and serialises objects back with fastjson.
 * toList re-serialises each array element and passes the text to toMap, which copies one object's
 * top-level keys into a HashMap.
 */
package com.vallavik.util.base.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JsonUtil {

	public static void main(String[] args) {
		
	}
	
	/**
	 * 将json转成list列表
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> toList(String json) {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		// Text of two characters or fewer, such as "[]", yields an empty list without parsing, and
		// a null json throws NullPointerException.
		if (json.length() > 2) {
			JSONArray jsonArray = JSONArray.fromObject(json);
			int iSize = jsonArray.size();
			JSONObject jsonObj;
			for(int i = 0; i < iSize; i++) {
				// Each array element must be a JSON object for getJSONObject to succeed.
				jsonObj = jsonArray.getJSONObject(i);
				resultList.add(toMap(jsonObj.toString()));
			}	
		}

		return resultList;
	}

	/**
	 * 将json转成map
	 * @param json
	 * @return
	 */
	public static Map<String, Object> toMap(String json) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		if (json.length() > 2) {
			JSONObject jsonObj = JSONObject.fromObject(json);
			Object value;
			for (Object key : jsonObj.keySet()) {
				value = jsonObj.get(key);
				if (value != null) {
					// Only the top level is copied, so nested objects and arrays stay as json-lib
					// values.
					resultMap.put((String) key, value);
				} else {
					throw new IllegalStateException("Could not decode value for key: " + key);
				}
			}
		}
		return resultMap;
	}

	public static String toJson(Object obj) {
		return com.alibaba.fastjson.JSONObject.toJSONString(obj);
	}

	public static String toJson(Object obj, boolean prettyFormat) {
		return com.alibaba.fastjson.JSONObject.toJSONString(obj, prettyFormat);
	}

}
