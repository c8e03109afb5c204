/*
 * Holds a response with a status code, a message, and a shop list of entries with name, price,
 * image and id.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.io.Serializable;
import java.util.List;

public class ClassifySelectBean implements Serializable{

    public int code;
    public String message;
    public DataBean data;

    /**
     * Each nested level implements Serializable too, because serializing the outer bean fails on
     * any field whose type is not serializable.
     */
    public static class DataBean implements Serializable{
        public List<ShopListBean> shopList;

        public static class ShopListBean  implements Serializable{

            public String name;
            public String price;
            public String img;
            public String id;

        }
    }
}
