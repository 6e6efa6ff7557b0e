/*
 * Receives a parsed ResponseEntity on success or business failure, or an error string; onSuccess
 * may throw.
 */
package com.melrovan.edu.http.callback;

import com.melrovan.edu.http.bean.ResponseEntity;

/**
 * Description:http查询调用返回接口
 */

public interface QueryCallback {

    void onSuccess(ResponseEntity responseEntity) throws Exception;

    void onFailure(ResponseEntity responseEntity);

    void onError(String error);

}
