/*
 * Holds a goods-detail response: a status code, a message, and one goodsInfo record with name,
 * price, image list, an int carNum, evaluate_count and one nested comment item.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class GoodsDetailedBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public GoodsInfoBean goodsInfo;

        public static class GoodsInfoBean {
            /**
             * Spelled pecifications, so the parser fills it only from a key spelled exactly the
             * same way.
             */
            public String pecifications;
            public String name;

            public CommentItemBean commentItem;
            public List<String> imageList;
            public String price;
            public int carNum;
            public String evaluate_count;

            public static class CommentItemBean {
                public String user_name;
                public String comment;
                public String user_img;
                public String star;
                public String time;

            }
        }
    }
}
