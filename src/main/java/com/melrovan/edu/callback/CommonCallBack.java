package com.melrovan.edu.callback;

import com.melrovan.edu.http.bean.ResponseEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback whose success value is the response data parsed by Gson into T; type is T as taken
 * from the subclass, e.g. new CommonCallBack&lt;Account&gt;() {...}.
 */
public abstract class CommonCallBack<T> {

    public Type type;

    public CommonCallBack() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ResponseEntity responseEntity);

    public abstract void onError(String error);
}
