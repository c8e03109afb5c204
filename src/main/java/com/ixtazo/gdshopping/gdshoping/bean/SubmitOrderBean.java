/*
 * Holds an order-submit response with a String code, a message, and data carrying an order number
 * and a price.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class SubmitOrderBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String orderNum;
        public String price;
    }
}
