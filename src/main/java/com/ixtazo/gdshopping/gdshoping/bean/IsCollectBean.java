/*
 * Holds a response with a status code, a data part carrying one message, and a top-level message.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class IsCollectBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public String message;
    }
}
