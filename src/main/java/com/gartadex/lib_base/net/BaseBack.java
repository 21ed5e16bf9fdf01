package com.gartadex.lib_base.net;

/**
 * A plain server answer: code, msg and data, where data is the raw JSON text of the
 * answer's data (or the plain string when data is a string).
 */
public class BaseBack {

    private int code;
    /**
     * ForgetActivity shows this text as is in a toast after sendCode and resetPassword succeed.
     */
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
