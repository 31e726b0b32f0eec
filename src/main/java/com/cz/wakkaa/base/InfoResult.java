package com.cz.wakkaa.base;

/**
 * The envelope of every result: errcode "0" is success, any other code a failure described by
 * errmsg. Its field names are the server's JSON keys.
 */
public class InfoResult<T> {
    private String errcode;
    private String errmsg;
    private T result;

    public InfoResult(String errcode) {
        this.errcode = errcode;
    }

    public InfoResult(T result, String errcode) {
        this.result = result;
        this.errcode = errcode;
    }

    public boolean isSuccess() {
        return "0".equals(errcode);
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
