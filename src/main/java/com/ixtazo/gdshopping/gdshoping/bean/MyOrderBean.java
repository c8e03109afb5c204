package com.ixtazo.gdshopping.gdshoping.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * A list of lists: each inner list is one group of goods entries, so index it twice.
         */
        public List<List<GoodsListBean>> goodsList;

        public static class GoodsListBean {

            /**
             * Starts as an empty string rather than null.
             */
            public String fromWhere="";
            public String id;
            public String name;
            public String img;
            /**
             * img2 is typed Object, unlike the String img3 to img5, so check its type before use.
             */
            public Object img2;
            public String img3;
            public String img4;
            public String img5;
            public String num;
            public String brand_id;
            public String fenlei_id;
            public String fenlei_id2;
            public String expressname;//快递名称
            public String expressnum;//快递单号
            public String state;
            public String specifications;//	规格
            public String content;
            public String beizhu;




            public String userid;//	用户id
            public String ordernumber;//	订单编号
            public String addressid;//	地址id
            public String time;//	创建时间

            public String goodsid;//	商品id
            /**
             * Both num and num_of_goods are strings, so convert them before arithmetic.
             */
            public String num_of_goods;//	数量
            public String price;//	单价
            public String discount_price;

            public String trade_num;//	交易留水号

            public String brief;
            public String  oldprice;
            public String  danwei;
            public String  promotion;
            /**
             * static is a Java keyword, so the field is named staticX. SerializedName binds it to the
             * "static" key for Gson only; fastjson, which parses this bean, leaves it null.
             */
            @SerializedName("static")
            public String  staticX;
            public String  paixu;
            public String  pecifications;

            /**
             * Both times are typed Object, so check their runtime type before use.
             */
            public Object delivery_time;
            public Object received_time;
        }
    }
}
