/*
 * Builds the old API's parameter text by handing the map to a fresh ProductJson, so both always
 * give identical JSON.
 */
package com.dalnovio.mapview;

import java.util.Map;

/**
 * JSON helpers for the request parameters of the older API (the "p" field).
 */
public class JSONUtils {
	/**
	 * The map as a JSON object text, e.g. {"id":12,"type":1} (Gson, as ProductJson.mapToJSON).
	 */
	public static String mapToJSON(Map<String, Object> map) {
		return new ProductJson<Object>().mapToJSON(map);
	}
}
