/*
 * Carries a list of goods entries, each with its count, type, id, name, price and image kept as
 * strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.io.Serializable;
import java.util.List;

public class AffirmOrderChildBean implements Serializable{

    public List<goodsListBean> goodsList;

    /**
     * The nested entry must also implement Serializable, or serializing the outer bean would fail
     * when it reaches the list.
     */
    public static class goodsListBean implements Serializable{
        public String goodsNum;
        public String type;
        public String goodsId;
        public String name;
        public String price;
        public String img;
    }
}
