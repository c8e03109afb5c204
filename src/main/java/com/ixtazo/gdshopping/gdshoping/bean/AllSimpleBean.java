/*
 * Holds a generic response whose code is a String, unlike most beans here, and whose data holds
 * one message.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class AllSimpleBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String message;
    }
}
