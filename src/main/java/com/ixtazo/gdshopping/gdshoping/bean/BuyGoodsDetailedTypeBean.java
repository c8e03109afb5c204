/*
 * Pairs a goods type label with a selection flag that starts out false.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class BuyGoodsDetailedTypeBean {

    public  String goodsType;
    public  boolean select = false;
}
