/*
 * Holds a response with an int status code, a message, and a data part that holds auth.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class LogInCodeBean {
    public int code;
    public String message;
    public LogInCodeDataBean data;
}
