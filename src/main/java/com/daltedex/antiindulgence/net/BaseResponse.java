/*
 * Gson-mapped envelope for server replies. result holds the payload, and the other fields carry
 * request metadata and status.
 */
package com.daltedex.antiindulgence.net;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;    //时间戳

    @SerializedName("err_msg")
    public String errMsg;       //错误信息

    /**
     * When the type is used raw, as in UserInfoService, Gson fills result with its generic map or
     * list form.
     */
    @SerializedName("result")
    public T result;            //返回内容对象

    @SerializedName("req_id")
    public int reqId;           //请求id

    @SerializedName("result_code")
    public int resultCode;      //返回状态码


    @Override
    public String toString() {
        return "BaseResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
