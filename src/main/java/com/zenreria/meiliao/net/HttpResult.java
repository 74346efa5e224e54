package com.zenreria.meiliao.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Carries both the request (params, body) and the response (status, body, JSON). send takes the
 * caller's object for the request side and returns a new one from executeRequest.
 */
public final class HttpResult {
    private int retried;
    private int cancelled;
    private int statusCode;
    private String errorMessage;
    private String body;
    private String extra;
    private JSONObject json;
    private ArrayList params;

    /**
     * 获取返回码
     *
     * @return 返回码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 设置返回码
     *
     * @param code 返回码
     */
    public void setStatusCode(int code) {
        // Besides HTTP codes, -200 marks an empty or unparsable response.
        statusCode = code;
    }

    /**
     * 获取返回文本
     *
     * @return 返回文本
     */
    public String getBody() {
        return body;
    }

    /**
     * 设置返回文本
     *
     * @param text 返回文本
     */
    public void setBody(String text) {
        // applySession reads and may overwrite the body to choose what the Hamc token hashes.
        body = text;
    }

    /**
     * 获取返回转型后的JSON对象
     *
     * @return 返回JSON对象
     */
    public JSONObject getJson() {
        return json;
    }

    /**
     * 设置返回JSON对象
     *
     * @param object 返回JSON对象
     */
    public void setJson(JSONObject object) {
        json = object;
    }

    /**
     * 获取发送给服务器端的HTTP 请求参数
     *
     * @return 参数集合
     */
    public ArrayList getParams() {
        return params;
    }

    /**
     * 设置发送给服务器端的HTTP 请求参数
     *
     * @param param URI后缀参数
     */
    public void setParams(List param) {
        // The list is kept by reference, so the Hamc pair that applySession appends ends up in it.
        params = (ArrayList) param;
    }

    /**
     * 获取附加信息
     *
     * @return 附加信息
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置返回错误信息
     *
     * @param message 错误信息
     */
    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    /**
     * 标记为已经重试过却失败的请求
     */
    public void markRetried() {
        this.retried = 1;
    }

    /**
     * 返回重试标记
     *
     * @return 标记值
     */
    public int getRetryFlag() {
        return retried;
    }

    /**
     * 标记为已取消的请求
     */
    public void markCancelled() {
        this.cancelled = 1;
    }

}
