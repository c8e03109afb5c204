/*
 * Holds a response whose data part carries a String code beside the int status code.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class LogInBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String code;
    }
}
