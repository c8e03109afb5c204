/*
 * Holds a response with a status code, a message, and a single payDate string under data.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class AliPayBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String payDate;
    }
}
