/*
 * Thin helpers over Gson that treat null or empty JSON as no value and return null instead of
 * parsing. Each call builds a fresh Gson.
 */
package com.melrovan.edu.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> classOfT){
        if(TextUtils.isEmpty(json)){
           return null;
        }
        return new Gson().fromJson(json,classOfT);
    }

    public static String toJson(Object obj){
        return new Gson().toJson(obj);
    }


    public static <T>T fromJson(String json,T t){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        // When t is non-null, its runtime class picks the target type, so a generic list loses its
        // element type. t itself is not filled in.
        return new Gson().fromJson(json,t == null ? new TypeToken<T>(){}.getType() : t.getClass());
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> classOfT){
        if (TextUtils.isEmpty(json)){
            return null;
        }

        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<T>();
            // Parses the input as an array and converts each element with classOfT, keeping the
            // element type that a plain List parse would lose. Malformed or non-array input is
            // caught and gives null.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for(final JsonElement elem : array){
                list.add(gson.fromJson(elem, classOfT));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
