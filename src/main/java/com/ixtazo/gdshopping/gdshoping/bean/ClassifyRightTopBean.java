/*
 * Holds a response with a status code, a message, and an ad list in which each ad carries img,
 * name, id, paixu, position, fenlei_id and url strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class ClassifyRightTopBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<AdlistBean> adlist;

        public static class AdlistBean {

            public String img;
            public String name;
            public String id;
            public String paixu;
            public String position;
            public String fenlei_id;
            public String url;

        }
    }
}
