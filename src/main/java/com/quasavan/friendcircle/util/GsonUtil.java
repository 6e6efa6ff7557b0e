/*
 * Wraps Gson to convert objects to JSON and back. It returns null for null or empty input and
 * builds a fresh Gson on each call.
 */
package com.quasavan.friendcircle.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
	public static<T> T fromJson(String strJson, Class<T> t){
		if(TextUtils.isEmpty(strJson)){
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(strJson, t);
	}
	public static String toJson(Object args1){
		Gson gson = new Gson();
		return gson.toJson(args1);
	}
	/**
	 * Deserializes to the runtime class of t, so generic type arguments are lost. A null t with
	 * non-empty input throws NullPointerException from getClass.
	 */
	public static <T> T fromJson(String strJson, T t){
		if(TextUtils.isEmpty(strJson)){
			return null;
		}
		Gson gson = new Gson();
		return (T) gson.fromJson(strJson, t.getClass());
	}
	/**
	 * Deserializes each array element separately with t, which keeps the element type despite
	 * erasure. Input that is not a JSON array, or that fails to parse, is logged and yields null.
	 */
	public static <T> List<T> fromJsonToList(String strJson, Class<T> t){
		if(TextUtils.isEmpty(strJson)){
			return null;
		}
		try {
			Gson gson = new Gson();
			List<T> list =new ArrayList<T>();
			JsonParser setParser = new JsonParser();
			JsonArray array = setParser.parse(strJson).getAsJsonArray();
			for (final JsonElement elem:array){
				list.add(gson.fromJson(elem,t));
			}
			return list;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
