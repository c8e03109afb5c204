/*
 * Wraps a single goods count stored as an int.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class BuyGoodsDetailedNumBean {
    public int goodsNum;
}
