/*
 * Holds a response with a status code, a message, and a total price kept as a string.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class BeforePayInfoBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String allPrice;
    }
}
