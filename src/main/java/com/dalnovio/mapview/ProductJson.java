/*
 * Converts between JSON text and typed objects or maps using Gson, building a new Gson on every
 * call. Parsing through toList yields null on failure, while the other methods let Gson exceptions
 * reach the caller.
 */
package com.dalnovio.mapview;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ProductJson<P> {
	 /**
	  * Any parse exception is printed and turned into a null result.
	  */
	 public P toList(String json,Type type){
		Object object=new Object();
		Gson gson=new Gson();     
        try {
        	object=gson.fromJson(json, type);
		} catch (Exception e) {
			object=null;
			e.printStackTrace();
		}
 		// The cast is unchecked, so a mismatched P only fails later where the value is used.
 		return (P)object;
	 }
	 
	 public P toProduct(String json,Class<P> cls){
			Gson gson=new Gson();       
			// Malformed JSON throws here rather than returning null.
			return gson.fromJson(json,cls);
	}
	
	    public String toJsonString(P product,Class<P> cls){
	    	Gson gson = new Gson();
	    	return gson.toJson(product,cls);
	    }
	    
	    public String toProductList(P product,Type type){
	    	Gson gson = new Gson();
	    	return gson.toJson(product,type);
	    }
	        
	        
	    /**
	     * A null json throws NullPointerException at toString.
	     */
	    public Map<String, String> toMap(String json){
	    	Gson gson = new Gson();
	    	Type type = new TypeToken<Map<String, String>>(){}.getType();
	    	// json must be non-null.
	    	return gson.fromJson(json.toString(), type);
	    }

	    /**
	     * Nested objects and arrays become Gson's generic map and list values.
	     */
	    public Map<String, Object> toMapObject(String json){
	    	Gson gson;
	    	gson = new Gson();
	    	Type type = new TypeToken<Map<String, Object>>(){}.getType();
	    	return gson.fromJson(json.toString(), type);
	    }
	    public String mapToJSON(Map<String, Object> map){
	    	Gson gson;
	    	gson = new Gson();
        	Type type = new TypeToken<Map<String, Object>>(){}.getType();
        	return gson.toJson(map, type);
	    }
}
