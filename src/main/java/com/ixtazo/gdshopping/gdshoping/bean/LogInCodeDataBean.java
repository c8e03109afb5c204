/*
 * Carries the single auth string from the data part of a login-code response.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class LogInCodeDataBean {
    public String auth;
}
