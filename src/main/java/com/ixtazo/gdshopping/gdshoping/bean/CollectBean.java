/*
 * Holds a response with a status code, a message, and a list of collected items, each with name,
 * image, price and id.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class CollectBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<CollectListBean> collectList;

        public static class CollectListBean {

            public String name;
            public String img;
            public String price;
            public String id;

        }
    }
}
