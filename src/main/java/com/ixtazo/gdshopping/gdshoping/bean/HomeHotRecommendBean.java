package com.ixtazo.gdshopping.gdshoping.bean;

public class HomeHotRecommendBean {

    public String id;//商品id
    public String img;//商品图片
    public String name;//商品名字
    /**
     * Price kept as text.
     */
    public String price;//商品价格

}
