/*
 * Envelope returned to the front end, holding a success flag, a message and a payload of any type.
 * Callers build it through getInstance or success, and the Excel export aspect takes the list to
 * export from backData.
 */
package com.dorrolin.icop.pub.utils;

/**
 * 后台返回前台的数据封装：是否成功、提示信息、数据
 *
 */
public class JsonBackData {

    private boolean success;

    private String backMsg;

    private Object backData;

    public static JsonBackData getInstance(boolean success, String backMsg, Object backData) {
        JsonBackData back = new JsonBackData();
        back.setSuccess(success);
        back.setBackMsg(backMsg);
        back.setBackData(backData);
        return back;
    }

    public static JsonBackData success() {
        // A plain success carries neither message nor data; both are null.
        return getInstance(true, null, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBackMsg() {
        return backMsg;
    }

    public void setBackMsg(String backMsg) {
        this.backMsg = backMsg;
    }

    public Object getBackData() {
        return backData;
    }

    public void setBackData(Object backData) {
        this.backData = backData;
    }
}
