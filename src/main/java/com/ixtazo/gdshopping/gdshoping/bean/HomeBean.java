/*
 * Wraps the home response: a String status code, a message, and the home data.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class HomeBean {

    public String code;
    public String message;
    public HomeDataBean data;

}
