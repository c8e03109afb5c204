/*
 * Holds a response with a status code, a message, and a list of brand entries, each with image, id
 * and name.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class ClassifyRightBodyBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<BrandlistBean> brandlist;

        public static class BrandlistBean {

            public String img;
            public String id;
            public String name;

        }
    }
}
