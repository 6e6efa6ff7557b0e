/*
 * Declares the pluggable, asynchronous source of upload access data that BmdUploadFile calls
 * through its one static registered instance. BmdUploadFile releases its refresh lock only inside
 * these callbacks, so an implementation must end each request with finish or error.
 */
package com.rensaren.sdk.android;

import com.rensaren.sdk.android.model.UploadAccessData;

public interface BmdUploadAccessDataApi {
    /*
     * 实现请求<UploadAccessData>，结果通过Callback的完成回调函数与错误回调函数返回
     * 当id=null时应该重新请求一个新的UploadAccessData
     * 当id!=null时应该请求该id对应的UploadAccessData用来更新以前的UploadAccessData（表明存在，只是过期了）
     */
    public void request(String id, Callback callback);

    public interface Callback{
        /*
         * 请求成功的完成回调函数。参数是新生成或获取的<UploadAccessData>
         */
        public void finish(UploadAccessData uploadAccessData);
        /*
         * 请求失败的回调函数
         */
        public void error(String message);
    }
}
