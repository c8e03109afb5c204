/*
 * Holds a cart-style response: a status code, a message, and a list of goods entries with name,
 * specifications, image, count, id, price and a select marker.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class CarBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<GoodsListBean> goodsList;

        public static class GoodsListBean {

            /**
             * A boolean that starts false for each parsed entry, unlike select below, which is
             * kept as a string.
             */
            public boolean edit = false;
            public String name;
            public String specifications;
            public String img;
            public String num;
            public String id;
            public String select;
            public String price;
        }
    }
}
