/*
 * Holds a response with a status code, a message, and a goods list whose entries carry id, image,
 * price and name, all as strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class ClassifyRightBodyTwoBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<GoodslistBean> goodslist;

        public static class GoodslistBean {

            public String id;
            public String img;
            public String price;
            public String name;

        }
    }
}
