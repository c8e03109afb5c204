/*
 * Holds a response with a status code, a message, and a list of comments, each with the author's
 * name, the text, time, id, star, image and a list of picture strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class GoodsAllPingBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<CommentBean> comment;

        public static class CommentBean {

            public String name;
            public String content;
            public String time;
            public String id;
            public String star;
            public String img;
            public List<String> pic;

        }
    }
}
